/*
 * Server settings: the latest Android version with its notes, and the points given for the daily,
 * 7-day and 20-day sign-in.
 */
package com.valberex.youpet.model;

public class SystemConfig {
    private int androidAppVersionCode;
    private String androidAppVersion;
    private String desc = "";
    private int daySignScore;
    private int sevenSignScore;
    private int twentySignScore;

    public int getAndroidAppVersionCode() {
        return androidAppVersionCode;
    }

    public String getAndroidAppVersion() {
        return androidAppVersion;
    }

    public String getDesc() {
        return desc;
    }

    public int getDaySignScore() {
        return daySignScore;
    }

    public int getSevenSignScore() {
        return sevenSignScore;
    }

    public int getTwentySignScore() {
        return twentySignScore;
    }
}
