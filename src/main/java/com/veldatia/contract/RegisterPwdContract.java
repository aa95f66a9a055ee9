/*
 * Registration's second step: submit username, password and code, then notify the view.
 */
package com.veldatia.contract;

import com.brabevex.mvp.IView;

public interface RegisterPwdContract {

    public interface View extends IView{
        void registerSuccess();
    }

    public interface Presenter{
        void register(String userName,String password,String code);
    }
}
