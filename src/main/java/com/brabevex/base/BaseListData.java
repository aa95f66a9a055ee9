/*
 * Generic list payload holding items plus count, signCount and sign values, with a getter that
 * never returns null for the item list.
 */
package com.brabevex.base;

import java.util.ArrayList;
import java.util.List;

public class BaseListData<T> {
    private int count;
    private int signCount;
    private boolean sign;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getSignCount() {
        return signCount;
    }

    public void setSignCount(int signCount) {
        this.signCount = signCount;
    }

    public boolean isSign() {
        return sign;
    }

    public void setSign(boolean sign) {
        this.sign = sign;
    }

    private List<T> datas;

    public List<T> getDatas() {

        // An unset list yields a fresh empty ArrayList on each call, so items added to it are not
        // kept.
        if (datas == null) {
            return new ArrayList<>();
        }
        return datas;
    }

    public void setDatas(List<T> datas) {
        this.datas = datas;
    }

    @Override
    public String toString() {
        // Prints the raw field, so an unset list shows here as null.
        return "BaseListData{" +
                "count=" + count +
                ", signCount=" + signCount +
                ", sign=" + sign +
                ", datas=" + datas +
                '}';
    }
}
