/*
 * One pet of the user: profile fields, the attestation state (0 none, 1 in progress, 2 done) with
 * its time, and the URLs of its three photos.
 */
package com.valberex.youpet.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializable, so a Pet can be passed between screens as a serialized extra; any field added here
 * must be serializable as well.
 */
public class Pet implements Serializable {
    private String id;
    /**
     * nickName, type, headImg and authTime start as "", so their getters give a non-null value
     * when a record leaves them out. kind, kindId, birth, vaccines and cases have no such default
     * and can be null.
     */
    private String nickName = "";
    private String type = "";
    private String kind;
    private String kindId;
    private String headImg = "";
    private int authStatus;
    private String authTime = "";
    private int sex;
    private String birth;
    private boolean sterilization;
    private String vaccines;
    private String cases;
    /**
     * Starts as an empty list rather than null.
     */
    private List<String> imgs = new ArrayList<>();

    public String getId() {
        return id;
    }

    public String getNickName() {
        return nickName;
    }

    public String getType() {
        return type;
    }

    public String getKind() {
        return kind;
    }

    public String getKindId() {
        return kindId;
    }

    public String getHeadImg() {
        return headImg;
    }

    public int getAuthStatus() {
        return authStatus;
    }

    public String getAuthTime() {
        return authTime;
    }

    public int getSex() {
        return sex;
    }

    public String getBirth() {
        return birth;
    }

    public boolean isSterilization() {
        return sterilization;
    }

    public String getVaccines() {
        return vaccines;
    }

    public String getCases() {
        return cases;
    }

    /**
     * Returns the held list itself, not a copy, so changes the caller makes to it change this pet.
     */
    public List<String> getImgs() {
        return imgs;
    }
}
