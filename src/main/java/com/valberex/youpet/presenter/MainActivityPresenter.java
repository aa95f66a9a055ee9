/*
 * Serves the main activity with two separate requests: today's sign-in state and the system
 * configuration. They share no state and can be issued in any order, and each reports to the view
 * only while it is attached.
 */
package com.valberex.youpet.presenter;

import com.valberex.youpet.apiservice.ApiService;
import com.valberex.youpet.contract.MainActivityContract;
import com.valberex.youpet.model.SignData;
import com.valberex.youpet.model.SystemConfig;
import com.brabevex.base.BaseDatasObserver;
import com.brabevex.base.CommonE;
import com.brabevex.mvp.BasePresenter;

import java.util.List;

public class MainActivityPresenter extends BasePresenter<MainActivityContract.View> implements MainActivityContract.Presenter {

    @Override
    public void queryUserSignToday() {
        addSubscribe(create(ApiService.class).queryUserSignToday(), new BaseDatasObserver<SignData, CommonE>(getView()) {
            @Override
            protected void onSuccess(SignData result, List<CommonE> dataList) {
                if (isViewAttached()) {
                    getView().onQueryUserSignTodaySuccess(result.getSevenSign(),result.getSignCount(),result.isSign());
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

    @Override
    public void getSystemConfig() {
        addSubscribe(create(ApiService.class).getSystemConfig(), new BaseDatasObserver<SystemConfig, CommonE>(getView()) {
            @Override
            protected void onSuccess(SystemConfig result, List<CommonE> dataList) {
                if(isViewAttached()){
                    getView().onGetSystemConfigSuccess(result);
                }
            }
        });
    }
}
