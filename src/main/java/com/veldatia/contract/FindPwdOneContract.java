package com.veldatia.contract;

import com.brabevex.mvp.IView;

/**
 * First password-recovery step: the presenter requests a reset code and verifies it, and the view
 * is told of each outcome.
 */
public interface FindPwdOneContract {

    public interface View extends IView {
        void getRegCodeSuccess();
        /**
         * Receives the server's boolean verdict, which can be false.
         */
        void verifyResetPwdCodeSuccess(boolean result);
    }

    public interface Presenter {
        void getResetCode(String phone, String flag, String time, String sign);
        void verifyResetPwdCode(String phone, String code, String time, String sign);
    }
}
