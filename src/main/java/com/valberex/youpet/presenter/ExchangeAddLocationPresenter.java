/*
 * Sends a gift exchange request with quantity, contact, address, config id and remark, and tells
 * the view when it succeeds.
 */
package com.valberex.youpet.presenter;

import com.valberex.youpet.apiservice.ApiService;
import com.valberex.youpet.contract.ExchangeAddLocationContract;
import com.brabevex.base.BaseObserver;
import com.brabevex.mvp.BasePresenter;

public class ExchangeAddLocationPresenter extends BasePresenter<ExchangeAddLocationContract.View> implements ExchangeAddLocationContract.Presenter {
    @Override
    public void giftExchange(String id, int num, String name, String companyName, String userPhone,
                             String userAddress, long configId, String remark) {
        addSubscribe(create(ApiService.class).gitExchange(id, num, name, companyName, userPhone, userAddress, configId, remark),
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
