/*
 * Requests a gift exchange with member, quantity, contact, province, city, address id and expno,
 * and reports only success back to the view.
 */
package com.valberex.youpet.contract;

import com.brabevex.mvp.IView;

public interface ExchangeAddLocationContract {
    interface View extends IView {
        void onGiftExchangeSuccess();
    }

    interface Presenter {
        void giftExchange(String memberName, int exchangeNumber, String contactName, String contactPhone, String province, String city, long userAddrId, String expno);
    }
}
