/*
 * Requests a gift exchange with gift id, count, consignee, phone, city, address, time and
 * signature, and reports only success back to the view.
 */
package com.valberex.youpet.contract;

import com.brabevex.mvp.IView;

public interface ExchangeAddLocationContract {
    interface View extends IView {
        void onGiftExchangeSuccess();
    }

    interface Presenter {
        void giftExchange(String giftId, int giftCount, String consignee, String phone, String city, String address, long time, String sign);
    }
}
