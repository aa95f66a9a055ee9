/*
 * getSystemConfig returns a SystemConfig, and queryUserSignToday returns a per-day sign list, a
 * continuous-day count and whether today is signed; the view also exposes onUnLogin.
 */
package com.valberex.youpet.contract;

import com.valberex.youpet.model.SystemConfig;
import com.brabevex.mvp.IView;

import java.util.List;

public interface MainActivityContract {
    interface View extends IView {
        void onUnLogin();

        void onGetSystemConfigSuccess(SystemConfig data);

        void onQueryUserSignTodaySuccess(List<Boolean> signList, int continuousDays, boolean isSignToday);
    }

    interface Presenter {
        void getSystemConfig();

        void queryUserSignToday();
    }
}
