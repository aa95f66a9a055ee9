/*
 * questionAdd posts a question, the user's name and a contact, and success or onUnLogin comes back
 * to the view; the presenter also declares onUnLogin.
 */
package com.valberex.youpet.contract;

import com.brabevex.mvp.IView;

public interface FeedBackContract {
    interface View extends IView {
        void onQuestionAddSuccess();

        void onUnLogin();
    }

    interface Presenter {
        void questionAdd(String question, String userName, String contact);

        void onUnLogin();
    }
}
