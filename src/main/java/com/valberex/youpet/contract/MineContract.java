/*
 * getUserInfo delivers a UserInfo to onGetUserInfoSuccess, and the view also exposes onUnLogin.
 */
package com.valberex.youpet.contract;

import com.brabevex.mvp.IView;
import com.veldatia.bean.UserInfo;

public interface MineContract {
    interface View extends IView {
        void onUnLogin();

        void onGetUserInfoSuccess(UserInfo userInfo);
    }

    interface Presenter {
        void getUserInfo();
    }

}
