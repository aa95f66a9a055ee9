/*
 * Contract for resetting a password from username, code and new password.
 */
package com.veldatia.contract;

import com.brabevex.mvp.IView;

public interface ResetPwdContract {

    public interface View extends IView {
        void onResetPwdSuccess();
    }

    public interface Presenter {
        void reset(String userName,String code,String pwd);
    }
}
