/*
 * Supplies the home page with banner images, a paged article feed and love or unlove toggles on
 * single articles. The fresh and load-more article requests use the same getPetNews call and
 * differ only in the view callback. The toggles carry the list position through the observer, so
 * the view can update just that row once the server confirms. Every callback uses BaseObserver,
 * and none overrides a not-logged-in hook.
 */
package com.valberex.youpet.presenter;

import com.valberex.youpet.apiservice.ApiService;
import com.valberex.youpet.contract.MainFragmentContract;
import com.valberex.youpet.model.HomeArticle;
import com.valberex.youpet.model.HomeBanner;
import com.brabevex.base.BaseListData;
import com.brabevex.base.BaseObserver;
import com.brabevex.base.CommonE;
import com.brabevex.base.CommonL;
import com.brabevex.mvp.BasePresenter;

import java.util.List;

public class MainFragmentPresenter extends BasePresenter<MainFragmentContract.View> implements MainFragmentContract.Presenter {

    @Override
    public void getHomeBanner() {
        // Banner entries come back as the list part of the response (HomeBanner items); the
        // CommonE result is ignored.
        addSubscribe(create(ApiService.class).getBanner(), new BaseObserver<CommonE, HomeBanner>(getView()) {
            @Override
            protected void onSuccess(CommonE result, List<HomeBanner> dataList) {
                if (isViewAttached()) {
                    getView().onShowHomePageBanner(dataList);
                }
            }
        });
    }

    @Override
    public void getHomeArticles(int currentPage, int pageSize) {
        // Here the page is the result itself, a BaseListData of HomeArticle, passed whole to
        // onShowFreshArticle.
        addSubscribe(create(ApiService.class).getPetNews(currentPage, pageSize), new BaseObserver<BaseListData<HomeArticle>, CommonL>(getView()) {
            @Override
            protected void onSuccess(BaseListData<HomeArticle> result, List<CommonL> dataList) {
                if (isViewAttached()) {
                    getView().onShowFreshArticle(result);
                }
            }
        });

    }

    @Override
    public void loadMoreHomeArticles(int currentPage, int pageSize) {
        addSubscribe(create(ApiService.class).getPetNews(currentPage, pageSize), new BaseObserver<BaseListData<HomeArticle>, CommonL>(getView()) {
            @Override
            protected void onSuccess(BaseListData<HomeArticle> result, List<CommonL> dataList) {
                if (isViewAttached()) {
                    getView().onShowMoreArticle(result);
                }
            }
        });
    }

    /**
     * position is not sent to the server. The observer captures it and hands it back on success,
     * so tapping the item at index 3 ends in onPetLoveSuccess(3).
     */
    @Override
    public void petLove(String id, int position) {
        addSubscribe(create(ApiService.class).petLove(id), new BaseObserver(getView()) {
            @Override
            protected void onSuccess() {
                if(isViewAttached()){
                    getView().onPetLoveSuccess(position);
                }
            }
        });
    }

    /**
     * Mirrors petLove but calls petUnLove, and returns the same captured position through
     * onPetUnLoveSuccess.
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
