/*
 * Submits a feedback question with the user's name and a contact, then reports either success or
 * a not-logged-in state to the view.
 */
package com.valberex.youpet.presenter;

import com.valberex.youpet.apiservice.ApiService;
import com.valberex.youpet.contract.FeedBackContract;
import com.brabevex.base.BaseDatasObserver;
import com.brabevex.mvp.BasePresenter;

public class FeedBackPresenter extends BasePresenter<FeedBackContract.View> implements FeedBackContract.Presenter {

    @Override
    public void questionAdd(String question, String userName, String contact) {
        addSubscribe(create(ApiService.class).userQuestionAdd(question, userName, contact), new BaseDatasObserver(getView()) {
            @Override
            protected void onSuccess() {
                if(isViewAttached()){
                    getView().onQuestionAddSuccess();
                }
            }

            @Override
            protected void onUnLogin() {
                if(isViewAttached()){
                    getView().onUnLogin();
                }
            }
        });
    }

    /**
     * Public entry that pushes the not-logged-in state to the view directly, outside any request.
     * It applies the same attached-view check as the observer callbacks.
     */
    @Override
    public void onUnLogin() {
        if(isViewAttached()){
            getView().onUnLogin();
        }
    }
}
