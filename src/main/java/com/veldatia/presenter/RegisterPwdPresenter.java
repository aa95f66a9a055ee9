/*
 * Submits the registration form through the shared API service and tells the attached view on
 * success. The observer is typed with RegisterResult, but no field of the result is read.
 */
package com.veldatia.presenter;

import com.brabevex.base.BaseObserver;
import com.brabevex.base.CommonL;
import com.brabevex.mvp.BasePresenter;
import com.veldatia.apiservice.UserCenterApiService;
import com.veldatia.bean.RegisterResult;
import com.veldatia.contract.RegisterPwdContract;

import java.util.List;

public class RegisterPwdPresenter extends BasePresenter<RegisterPwdContract.View> implements RegisterPwdContract.Presenter {
    private final UserCenterApiService apiService = create(UserCenterApiService.class);

    @Override
    public void register(String userName, String password, String code) {
        // Username, password and code go out in that order as the userName, password and code form
        // fields.
        addSubscribe(apiService.register(userName, password, code), new BaseObserver<RegisterResult, CommonL>(getView()) {
            @Override
            protected void onSuccess(RegisterResult result, List<CommonL> error) {
                if (isViewAttached()){
                    getView().registerSuccess();
                }
            }
        });
    }



}
