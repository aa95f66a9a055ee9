/*
 * Pages Integral records: getIntegrals feeds onShowFreshIntegral and loadMoreIntegrals feeds
 * onShowMoreIntegral, both wrapped in BaseListData.
 */
package com.valberex.youpet.contract;

import com.valberex.youpet.model.Integral;
import com.brabevex.base.BaseListData;
import com.brabevex.mvp.IView;

public interface IntegralContract {
    interface View extends IView {
        void onShowFreshIntegral(BaseListData<Integral> data);

        void onShowMoreIntegral(BaseListData<Integral> data);

        void onUnLogin();
    }

    interface Presenter {
        /**
         * Both requests take a page number, a page size and a flag for whether income or spending
         * records are listed.
         */
        void getIntegrals(int pageNo, int pageSize, boolean income);

        void loadMoreIntegrals(int pageNo, int pageSize, boolean income);
    }
}
