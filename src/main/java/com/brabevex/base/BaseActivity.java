/*
 * Base activity that runs fixed setup hooks in order: setBar, setContentView with the subclass's
 * layout, initView, setRecycler, initData, addListeners. It keeps itself as mContext, offers the
 * shared transition animations and ARouter navigation by path, and while resumed listens for
 * connectivity changes so a no-network tip shows over it when the device goes offline.
 */
package com.brabevex.base;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.brabevex.R;
import com.brabevex.receiver.NetworkChangeReceiver;

public abstract class BaseActivity extends AppCompatActivity {
    protected Context mContext;

    private NetworkChangeReceiver mNetworkChangeReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setBar();
        setContentView(getLayoutResId());
        initView();
        setRecycler();
        initData();
        addListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new receiver per resume: its onDestroy in onPause drops the activity it holds.
        mNetworkChangeReceiver = new NetworkChangeReceiver(this);
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mNetworkChangeReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mNetworkChangeReceiver, filter);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mNetworkChangeReceiver != null) {
            unregisterReceiver(mNetworkChangeReceiver);
            mNetworkChangeReceiver.onDestroy();
            mNetworkChangeReceiver = null;
        }
    }

    protected abstract int getLayoutResId();

    protected abstract void initView();

    /** Runs before setContentView, e.g. for window flags. */
    protected void setBar() {
    }

    protected void setRecycler() {
    }

    protected void initData() {
    }

    protected void addListeners() {
    }

    /**
     * Navigates through ARouter by route path, with no extras, then plays the opening transition.
     */
    public void goToActivity(String path) {
        ARouter.getInstance().build(path).navigation(this);
        activityAnimationOpen();
    }

    /**跳转Activity*/
    public void activityAnimationOpen() {
        overridePendingTransition(R.anim.activity_new, R.anim.activity_out);
    }

    //    界面下栏上拉进入
    public void activityAnimationOpenUpDown() {
        overridePendingTransition(R.anim.activity_new1, R.anim.activity_out1);
    }

    /**淡入淡出进入*/
    public void activityAnimationOpenAlpha() {
        overridePendingTransition(R.anim.anim_alpha_in, R.anim.anim_alpha_out);
    }

    /**关闭界面*/
    protected void activityAnimationClose() {
        overridePendingTransition(R.anim.activity_back, R.anim.activity_finish);
    }

    //    界面下滑退出界面
    protected void activityAnimationCloseUpDown() {
        overridePendingTransition(R.anim.activity_back1, R.anim.activity_finish1);
    }
}
