/*
 * Fetches the feedback question list and hands the FeedBack items to the view, or reports that the
 * user is not logged in.
 */
package com.valberex.youpet.presenter;

import com.valberex.youpet.apiservice.ApiService;
import com.valberex.youpet.contract.FeedBackRecordContract;
import com.valberex.youpet.model.FeedBack;
import com.brabevex.base.BaseDatasObserver;
import com.brabevex.base.CommonL;
import com.brabevex.mvp.BasePresenter;

import java.util.List;

public class FeedBackRecordPresenter extends BasePresenter<FeedBackRecordContract.View> implements FeedBackRecordContract.Presenter {

    @Override
    public void getQuestions() {
        // The list arrives through dataList and the CommonL result is ignored. A not-logged-in
        // reply goes to the view's onUnLogin instead of the list callback.
        addSubscribe(create(ApiService.class).getQuestionList(), new BaseDatasObserver<CommonL, FeedBack>(getView()) {
            @Override
            protected void onSuccess(CommonL result, List<FeedBack> dataList) {
                if (isViewAttached()) {
                    getView().onGetQuestionsSuccess(dataList);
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
}
