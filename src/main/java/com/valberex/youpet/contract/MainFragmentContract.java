/*
 * Drives a home page made of a banner list and a paged HomeArticle list: getHomeArticles feeds
 * onShowFreshArticle, loadMoreHomeArticles feeds onShowMoreArticle, and getHomeBanner feeds
 * onShowHomePageBanner.
 */
package com.valberex.youpet.contract;

import com.valberex.youpet.model.HomeArticle;
import com.valberex.youpet.model.HomeBanner;
import com.brabevex.base.BaseListData;
import com.brabevex.mvp.IView;

import java.util.List;

public interface MainFragmentContract {
    interface View extends IView {
        void onShowFreshArticle(BaseListData<HomeArticle> data);

        void onShowMoreArticle(BaseListData<HomeArticle> data);

        void onShowHomePageBanner(List<HomeBanner> data);

        /**
         * MainFragment passes the adapter position into petLove or petUnLove and uses the position
         * it gets back here to update that row.
         */
        void onPetLoveSuccess(int position);

        void onPetUnLoveSuccess(int position);
    }

    interface Presenter {
        void getHomeArticles(int pageNo, int pageSize);

        void loadMoreHomeArticles(int pageNo, int pageSize);

        void getHomeBanner();

        void petLove(String id, int position);

        void petUnLove(String id, int position);
    }
}
