/*
 * Drives the article detail screen: it loads one article by id and sets or clears the caller's
 * love mark on it through ApiService. Each method builds a request, pairs it with an observer
 * bound to the current view and hands both to addSubscribe. Every observer checks that the view is
 * still attached before calling it, so a reply that arrives after the screen has gone is dropped.
 */
package com.valberex.youpet.presenter;

import com.valberex.youpet.apiservice.ApiService;
import com.valberex.youpet.contract.ArticleDetailContract;
import com.valberex.youpet.model.ArticleDetail;
import com.brabevex.base.BaseDatasObserver;
import com.brabevex.base.CommonE;
import com.brabevex.mvp.BasePresenter;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ArticleDetailPresenter extends BasePresenter<ArticleDetailContract.View> implements ArticleDetailContract.Presenter {

    @Override
    public void getArticleDetail(@NotNull String id) {
        // The typed observer delivers the parsed ArticleDetail as the result, and the view gets
        // only that; the CommonE list is ignored.
        addSubscribe(create(ApiService.class).petNewDetail(id), new BaseDatasObserver<ArticleDetail, CommonE>(getView()) {
            @Override
            protected void onSuccess(ArticleDetail result, List<CommonE> dataList) {
                if (isViewAttached()) {
                    getView().onGetArticleDetailSuccess(result);
                }
            }
        });
    }

    @Override
    public void petLove(@NotNull String id) {
        addSubscribe(create(ApiService.class).petLove(id), new BaseDatasObserver(getView()) {
            @Override
            protected void onSuccess() {
                if(isViewAttached()){
                    getView().onPetLoveSuccess();
                }
            }
        });
    }

    @Override
    public void petUnLove(@NotNull String id) {
        addSubscribe(create(ApiService.class).petUnLove(id), new BaseDatasObserver(getView()) {
            @Override
            protected void onSuccess() {
                if(isViewAttached()){
                    getView().onPetUnLoveSuccess();
                }
            }
        });
    }
}
