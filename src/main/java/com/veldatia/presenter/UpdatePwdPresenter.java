/*
 * Sends old and new passwords and signals the attached view on success.
 */
package com.veldatia.presenter;

import com.brabevex.base.BaseObserver;
import com.brabevex.mvp.BasePresenter;
import com.veldatia.apiservice.UserCenterApiService;
import com.veldatia.contract.UpdatePwdContract;

public class UpdatePwdPresenter extends BasePresenter<UpdatePwdContract.View> implements UpdatePwdContract.Presenter {

    private final UserCenterApiService apiService = create(UserCenterApiService.class);

    @Override
    public void updatePwd(String oldPwd, String newPwd) {
        // The raw observer's no-argument onSuccess ignores the UserInfo the endpoint declares.
        addSubscribe(apiService.updatePwd(oldPwd, newPwd), new BaseObserver(getView()) {
            @Override
            protected void onSuccess() {
                if (isViewAttached()) {
                    getView().updateSuccess();
                }
            }
        });
    }
}
