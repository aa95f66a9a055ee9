/*
 * One gift of the points store: its cost in points, the remaining stock and an image URL.
 */
package com.valberex.youpet.model;

import java.io.Serializable;

public class Gift implements Serializable {
    private String id;
    private String name;
    private int score;
    private int surplusCount;
    private String url;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getScore() {
        return score;
    }

    public int getSurplusCount() {
        return surplusCount;
    }

    public String getUrl() {
        return url;
    }
}
