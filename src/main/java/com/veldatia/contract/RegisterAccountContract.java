/*
 * Registration's first step: the presenter requests a code and the view hears of success.
 */
package com.veldatia.contract;

import com.brabevex.mvp.IView;

public interface RegisterAccountContract {

    public interface View extends IView {
        void getRegCodeSuccess();
    }

    public interface Presenter {
        void getRegCode(String phone, String flag, String time, String sign);
    }
}
