/*
 * Lets the user pick a pet kind for the type label passed in as "TYPE" and returns it to the
 * caller. On each resume it asks PetKindsPresenter for the kinds of the mapped type code.
 * onGetPetListSuccess splits the keyed result into a hot grid and a grouped normal list, and
 * gathers every normal kind into a flat list that the search box filters. All three lists share
 * one click handler, which sends the chosen PetList back with result code 204 and closes the page.
 */
package com.valberex.youpet.activity.add;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.valberex.youpet.adapter.KindHotAdapter;
import com.valberex.youpet.adapter.KindsNormalAdapter;
import com.valberex.youpet.contract.PetKindsContract;
import com.valberex.youpet.model.PetList;
import com.valberex.youpet.presenter.PetKindsPresenter;
import com.brabevex.R;
import com.brabevex.base.BaseMVPActivity;
import com.rey.material.widget.ImageView;
import com.rey.material.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Description : 宠物种类
 */
@Route(path = "/add/PetKindsActivity")
public class PetKindsActivity extends BaseMVPActivity<PetKindsPresenter> implements PetKindsContract.View {

    private LinearLayout mLlBack;

    private RelativeLayout mRlNoData;
    private EditText mEtSearch;
    private ImageView mImgClear;//清空搜索框

    private KindsNormalAdapter mNormalAdapter;
    private RecyclerView mRecyclerViewKinds;

    private KindHotAdapter mHotAdapter;
    private RecyclerView mRecyclerViewHot;

    private RecyclerView mRecyclerViewSearch;
    private KindsNormalAdapter mSearchAdapter;

    private String type;

    /**
     * Raw list mixing String header rows with PetList items; the hot grid's span lookup and
     * KindHotAdapter tell them apart by type.
     */
    private List hotKinds = new ArrayList();
    /**
     * Each group key string is followed by that group's PetList items.
     */
    private List normalKinds = new ArrayList();
    /**
     * Backing list of the search adapter. It is cleared and refilled in place, so it must never be
     * reassigned.
     */
    private List<PetList> tempDatas = new ArrayList<>();
    /**
     * Every non-hot kind from the last load; this is the pool the search box filters.
     */
    private List<PetList> searchDatas = new ArrayList<>();
    /**
     * Maps type labels to the type codes sent to the presenter; a label not listed here gives
     * null.
     */
    private Map<String, String> types = new HashMap<>();

    @Override
    protected PetKindsPresenter createPresenter() {
        return new PetKindsPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return com.valberex.youpet.R.layout.activity_pet_kinds;
    }

    @Override
    protected void initView() {
        mLlBack = findViewById(R.id.ll_back);
        mRlNoData = findViewById(com.valberex.youpet.R.id.rl_no_data);
        mEtSearch = findViewById(com.valberex.youpet.R.id.et_kind);
        mImgClear = findViewById(com.valberex.youpet.R.id.img_clear);
        mRecyclerViewHot = findViewById(com.valberex.youpet.R.id.recycler_view_hot);
        /** 禁用嵌套滚动 */
        mRecyclerViewHot.setNestedScrollingEnabled(false);
        mRecyclerViewKinds = findViewById(com.valberex.youpet.R.id.recycler_view_kinds);
        /** 禁用嵌套滚动 */
        mRecyclerViewKinds.setNestedScrollingEnabled(false);

        mRecyclerViewSearch = findViewById(com.valberex.youpet.R.id.recycler_search);
    }

    @Override
    protected void setRecycler() {
        setHotRecycler();
        setNormalRecycler();
        setSearchRecycler();
    }

    /**
     * 热门类推荐宠物
     */
    private void setHotRecycler() {
        //设置布局管理器
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 4);
        //设置合并单元格
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // A header takes all 4 columns and a kind takes one. E.g. a header plus 6 kinds
                // fills one header row, then rows of 4 and 2.
                return hotKinds.get(position) instanceof String ? 4 : 1;  //根据position返回int值，用来确定该位置item所占的单元格数
            }
        });

        mRecyclerViewHot.setItemAnimator(new DefaultItemAnimator());
        mHotAdapter = new KindHotAdapter(mContext, hotKinds);
        //设置布局管理器
        mRecyclerViewHot.setLayoutManager(gridLayoutManager);
        mRecyclerViewHot.setAdapter(mHotAdapter);
    }

    /**
     * 普通类型宠物
     */
    private void setNormalRecycler() {
        //设置布局管理器
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 1);
        mRecyclerViewKinds.setItemAnimator(new DefaultItemAnimator());
        mNormalAdapter = new KindsNormalAdapter(mContext, normalKinds);
        //设置布局管理器
        mRecyclerViewKinds.setLayoutManager(gridLayoutManager);
        mRecyclerViewKinds.setAdapter(mNormalAdapter);
    }

    /**
     * 搜索
     */
    private void setSearchRecycler() {
        //设置布局管理器
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 1);
        mRecyclerViewSearch.setItemAnimator(new DefaultItemAnimator());
        mSearchAdapter = new KindsNormalAdapter(mContext, tempDatas);
        //设置布局管理器
        mRecyclerViewSearch.setLayoutManager(gridLayoutManager);
        mRecyclerViewSearch.setAdapter(mSearchAdapter);
    }

    @Override
    protected void initData() {
        super.initData();
        // The type label from the caller is used for the lookup in types and in the hot header
        // text.
        type = getIntent().getStringExtra("TYPE");
        types.put("萌猫", "cat");
        types.put("萌狗", "dog");
        types.put("萌牛", "cattle");
    }

    @Override
    protected void addListeners() {
        mLlBack.setOnClickListener(view -> {
            finish();
            activityAnimationClose();
        });
        // All three adapters deliver the clicked PetList to the same handler, so a hot, grouped or
        // searched kind is returned the same way.
        mHotAdapter.setOnItemClickListener(this::backPreActivity);
        mNormalAdapter.setOnItemClickListener(this::backPreActivity);
        mSearchAdapter.setOnItemClickListener(this::backPreActivity);

        // The listener returns false, so the editor action is not consumed here.
        mEtSearch.setOnEditorActionListener((v, actionId, event) -> false);
        mImgClear.setOnClickListener(view -> {
            mEtSearch.setText("");
            // Hidden after setText because setting the text runs beforeTextChanged, which shows
            // the clear icon again.
            mImgClear.setVisibility(View.GONE);
        });
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Any edit shows the search list and clear icon; afterTextChanged hides the list
                // again if the box ends up empty.
                mRecyclerViewSearch.setVisibility(View.VISIBLE);
                mImgClear.setVisibility(View.VISIBLE);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    mRecyclerViewSearch.setVisibility(View.GONE);
                    return;
                }
                if (tempDatas.size() != 0) tempDatas.clear();
                for (PetList listBean : searchDatas) {
                    // Case-sensitive substring match on the kind name, e.g. "金" matches "金毛". Hot
                    // kinds are not searched.
                    if (listBean.getName().contains(s))
                        tempDatas.add(listBean);
                }
                mSearchAdapter.notifyDataSetChanged();
            }
        });
    }

    private void backPreActivity(PetList listBean) {
        // Result code 204 and the extra "kind" are what the caller's kind branch reads.
        setResult(204, new Intent().putExtra("kind", listBean));
        finish();
        activityAnimationClose();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the kinds on every resume, not only on first display.
        showLoadingView("玩命加载中......");
        presenter.getPetClassListByType(types.get(type));
        Log.i("TAG", "onGetPetListSuccess: " + types.get(type));
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {
        hideLoadingView();
    }

    @Override
    public void showError() {
        hideLoadingView();
    }

    @Override
    public void onGetPetListSuccess(Map<String, List<PetList>> map) {
        Set<String> strings = map.keySet();
        ArrayList<String> newKeys = new ArrayList<>(strings);
        // Keys are put in natural String order so the groups show in a stable order.
        Collections.sort(newKeys);
        hideLoadingView();
        // The earlier kinds go first, so an empty reload leaves none of them shown or searchable.
        if (hotKinds.size() != 0) hotKinds.clear();
        if (normalKinds.size() != 0) normalKinds.clear();
        if (searchDatas.size() != 0) searchDatas.clear();
        //没有数据
        if (strings.size() == 0) {
            mRlNoData.setVisibility(View.VISIBLE);
            mHotAdapter.notifyDataSetChanged();
            mNormalAdapter.notifyDataSetChanged();
            return;
        }
        mRlNoData.setVisibility(View.GONE);
        for (String key : newKeys) {
            Log.i("TAG", "onGetPetListSuccess key: " + key);
            List<PetList> mList;
            // The "hot" key goes to the hot grid behind a header built from the type label, e.g.
            // "萌猫" gives "热门萌猫类推荐". Every other key becomes a group header in the normal list.
            if (key.equals("hot")) {
                hotKinds.add("热门" + type + "类推荐");
                mList = map.get(key);
                if (mList != null)
                    hotKinds.addAll(mList);
            } else {
                normalKinds.add(key);
                mList = map.get(key);
                if (mList != null) {
                    normalKinds.addAll(mList);
                    searchDatas.addAll(mList);
                }
            }
        }
        // The search adapter is not notified here; its list refreshes on the next text change.
        mHotAdapter.notifyDataSetChanged();
        mNormalAdapter.notifyDataSetChanged();
    }
}
