/*
 * One points record: why the points changed, when, and the signed change.
 */
package com.valberex.youpet.model;

public class Integral {
    private String sourceDesc;
    private String createTime;
    private int score;

    public String getSourceDesc() {
        return sourceDesc;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getScore() {
        return score;
    }
}
