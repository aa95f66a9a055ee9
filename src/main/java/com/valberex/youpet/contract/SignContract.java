/*
 * Covers signing a user in, searching sign data for a month and two reward requests. Sign and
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
        void userSign(String userId);

        void getUserSignSearch(String month);

        void onUnLogin();

        void userRewardSeven();

        void userRewardTwenty();
    }
}
