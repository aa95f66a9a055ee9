/*
 * Shows a banner carousel above a paged article list. Requests go through MainFragmentPresenter,
 * and its View callbacks replace or append to datas, the list shared with HomePageAdapter, before
 * notifying the adapter and ending the refresh or load-more indicator. Loved state changes either
 * through the presenter or through "LOVE"/"UN_LOVE" broadcasts caught by a receiver that is
 * registered in addListeners and unregistered in onDestroy.
 */
package com.valberex.youpet.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valberex.youpet.R;
import com.valberex.youpet.activity.main.ArticleDetailActivity;
import com.valberex.youpet.adapter.HomePageAdapter;
import com.valberex.youpet.contract.MainFragmentContract;
import com.valberex.youpet.model.HomeArticle;
import com.valberex.youpet.model.HomeBanner;
import com.valberex.youpet.presenter.MainFragmentPresenter;
import com.valberex.youpet.utils.BannerHolderView;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.brabevex.base.BaseListData;
import com.brabevex.base.BaseMVPFragment;
import com.brabevex.util.utils.ScreenUtils;
import com.brabevex.util.utils.VibratorUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class MainFragment extends BaseMVPFragment<MainFragmentPresenter> implements MainFragmentContract.View, OnItemClickListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * The adapter holds this same instance, so it is mutated in place and never reassigned;
     * adapter positions index straight into it.
     */
    private ArrayList<HomeArticle> datas = new ArrayList<>();
    private View mViewToTop;
    private HomePageAdapter mAdapter;
    private SmartRefreshLayout refreshLayout;
    private ConvenientBanner<HomeBanner> mConvenientBanner;
    private List<HomeBanner> bannerModelList = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private NestedScrollView scrollView;
    /**
     * Last page received: load-more asks for the page after it and increments it when that page
     * arrives, and each fresh result resets it to 1.
     */
    private int page = 1;
    private int size = 20;

    /**
     * Stores both strings in the arguments bundle under ARG_PARAM1 and ARG_PARAM2.
     */
    public static MainFragment newInstance(String param1, String param2) {
        MainFragment fragment = new MainFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Registers one receiver for both actions on the host activity, so onReceive tells them apart
     * by action.
     */
    private void registerBroadcastReceiver() {
        IntentFilter intentFilter = new IntentFilter("LOVE");
        intentFilter.addAction("UN_LOVE");
        if (getActivity() != null)
            getActivity().registerReceiver(mBroadcastReceiver, intentFilter);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_main;
    }

    @Override
    protected MainFragmentPresenter createPresenter() {
        return new MainFragmentPresenter();
    }

    @Override
    protected void initView(View view) {
        mViewToTop = view.findViewById(R.id.view_to_top);
        scrollView = view.findViewById(R.id.scroll_view);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        mRecyclerView = view.findViewById(com.xing.usercenter.R.id.recycler_view);
        mConvenientBanner = view.findViewById(R.id.convenient_banner);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mConvenientBanner.getLayoutParams();
        // Makes the banner half as tall as the screen is wide, e.g. 1080 px wide gives 540 px
        // tall; the cast requires a LinearLayout parent.
        layoutParams.height = ScreenUtils.getScreenWidth(getActivity()) / 2;
        mConvenientBanner.setLayoutParams(layoutParams);
        // Creates mAdapter, which addListeners and every result callback use.
        setRecycler();
    }

    @Override
    protected void addListeners() {
        registerBroadcastReceiver();
        mViewToTop.setOnClickListener(v -> scrollView.smoothScrollTo(0, 0));
        // Pull-to-refresh always asks for page 1; page itself is reset only when the fresh result
        // arrives.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            presenter.getHomeBanner();
            presenter.getHomeArticles(1, size);
        });
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // After the first load page is 1, so the first load-more requests page 2. The counter
            // goes up when the page arrives, so a failed request asks for the same page again.
            presenter.loadMoreHomeArticles(page + 1, size);
        });
        mAdapter.setOnItemClickListener(new HomePageAdapter.OnItemClickListener() {
            @Override
            public void onLoveClick(int position) {
                HomeArticle homeArticle = datas.get(position);
                // A loved article is unloved and any other is loved; datas changes only when the
                // success callback arrives.
                if (homeArticle.isLoved())
                    presenter.petUnLove(homeArticle.getId(), position);
                else
                    presenter.petLove(homeArticle.getId(), position);
            }

            @Override
            public void onItemClick(int position) {
                startActivity(new Intent(mContext, ArticleDetailActivity.class).putExtra("ID", datas.get(position).getId()));
                activityAnimationOpen();
            }
        });
    }

    /**
     * Requests page 1 and the banner, scrolls to the top and starts the layout's refresh
     * animation, which finishRefresh in onShowFreshArticle or showError ends.
     */
    public void onRefreshData() {
        presenter.getHomeArticles(1, size);
        presenter.getHomeBanner();
        scrollView.smoothScrollTo(0, 0);
        refreshLayout.autoRefresh();
    }

    // Keeps the loved state of listed articles in sync with changes made elsewhere
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String id = intent.getStringExtra("ID");
            // Checks every item rather than stopping at the first match, so each entry with that
            // id is updated.
            for (int i = 0; i < datas.size(); i++) {
                HomeArticle homeArticle = datas.get(i);
                if (homeArticle.getId().equals(id)) {
                    // "LOVE" sets loved to true and "UN_LOVE" to false; the payload asks the
                    // adapter for a partial rebind of that row.
                    datas.set(i, homeArticle.setLoved("LOVE".equals(action)));
                    mAdapter.notifyItemChanged(i, getString(R.string.PAY_LOAD));
                }
            }
        }
    };

    private void setRecycler() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 1);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new HomePageAdapter(getActivity(), datas);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void setBanner(List<HomeBanner> paths) {
        // Clears first so that a refresh replaces the banners instead of appending to them.
        if (bannerModelList.size() != 0)
            bannerModelList.clear();
        bannerModelList.addAll(paths);
        mConvenientBanner.setPages(new CBViewHolderCreator() {
            @Override
            public Holder createHolder(View itemView) {
                return new BannerHolderView(itemView, mContext);
            }

            @Override
            public int getLayoutId() {
                return R.layout.item_banner_view;
            }
        }, bannerModelList).setPageIndicator(new int[]{R.drawable.ic_point_white, R.drawable.ic_point_blue})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL).setOnItemClickListener(this);
        // A single banner stays still, while zero or several pages start turning.
        if (bannerModelList.size() != 1)
            mConvenientBanner.startTurning();
    }

    @Override
    protected void initData() {
        // This loading view is hidden later by hideLoading after a delay, or at once by showError.
        showLoadingView("加载中......");
        presenter.getHomeBanner();
        presenter.getHomeArticles(1, size);
    }

    /**
     * Banner clicks are received here and do nothing.
     */
    @Override
    public void onItemClick(int position) {

    }

    @Override
    public void onShowFreshArticle(BaseListData<HomeArticle> data) {
        // Reset so that the next load-more asks for page 2.
        page = 1;
        if (datas.size() != 0)
            datas.clear();
        datas.addAll(data.getDatas());
        mAdapter.notifyDataSetChanged();
        refreshLayout.finishRefresh();
    }

    @Override
    public void onShowMoreArticle(BaseListData<HomeArticle> data) {
        page++;
        // An empty page only stops the load-more indicator and leaves the list untouched.
        if (data.getDatas().size() == 0) {
            refreshLayout.finishLoadMore();
            return;
        }
        datas.addAll(data.getDatas());
        mAdapter.notifyDataSetChanged();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void onShowHomePageBanner(List<HomeBanner> data) {
        // An empty banner list hides the banner view, and setBanner still runs with the empty
        // list; a later list with banners shows it again.
        if (data.size() == 0) {
            mConvenientBanner.setVisibility(View.GONE);
        } else {
            mConvenientBanner.setVisibility(View.VISIBLE);
        }
        setBanner(data);
    }

    @Override
    public void onPetLoveSuccess(int position) {
        setPetLove(position, true);
    }

    @Override
    public void onPetUnLoveSuccess(int position) {
        setPetLove(position, false);
    }

    private void setPetLove(int position, boolean isLove) {
        // Vibrates for 100 ms as feedback, then swaps in the article returned by setLoved and
        // rebinds only that row.
        VibratorUtil.vibrate(mContext, 100);
        datas.set(position, datas.get(position).setLoved(isLove));
        mAdapter.notifyItemChanged(position, "payload");
    }

    @Override
    public void hideLoading() {
        // Hides the loading view 500 ms later through the refresh layout's handler.
        refreshLayout.postDelayed(() -> hideLoadingView(), 500);
    }

    /**
     * Left empty because the loading view is shown only in initData.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void showError() {
        // Ends every indicator that might be running, since a failure could come from the initial
        // load, a refresh or a load-more.
        hideLoadingView();
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made in addListeners.
        if (getActivity() != null)
            getActivity().unregisterReceiver(mBroadcastReceiver);
    }
}
