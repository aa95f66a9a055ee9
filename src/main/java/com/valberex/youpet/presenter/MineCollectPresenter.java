/*
 * Drives the user's collection list: it pages through loved articles from getLoveNews and can
 * remove one by unloving it. Refresh and load-more send the same request and differ only in which
 * view callback receives the page. Both paging calls route a not-logged-in reply to the view.
 * Removal passes the list position through, so the view knows which row to update.
 */
package com.valberex.youpet.presenter;

import com.valberex.youpet.apiservice.ApiService;
import com.valberex.youpet.contract.MineCollectContract;
import com.valberex.youpet.model.HomeArticle;
import com.brabevex.base.BaseDatasObserver;
import com.brabevex.base.BaseListData;
import com.brabevex.base.BaseObserver;
import com.brabevex.base.CommonL;
import com.brabevex.mvp.BasePresenter;

import java.util.List;

public class MineCollectPresenter extends BasePresenter<MineCollectContract.View> implements MineCollectContract.Presenter {

    @Override
    public void getHomeArticles(int currentPage, int pageSize) {
        // The page of HomeArticle items arrives as the result, a BaseListData, and the CommonL
        // list is ignored.
        addSubscribe(create(ApiService.class).getLoveNews(currentPage, pageSize), new BaseDatasObserver<BaseListData<HomeArticle>, CommonL>(getView()) {
            @Override
            protected void onSuccess(BaseListData<HomeArticle> result, List<CommonL> dataList) {
                if (isViewAttached()) {
                    getView().onShowFreshArticle(result);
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
     * Same request as getHomeArticles with the caller's page number, but the page goes to
     * onShowMoreArticle instead.
     */
    @Override
    public void loadMoreHomeArticles(int currentPage, int pageSize) {
        addSubscribe(create(ApiService.class).getLoveNews(currentPage, pageSize), new BaseDatasObserver<BaseListData<HomeArticle>, CommonL>(getView()) {
            @Override
            protected void onSuccess(BaseListData<HomeArticle> result, List<CommonL> dataList) {
                if (isViewAttached()) {
                    getView().onShowMoreArticle(result);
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
    public void petLove(String id, int position) {

    }

    /**
     * Only the id is sent to the server; the captured position is what tells the view which row
     * changed. Unlike the paging calls, this uses BaseObserver and overrides no not-logged-in
     * hook.
     */
    @Override
    public void petUnLove(String id, int position) {
        addSubscribe(create(ApiService.class).petUnLove(id), new BaseObserver(getView()) {
            @Override
            protected void onSuccess() {
                if(isViewAttached()){
                    getView().onPetUnLoveSuccess(position);
                }
            }
        });
    }
}
