/*
 * One day cell of the sign-in dialog: the day number and whether that day is signed.
 */
package com.valberex.youpet.model;

public class Sign {
    private int date;
    private boolean sign;

    public Sign(int date, boolean sign) {
        this.date = date;
        this.sign = sign;
    }

    public int getDate() {
        return date;
    }

    public boolean isSign() {
        return sign;
    }
}
