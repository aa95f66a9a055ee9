/*
 * Lists the gifts that can be exchanged in a two-column staggered grid and opens a gift's detail
 * screen when one is tapped. initData shows a loading view and asks the presenter for the gifts.
 * The presenter answers through onShowFreshGifts, showError or onUnLogin, and each of these hides
 * the loading view. Pull-to-refresh repeats the same request, and the refresh indicator is stopped
 * on both the success and the error path. The adapter is bound once to the datas list, which each
 * successful load empties and refills.
 */
package com.valberex.youpet.activity.mine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.valberex.youpet.R;
import com.valberex.youpet.adapter.ExchangeGiftAdapter;
import com.valberex.youpet.contract.ExchangeGiftContract;
import com.valberex.youpet.model.Gift;
import com.valberex.youpet.presenter.ExchangeGiftPresenter;
import com.brabevex.base.BaseMVPActivity;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;
import com.lljjcoder.style.citylist.Toast.ToastUtils;
import com.lljjcoder.style.citypickerview.CityPickerView;
import com.rey.material.widget.LinearLayout;
import com.rey.material.widget.TextView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.veldatia.activity.LoginActivity;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/mine/ExchangeGiftActivity")
public class ExchangeGiftActivity extends BaseMVPActivity<ExchangeGiftPresenter> implements ExchangeGiftContract.View {
    private RelativeLayout mRlNoData;
    private RecyclerView mRecyclerView;
    private ExchangeGiftAdapter mAdapter;
    /**
     * Backing list handed to mAdapter and used by the item click to find the tapped gift. Each
     * load clears and refills it rather than replacing it.
     */
    private ArrayList<Gift> datas = new ArrayList<>();
    CityPickerView mPicker = new CityPickerView();
    private LinearLayout mLlBack;
    private RefreshLayout refreshLayout;
    private RelativeLayout mRlUnLogin;
    private TextView mTvGoLogin;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_exchange_gift;
    }

    @Override
    protected ExchangeGiftPresenter createPresenter() {
        return new ExchangeGiftPresenter();
    }

    @Override
    protected void initData() {
        super.initData();
        // The request starts here; every result callback below calls hideLoadingView to dismiss
        // this view.
        showLoadingView("玩命获取中......");
        presenter.getGifts();
    }

    @Override
    protected void initView() {
        mRlNoData = findViewById(R.id.rl_no_data);
        mRlUnLogin = findViewById(R.id.rl_un_login);
        mTvGoLogin = findViewById(R.id.tv_go_login);
        mLlBack = findViewById(R.id.ll_back);
        mRecyclerView = findViewById(R.id.recycler_view);
        mPicker.init(this);
    }

    @Override
    protected void setRecycler() {
        refreshLayout = findViewById(R.id.smart_refresh_layout);
        // 不允许加载
        refreshLayout.setEnableLoadMore(false);
        // Two columns stacked vertically, so items of different heights are packed into whichever
        // column is shorter.
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter is given datas itself, so changes to that list appear only after
        // notifyDataSetChanged.
        mAdapter = new ExchangeGiftAdapter(R.layout.item_exchange_gift, datas);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Uses refreshLayout and mAdapter, which are assigned only in setRecycler, so that method has
     * to run before this one.
     */
    @Override
    protected void addListeners() {
        mLlBack.setOnClickListener(view -> {
            finish();
            activityAnimationClose();
        });
        mTvGoLogin.setOnClickListener(view -> {
            startActivity(new Intent(mContext, LoginActivity.class));
            activityAnimationOpenUpDown();
        });

        // A pull reloads the full list. There is no paging, since load-more is turned off in
        // setRecycler.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            presenter.getGifts();
        });

        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The tapped position indexes datas directly. The gift is passed under the "GIFT" key,
            // the same key ExchangeAddLocationActivity reads.
            startActivity(new Intent(mContext, GiftDetailActivity.class).putExtra("GIFT", datas.get(position)));
            activityAnimationOpen();
        });
    }


    private void selectAddress() {
        CityConfig cityConfig = new CityConfig.Builder()
                .title("选择城市")
                .titleTextSize(18)
                .titleTextColor("#585858")
                .titleBackgroundColor("#E9E9E9")
                .confirTextColor("#1ACFBD")
                .confirmText("确认")
                .confirmTextSize(16)
                .cancelTextColor("#333333")
                .cancelTextSize(16)
                .showBackground(true)
                .visibleItemsCount(7)
                .provinceCyclic(true)
                .cityCyclic(true)
                .districtCyclic(true)
                .setLineHeigh(5)
                .build();
        mPicker.setConfig(cityConfig);
        mPicker.setOnCityItemClickListener(new OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                Log.i("TAG", "onSelected: " + province + city + district);
            }

            @Override
            public void onCancel() {
                ToastUtils.showLongToast(mContext, "已取消");
            }
        });
        mPicker.showCityPicker();
    }

    @Override
    public void showLoading() {
        showLoadingView("加载中...");
    }

    @Override
    public void hideLoading() {
        hideLoadingView();
    }

    @Override
    public void showError() {
        hideLoadingView();
        refreshLayout.finishRefresh();
    }

    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void onShowFreshGifts(List<Gift> list) {
        if (datas == null) {
            datas = new ArrayList<>();
        }
        if (datas.size() != 0)
            datas.clear();

        hideLoadingView();
        datas.addAll(list);
        Log.i("TAG", "onShowFreshGifts: " + datas.size());

        if (datas.size() != 0) {
            mRlNoData.setVisibility(View.GONE);
        } else
            mRlNoData.setVisibility(View.VISIBLE);
        mAdapter.notifyDataSetChanged();
        refreshLayout.finishRefresh();
    }

    @Override
    public void onUnLogin() {
        hideLoadingView();
        refreshLayout.finishRefresh();
        mRlUnLogin.setVisibility(View.VISIBLE);
    }


}
