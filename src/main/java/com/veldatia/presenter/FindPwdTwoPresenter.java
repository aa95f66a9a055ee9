/*
 * Submits the new password for the recovery flow and tells the attached view when the server
 * reports success.
 */
package com.veldatia.presenter;

import android.util.Log;

import com.brabevex.base.BaseObserver;
import com.brabevex.base.CommonL;
import com.brabevex.mvp.BasePresenter;
import com.veldatia.apiservice.UserCenterApiService;
import com.veldatia.bean.RegisterResult;
import com.veldatia.contract.FindPwdTwoContract;

import java.util.List;

public class FindPwdTwoPresenter extends BasePresenter<FindPwdTwoContract.View> implements FindPwdTwoContract.Presenter {

    private final UserCenterApiService apiService=create(UserCenterApiService.class);
    @Override
    public void forgetPwd(String phone, String code, String time, String sign, String newPwd) {
        // The endpoint returns a raw BaseResponse, and the observer types it as RegisterResult and
        // CommonL.
        addSubscribe(apiService.forgetPwd(phone, code, time, sign, newPwd), new BaseObserver<RegisterResult, CommonL>(getView()) {
            @Override
            protected void onSuccess(RegisterResult result, List<CommonL> error) {
                // Logs the result and error list before notifying the view.
                Log.i("TAG", "onSuccess: "+result +" "+error);
                if (isViewAttached()) {
                    getView().forgetPwdSuccess();
                }
            }
        });
    }
}
