/*
 * Pages through the score list for the integral screen. getIntegrals and loadMoreIntegrals send
 * the same getScoreList request and differ only in the view callback they use: onShowFreshIntegral
 * for a first or refreshed page, onShowMoreIntegral for a further page. The caller supplies the
 * page number each time, because nothing here tracks the current page between calls. Both route a
 * not-logged-in reply to the view.
 */
package com.valberex.youpet.presenter;

import com.valberex.youpet.apiservice.ApiService;
import com.valberex.youpet.contract.IntegralContract;
import com.valberex.youpet.model.Integral;
import com.brabevex.base.BaseDatasObserver;
import com.brabevex.base.BaseListData;
import com.brabevex.base.CommonE;
import com.brabevex.mvp.BasePresenter;

import java.util.List;

public class IntegralPresenter extends BasePresenter<IntegralContract.View> implements IntegralContract.Presenter {

    /**
     * The whole paged payload, a BaseListData of Integral, arrives as the result and goes to the
     * view unchanged. income is passed through to the request as given.
     */
    @Override
    public void getIntegrals(int currentPage, int pageSize, boolean income) {
        addSubscribe(create(ApiService.class).getScoreList(currentPage, pageSize, income),
                new BaseDatasObserver<BaseListData<Integral>, CommonE>(getView()) {
            @Override
            protected void onSuccess(BaseListData<Integral> result, List<CommonE> dataList) {
                if (isViewAttached()) {
                    getView().onShowFreshIntegral(result);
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
     * Same request with the caller's next page number. The result goes to onShowMoreIntegral so
     * the view can add it after the items already shown.
     */
    @Override
    public void loadMoreIntegrals(int currentPage, int pageSize, boolean income) {
        addSubscribe(create(ApiService.class).getScoreList(currentPage, pageSize, income),
                new BaseDatasObserver<BaseListData<Integral>, CommonE>(getView()) {
            @Override
            protected void onSuccess(BaseListData<Integral> result, List<CommonE> dataList) {
                if (isViewAttached()) {
                    getView().onShowMoreIntegral(result);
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
