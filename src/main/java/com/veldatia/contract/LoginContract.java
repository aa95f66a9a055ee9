package com.veldatia.contract;

import com.brabevex.mvp.IView;
import com.veldatia.bean.UserInfo;

/**
 * Login contract covering password login, code login and login-code requests; both login kinds
 * report through onLoginSuccess.
 */
public interface LoginContract {

    public interface View extends IView{
        void onLoginSuccess(UserInfo userInfo);
        void onGetLoginCodeSuccess();
    }

    public interface Presenter{
        void pwdLogin(String userName,String psw);
        void codeLogin(String userName,String code);
        void getLoginCode(String phone,String flag,String time,String sign);
    }
}
