/*
 * Loads the list of gifts available for exchange and hands it to the view as a fresh list.
 */
package com.valberex.youpet.presenter;

import com.valberex.youpet.apiservice.ApiService;
import com.valberex.youpet.contract.ExchangeGiftContract;
import com.valberex.youpet.model.Gift;
import com.brabevex.base.BaseDatasObserver;
import com.brabevex.base.CommonL;
import com.brabevex.mvp.BasePresenter;

import java.util.List;

public class ExchangeGiftPresenter extends BasePresenter<ExchangeGiftContract.View> implements ExchangeGiftContract.Presenter {

    @Override
    public void getGifts() {
        addSubscribe(create(ApiService.class).getGiftList(), new BaseDatasObserver<CommonL, Gift>(getView()) {
            @Override
            protected void onSuccess(CommonL result, List<Gift> dataList) {
                if (isViewAttached()) {
                    getView().onShowFreshGifts(dataList);
                }
            }

            // When the base observer reports that the user is not logged in, the view is told so
            // instead of receiving a list. As with success, nothing happens if the view has
            // detached.
            @Override
            protected void onUnLogin() {
                if(isViewAttached()){
                    getView().onUnLogin();
                }
            }
        });
    }
}
