/*
 * Holder for a raw ArrayList whose getter returns a new empty list when none is set.
 */
package com.brabevex.base;

import java.util.ArrayList;

public class CommonE {
    private ArrayList datas;

    public ArrayList getDatas() {
        if (datas == null) {
            return new ArrayList();
        }

        return datas;
    }

    public void setDatas(ArrayList datas) {
        this.datas = datas;
    }
}
