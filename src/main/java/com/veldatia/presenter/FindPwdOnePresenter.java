/*
 * Drives the first password-recovery step. Each method wraps a UserCenterApiService call with a
 * BaseObserver and hands both to addSubscribe. Only on success does it forward to the attached
 * view.
 */
package com.veldatia.presenter;

import com.brabevex.base.BaseObserver;
import com.brabevex.base.CommonE;
import com.brabevex.mvp.BasePresenter;
import com.veldatia.apiservice.UserCenterApiService;
import com.veldatia.contract.FindPwdOneContract;

import java.util.List;

public class FindPwdOnePresenter extends BasePresenter<FindPwdOneContract.View> implements FindPwdOneContract.Presenter {

    /**
     * Built once per presenter through BasePresenter.create and reused for both requests.
     */
    private final UserCenterApiService apiService = create(UserCenterApiService.class);

    @Override
    public void getResetCode(String phone, String flag, String time, String sign) {
        // Raw BaseObserver with the no-argument onSuccess, since the response body is not needed.
        addSubscribe(apiService.getResetPwdCode(phone, flag, time, sign), new BaseObserver(getView()) {
            @Override
            protected void onSuccess() {
                if (isViewAttached()) {
                    getView().getRegCodeSuccess();
                }
            }
        });
    }

    @Override
    public void verifyResetPwdCode(String phone, String code, String time, String sign) {
        addSubscribe(apiService.verifyResetPwdCode(phone, code, time, sign), new BaseObserver<Boolean,CommonE>(getView()) {

            @Override
            protected void onSuccess(Boolean result, List<CommonE> error) {
                // The response can arrive after the view detaches; the guard skips the callback
                // then.
                if (isViewAttached()) {
                    getView().verifyResetPwdCodeSuccess(result);
                }
            }
        });
    }
}
