/*
 * Hosts two IntegralUseFragment pages, the one built with true titled "收入" and the one built with
 * false titled "支出", in a ViewPager linked to a TabLayout. The pager is built during initView, and
 * the back button finishes the screen with the close animation.
 */
package com.valberex.youpet.activity.mine;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.valberex.youpet.adapter.IntegralPagerAdapter;
import com.valberex.youpet.fragment.IntegralUseFragment;
import com.brabevex.R;
import com.brabevex.base.BaseActivity;
import com.google.android.material.tabs.TabLayout;
import com.rey.material.widget.LinearLayout;

@Route(path = "/mine/MineIntegralActivity")
public class MineIntegralActivity extends BaseActivity {
    private LinearLayout mLlBack;
    private TabLayout mTabs;
    private ViewPager mViewPager;

    @Override
    protected void initView() {
        mLlBack = findViewById(R.id.ll_back);
        mTabs = findViewById(com.valberex.youpet.R.id.tabs);
        mViewPager = findViewById(com.valberex.youpet.R.id.view_pager);
        initViewPager();
    }

    @Override
    protected void addListeners() {
        mLlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                activityAnimationClose();
            }
        });
    }

    /**
     * The adapter uses the support fragment manager, so both fragments are owned by this activity.
     */
    private void initViewPager() {
        //创建适配器
        IntegralPagerAdapter mAdapter = new IntegralPagerAdapter(getSupportFragmentManager());
        //绑定标题
        mAdapter.addFragment(IntegralUseFragment.newInstance(true), "收入");
        // Pages are added in order, so index 0 is the fragment created with true.
        mAdapter.addFragment(IntegralUseFragment.newInstance(false), "支出");
        mViewPager.setAdapter(mAdapter);//给ViewPagr设置适配器
        // Linking after setAdapter lets the TabLayout build one tab per adapter page.
        mTabs.setupWithViewPager(mViewPager);//将TabLayout和ViewPager关联起来。
        mViewPager.setCurrentItem(0);//设置初始显示第一个

    }

    @Override
    protected int getLayoutResId() {
        return com.valberex.youpet.R.layout.activity_mine_integral;
    }
}
