/*
 * Saves profile edits for the current user through ApiService in two forms. One uploads a
 * multipart image part along with nickName and sex. The other sends only name and sex, with no
 * image. Both return the updated UserInfo to the same onUserUpdateSuccess callback and forward
 * onUnLogin to the view, each guarded by isViewAttached.
 */
package com.valberex.youpet.presenter;

import com.valberex.youpet.apiservice.ApiService;
import com.valberex.youpet.contract.UserUpdateContract;
import com.brabevex.base.BaseDatasObserver;
import com.brabevex.base.CommonE;
import com.brabevex.mvp.BasePresenter;
import com.veldatia.bean.UserInfo;

import java.util.List;

import okhttp3.MultipartBody;

public class UserUpdatePresenter extends BasePresenter<UserUpdateContract.View> implements UserUpdateContract.Presenter {
    @Override
    public void userUpdate(String nickName, int sex, MultipartBody.Part multipartBody) {
        // The caller builds the multipart part; this presenter only passes it, with nickName and
        // sex, to the request.
        addSubscribe(create(ApiService.class).userUpdate(nickName, sex, multipartBody),
                new BaseDatasObserver<UserInfo, CommonE>(getView()){

                    @Override
                    protected void onSuccess(UserInfo userInfo, List<CommonE> datas) {
                        if (isViewAttached()) {
                            getView().onUserUpdateSuccess(userInfo);
                        }
                    }

                    @Override
                    protected void onUnLogin() {
                        if (isViewAttached()) {
                            getView().onUnLogin();
                        }
                    }
                });
    }

    @Override
    public void userUpdateNoHead(String name, int sex) {
        // Uses the same view callbacks as userUpdate, so the view does not need to know which form
        // was sent.
        addSubscribe(create(ApiService.class).userUpdateNoHead(name, sex),
                new BaseDatasObserver<UserInfo, CommonE>(getView()) {
                    @Override
                    protected void onSuccess(UserInfo userInfo, List<CommonE> datas) {
                        if (isViewAttached()) {
                            getView().onUserUpdateSuccess(userInfo);
                        }
                    }

                    @Override
                    protected void onUnLogin() {
                        if (isViewAttached()) {
                            getView().onUnLogin();
                        }
                    }
                });
    }
}
