package com.veldatia.contract;

import com.brabevex.mvp.IView;
import com.veldatia.bean.UserInfo;

/**
 * Contract for changing a password: the view gets the UserInfo passed to onChangePwdSuccess.
 */
public interface ChangePwdContract {

    public interface View extends IView{
        void onChangePwdSuccess(UserInfo userInfo);
    }

    public interface Presenter{
        void changePwd(String oldPwd,String newPwd);
    }
}
