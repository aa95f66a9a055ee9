/*
 * getQuestions hands the FeedBack list to onGetQuestionsSuccess, and the view also exposes
 * onUnLogin.
 */
package com.valberex.youpet.contract;

import com.valberex.youpet.model.FeedBack;
import com.brabevex.mvp.IView;

import java.util.List;

public interface FeedBackRecordContract {
    interface View extends IView {
        void onGetQuestionsSuccess(List<FeedBack> data);

        void onUnLogin();
    }

    interface Presenter {
        void getQuestions();
    }
}
