/*
 * Contract for changing a password given the old one, with a no-data success callback.
 */
package com.veldatia.contract;

import com.brabevex.mvp.IView;

public interface UpdatePwdContract {
    public interface View extends IView {
        void updateSuccess();
    }

    public interface Presenter {
        void updatePwd(String oldPwd, String newPwd);
    }
}
