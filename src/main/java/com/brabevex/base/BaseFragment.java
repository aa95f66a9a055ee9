/*
 * Base fragment that inflates a layout chosen by the subclass, runs fixed setup hooks, keeps the
 * attached context for dialogs and optionally binds to EventBus. onCreate registers and onDestroy
 * unregisters only when the concrete class carries BindEventBus. onCreateView calls initView,
 * looks up an optional loading view, then calls initData and addListeners, so subclasses can rely
 * on their views existing before data and listeners are set up.
 */
package com.brabevex.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.brabevex.R;
import com.brabevex.annotation.BindEventBus;
import com.brabevex.util.EventBusHelper;
import com.brabevex.widget.LoadingViewDialog;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseFragment extends Fragment {
    protected Context mContext;

    private LoadingViewDialog loadingDialog;
    private View mLoadingView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getClass() checks the runtime subclass, so the annotation must sit on the concrete
        // fragment.
        if (getClass().isAnnotationPresent(BindEventBus.class)) {
            EventBusHelper.register(this);
        }
    }


    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        this.mContext = context;

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup root, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutResId(), root, false);
        initView(view);
        // The loading_view id is optional; setting even a null click listener makes the view
        // clickable, so it absorbs taps instead of passing them to views below.
        mLoadingView = view.findViewById(R.id.loading_view);
        if (mLoadingView != null) {
            mLoadingView.setOnClickListener(null);
        }

        initData();
        addListeners();
        return view;
    }


    /**
     * Creates the dialog lazily from mContext, so the fragment must be attached first; later calls
     * only retitle it and show it if hidden.
     */
    public void showLoadingView(String msg) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingViewDialog(mContext, msg);
        }
        loadingDialog.setTitle(msg);

        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    protected void hideLoadingView() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }


    protected void initData() {

    }

    protected abstract void addListeners();

    protected abstract void initView(View view);

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getClass().isAnnotationPresent(BindEventBus.class)) {
            EventBus.getDefault().unregister(this);
        }
    }

    protected abstract int getLayoutResId();

    /**跳转Activity*/
    public void activityAnimationOpen() {
        // These transition helpers use getActivity(), so they must be called while the fragment is
        // attached.
        getActivity().overridePendingTransition(R.anim.activity_new, R.anim.activity_out);
    }

//    界面下栏上拉进入
    public void activityAnimationOpenUpDown() {
        getActivity().overridePendingTransition(R.anim.activity_new1, R.anim.activity_out1);
    }

    /**关闭界面*/
    protected void activityAnimationClose() {
        getActivity().overridePendingTransition(R.anim.activity_back, R.anim.activity_finish);
    }

    //    界面下滑退出界面
    protected void activityAnimationCloseUpDown() {
        getActivity().overridePendingTransition(R.anim.activity_back1, R.anim.activity_finish1);
    }

    /**
     * Navigates through ARouter by route path string, with no extras.
     */
    protected void gotoActivity(String path) {
        ARouter.getInstance().build(path).navigation();
    }
}
