/*
 * Uploads one multipart file with its pet type for recognition and passes the returned list
 * of Discern entries to the view.
 */
package com.valberex.youpet.presenter;

import com.valberex.youpet.apiservice.ApiService;
import com.valberex.youpet.contract.DiscernContract;
import com.valberex.youpet.model.Discern;
import com.brabevex.base.BaseDatasObserver;
import com.brabevex.base.CommonL;
import com.brabevex.mvp.BasePresenter;

import java.util.List;

import okhttp3.MultipartBody;

public class DiscernPresenter extends BasePresenter<DiscernContract.View> implements DiscernContract.Presenter {

    @Override
    public void petDiscern(String type, MultipartBody.Part file) {
        // The useful data here is the list, not the result object: the observer is typed so
        // dataList holds Discern items, and the CommonL result is ignored.
        addSubscribe(create(ApiService.class).petDiscern(type,file), new BaseDatasObserver<CommonL, Discern>(getView()) {
            @Override
            protected void onSuccess(CommonL result, List<Discern> dataList) {
                if (isViewAttached()) {
                    getView().onPetDiscernSuccess(dataList);
                }
            }
        });
    }
}
