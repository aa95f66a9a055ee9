/*
 * Covers signing on a given date, searching sign data for a day and two reward requests. Sign and
 * reward successes return a UserInfo, and the search returns a SignSearch.
 */
package com.valberex.youpet.contract;

import com.valberex.youpet.model.SignSearch;
import com.brabevex.mvp.IView;
import com.veldatia.bean.UserInfo;

public interface SignContract {
    interface View extends IView {
        void onUserSignSuccess(UserInfo userInfo);

        void onGetUserSignSearchSuccess(SignSearch result);

        void onUserRewardSevenSuccess(UserInfo userInfo);

        void onUserRewardTwentySuccess(UserInfo result);

        void onUnLogin();
    }

    interface Presenter {
        void userSign(String signDate);

        void getUserSignSearch(String today);

        void onUnLogin();

        void userRewardSeven();

        void userRewardTwenty();
    }
}
