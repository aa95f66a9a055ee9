/*
 * Handles password login, code login and login-code requests. Each method creates a
 * UserCenterApiService from BasePresenter.create on every call and subscribes through addSubscribe
 * with a BaseObserver bound to the current view. Both login paths end in the same onLoginSuccess
 * callback with the returned UserInfo. The code request only signals completion.
 */
package com.veldatia.presenter;

import com.brabevex.base.BaseObserver;
import com.brabevex.base.CommonL;
import com.brabevex.mvp.BasePresenter;
import com.veldatia.apiservice.UserCenterApiService;
import com.veldatia.bean.UserInfo;
import com.veldatia.contract.LoginContract;

import java.util.List;

public class LoginPresenter extends BasePresenter<LoginContract.View> implements LoginContract.Presenter {

    @Override
    public void pwdLogin(String userName, String psw) {
        UserCenterApiService userCenterApiService=create(UserCenterApiService.class);
        // The UserInfo from the response is handed unchanged to the view.
        addSubscribe(userCenterApiService.login(userName, psw), new BaseObserver<UserInfo, CommonL>(getView()) {


            @Override
            protected void onSuccess(UserInfo result, List<CommonL> error) {
                if (isViewAttached()){
                    getView().onLoginSuccess(result);
                }
            }
        });
    }

    @Override
    public void codeLogin(String userName, String code) {
        UserCenterApiService userCenterApiService=create(UserCenterApiService.class);
        // Same success path as pwdLogin, so the view cannot tell which login method succeeded.
        addSubscribe(userCenterApiService.loginByCode(userName, code), new BaseObserver<UserInfo, CommonL>(getView()) {
            @Override
            protected void onSuccess(UserInfo result, List<CommonL> error) {
                if (isViewAttached()){
                    getView().onLoginSuccess(result);
                }
            }
        });
    }

    @Override
    public void getLoginCode(String userName, String flag, String time, String sign) {
        UserCenterApiService userCenterApiService=create(UserCenterApiService.class);
        addSubscribe(userCenterApiService.getLoginCode(userName,flag, time, sign), new BaseObserver(getView()) {

            @Override
            protected void onSuccess() {
                // The callback is skipped if the view detached before the response arrived.
                if (isViewAttached()){
                    getView().onGetLoginCodeSuccess();
                }
            }
        });
    }
}
