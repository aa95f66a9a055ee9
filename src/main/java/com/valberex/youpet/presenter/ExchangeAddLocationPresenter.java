/*
 * Sends a gift exchange request with gift id, count, consignee, phone, city, address, time and
 * signature, and tells the view when it succeeds.
 */
package com.valberex.youpet.presenter;

import com.valberex.youpet.apiservice.ApiService;
import com.valberex.youpet.contract.ExchangeAddLocationContract;
import com.brabevex.base.BaseObserver;
import com.brabevex.mvp.BasePresenter;

public class ExchangeAddLocationPresenter extends BasePresenter<ExchangeAddLocationContract.View> implements ExchangeAddLocationContract.Presenter {
    @Override
    public void giftExchange(String giftId, int giftCount, String consignee, String phone, String city,
                             String address, long time, String sign) {
        addSubscribe(create(ApiService.class).gitExchange(giftId, giftCount, consignee, phone, city, address, time, sign),
                new BaseObserver(getView()) {
            @Override
            protected void onSuccess() {
                if(isViewAttached()){
                    getView().onGiftExchangeSuccess();
                }
            }
        });
    }
}
