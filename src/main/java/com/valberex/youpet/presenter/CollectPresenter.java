/*
 * Sends an auth request with the pet id, the catch time, a signature and multipart file parts, and
 * reports success or failure to the collect view.
 */
package com.valberex.youpet.presenter;

import com.valberex.youpet.apiservice.ApiService;
import com.valberex.youpet.contract.CollectContract;
import com.brabevex.base.BaseObserver;
import com.brabevex.base.CommonE;
import com.brabevex.base.CommonL;
import com.brabevex.mvp.BasePresenter;

import java.util.List;

import okhttp3.MultipartBody;

public class CollectPresenter extends BasePresenter<CollectContract.View> implements CollectContract.Presenter {

    @Override
    public void auth(String petId, long catchTime, String sign, List<MultipartBody.Part> partList) {
        addSubscribe(create(ApiService.class).auth(petId,catchTime,sign,partList), new BaseObserver<CommonE, CommonL>(getView()) {
            @Override
            protected void onSuccess(CommonE result, List<CommonL> dataList) {
                if (isViewAttached()) {
                    getView().onAuthSuccess();
                }
            }

            // This observer also overrides onFail, so the error code and message reach the view's
            // onAuthFail; as with success, nothing is called if the view has detached.
            @Override
            protected void onFail(int errCode, String errMsg) {
                if(isViewAttached()){
                    getView().onAuthFail(errCode,errMsg);
                }
            }
        });
    }
}
