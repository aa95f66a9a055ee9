/*
 * Pages a HomeArticle list with fresh and more callbacks and toggles an article's loved state by
 * id. The position handed to petLove or petUnLove returns in the matching success callback, and
 * the view also exposes onUnLogin.
 */
package com.valberex.youpet.contract;

import com.valberex.youpet.model.HomeArticle;
import com.brabevex.base.BaseListData;
import com.brabevex.mvp.IView;

public interface MineCollectContract {
    interface View extends IView {
        void onShowFreshArticle(BaseListData<HomeArticle> data);

        void onShowMoreArticle(BaseListData<HomeArticle> data);

        void onPetLoveSuccess(int position);

        void onPetUnLoveSuccess(int position);

        void onUnLogin();
    }

    interface Presenter {
        void getHomeArticles(int pageNo, int pageSize);

        void loadMoreHomeArticles(int pageNo, int pageSize);

        void petLove(String id, int position);

        void petUnLove(String id, int position);
    }
}
