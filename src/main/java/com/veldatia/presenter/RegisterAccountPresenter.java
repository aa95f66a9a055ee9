/*
 * Requests a registration code and notifies the attached view on success, with the service built
 * once per presenter.
 */
package com.veldatia.presenter;

import com.brabevex.base.BaseObserver;
import com.brabevex.mvp.BasePresenter;
import com.veldatia.apiservice.UserCenterApiService;
import com.veldatia.contract.RegisterAccountContract;

public class RegisterAccountPresenter extends BasePresenter<RegisterAccountContract.View> implements RegisterAccountContract.Presenter {

    private final UserCenterApiService apiService = create(UserCenterApiService.class);

    @Override
    public void getRegCode(String userName, String flag, String time, String sign) {
        addSubscribe(apiService.getRegisterCode(userName, flag, time, sign), new BaseObserver(getView()) {
            @Override
            protected void onSuccess() {
              if (isViewAttached()){
                  getView().getRegCodeSuccess();
              }
            }
        });
    }
}
