/*
 * The sign-in month: current points, sign count, the signed dates ("y-m-d") and whether the 7-day
 * and 20-day rewards were already received.
 */
package com.valberex.youpet.model;

import java.util.ArrayList;
import java.util.List;

public class SignSearch {
    private int score;
    private int signCount;
    private List<String> signTime = new ArrayList<>();
    private boolean isSevenSignRevice;
    private boolean isTwentySignRevice;

    public int getScore() {
        return score;
    }

    public int getSignCount() {
        return signCount;
    }

    public List<String> getSignTime() {
        return signTime;
    }

    public boolean isSevenSignRevice() {
        return isSevenSignRevice;
    }

    public boolean isTwentySignRevice() {
        return isTwentySignRevice;
    }
}
