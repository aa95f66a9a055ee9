/*
 * getGifts delivers a fresh Gift list to the view, which also exposes a separate onUnLogin
 * callback.
 */
package com.valberex.youpet.contract;

import com.valberex.youpet.model.Gift;
import com.brabevex.mvp.IView;

import java.util.List;

public interface ExchangeGiftContract {
    interface View extends IView {
        void onShowFreshGifts(List<Gift> data);

        void onUnLogin();
    }

    interface Presenter {
        void getGifts();
    }
}
