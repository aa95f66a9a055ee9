/*
 * The pet form sent by add and edit. oldImgUrls collects the comma-joined URLs of photos that are
 * already uploaded and starts empty.
 */
package com.valberex.youpet.model;

/**
 * A mutable form with a getter and setter for each field. Nothing is checked, trimmed or converted
 * here, so each field holds exactly what its setter was last given.
 */
public class PetAdd {
    private String id;
    private String nickName;
    private String birth;
    /**
     * sex and sterilization are primitives, so a form that never sets them carries 0 and false
     * rather than an absent value. The string fields other than oldImgUrls stay null until they
     * are set.
     */
    private int sex;
    private boolean sterilization;
    private String type;
    private String kindId;
    private String source;
    private String sign;
    private String vaccines;
    private String cases;
    /**
     * Starts as "" rather than null, so a form with no earlier photos still holds an empty joined
     * list.
     */
    private String oldImgUrls = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getBirth() {
        return birth;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public boolean isSterilization() {
        return sterilization;
    }

    public void setSterilization(boolean sterilization) {
        this.sterilization = sterilization;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getKindId() {
        return kindId;
    }

    public void setKindId(String kindId) {
        this.kindId = kindId;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getVaccines() {
        return vaccines;
    }

    public void setVaccines(String vaccines) {
        this.vaccines = vaccines;
    }

    public String getCases() {
        return cases;
    }

    public void setCases(String cases) {
        this.cases = cases;
    }

    public String getOldImgUrls() {
        return oldImgUrls;
    }

    /**
     * Replaces the whole joined string and does not append to it. To keep two uploaded photos, the
     * caller passes both at once, for example "u1,u2".
     */
    public void setOldImgUrls(String oldImgUrls) {
        this.oldImgUrls = oldImgUrls;
    }
}
