/*
 * Updates nickname and sex either with a multipart head file or without one, and both report
 * through onUserUpdateSuccess with a UserInfo.
 */
package com.valberex.youpet.contract;

import com.brabevex.mvp.IView;
import com.veldatia.bean.UserInfo;

import okhttp3.MultipartBody;

public interface UserUpdateContract {
    interface View extends IView {
        void onUserUpdateSuccess(UserInfo userInfo);

        void onUnLogin();
    }

    interface Presenter {
        void userUpdate(String nickName, int sex, MultipartBody.Part file);

        void userUpdateNoHead(String nickName, int sex);
    }
}
