/*
 * Shows the signed-in user's feedback records in a single-column list and reloads them from the
 * presenter every time the screen resumes. The presenter reports back through
 * onGetQuestionsSuccess, which replaces the shared datas list that the adapter reads, or through
 * onUnLogin, which shows the not-logged-in layout. The back button closes the screen, and the
 * login button opens LoginActivity.
 */
package com.valberex.youpet.activity.mine;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.valberex.youpet.R;
import com.valberex.youpet.adapter.FeedBackRecordAdapter;
import com.valberex.youpet.contract.FeedBackRecordContract;
import com.valberex.youpet.model.FeedBack;
import com.valberex.youpet.presenter.FeedBackRecordPresenter;
import com.brabevex.base.BaseMVPActivity;
import com.rey.material.widget.LinearLayout;
import com.rey.material.widget.TextView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.veldatia.activity.LoginActivity;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/mine/FeedBackRecordActivity")
public class FeedBackRecordActivity extends BaseMVPActivity<FeedBackRecordPresenter> implements FeedBackRecordContract.View {
    private FeedBackRecordAdapter mAdapter;
    private RecyclerView mRecyclerView;
    /**
     * The adapter is built over this same list instance, so results must be cleared and added into
     * it rather than assigned to a new list, or the adapter would keep showing the old rows.
     */
    private List<FeedBack> datas = new ArrayList<>();
    private RelativeLayout mRlNoData;
    private RelativeLayout mRlUnLogin;
    private TextView mTvFeedBack;
    private TextView mTvGoLogin;
    private LinearLayout mLlBack;
    private LinearLayout mLlRecord;
    private RefreshLayout refreshLayout;

    @Override
    protected FeedBackRecordPresenter createPresenter() {
        return new FeedBackRecordPresenter();
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initView() {
        mRlNoData = findViewById(R.id.rl_data_null);
        mRlUnLogin = findViewById(R.id.rl_un_login);
        mTvGoLogin = findViewById(R.id.tv_go_login);
        mLlBack = findViewById(R.id.ll_back);
        refreshLayout = findViewById(R.id.refreshLayout);
        mRecyclerView = findViewById(R.id.recycler_view);

    }

    @Override
    protected void setRecycler() {
        // A span count of 1 makes the grid lay items out as a plain vertical list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 1);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new FeedBackRecordAdapter(R.layout.item_feed_back_record, datas);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void addListeners() {
        mLlBack.setOnClickListener(v -> {
            finish();
            activityAnimationClose();
        });
        mTvGoLogin.setOnClickListener(v -> {
            startActivity(new Intent(mContext, LoginActivity.class));
            activityAnimationOpenUpDown();
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_feed_back_record;
    }

    @Override
    protected void onResume() {
        // The query runs on every resume, not once at creation, so returning from LoginActivity or
        // from sending feedback shows current data.
        super.onResume();
        presenter.getQuestions();
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
        // Hiding the loading view is deferred by 1000 ms through a view's message queue, so it
        // stays visible for at least that long after the response.
        mLlBack.postDelayed(() -> {
            FeedBackRecordActivity.this.hideLoadingView();
        }, 1000);

    }

    @Override
    public void showError() {
        hideLoadingView();
    }

    @Override
    public void onGetQuestionsSuccess(List<FeedBack> mData) {
        // The list is replaced, not appended to, so repeated resumes never duplicate rows.
        if (datas.size() != 0){
            datas.clear();
        }
        datas.addAll(mData);
        Log.i("TAG", "onShowFreshPet: "+ datas.size());
        // A result means the user is logged in, so the not-logged-in layout is hidden; the
        // empty-data layout shows only when there is no record.
        mRlUnLogin.setVisibility(View.GONE);
        if (datas.size() != 0){
            mRlNoData.setVisibility(View.GONE);
        }else {
            mRlNoData.setVisibility(View.VISIBLE);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onUnLogin() {
        mRlUnLogin.setVisibility(View.VISIBLE);

    }


}
