/*
 * Today's sign-in state: the signed flags of the last seven days, the running count and whether
 * today is signed.
 */
package com.valberex.youpet.model;

import java.util.ArrayList;
import java.util.List;

public class SignData {
    private List<Boolean> sevenSign = new ArrayList<>();
    private int signCount;
    private boolean sign;

    public List<Boolean> getSevenSign() {
        return sevenSign;
    }

    public int getSignCount() {
        return signCount;
    }

    public boolean isSign() {
        return sign;
    }
}
