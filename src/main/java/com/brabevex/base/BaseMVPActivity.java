/*
 * Activity base that creates a presenter during initData, attaches this activity to it as its
 * IView, and detaches and drops it in onDestroy; it also holds a lazily created loading dialog.
 */
package com.brabevex.base;

import com.brabevex.mvp.IPresenter;
import com.brabevex.mvp.IView;
import com.brabevex.widget.LoadingViewDialog;

/**
 * @Describe presenterActivity
 */
public abstract class BaseMVPActivity<P extends IPresenter> extends BaseActivity implements IView {

    public P presenter;
    private LoadingViewDialog loadingDialog;

    @Override
    protected void initData() {
        super.initData();
        presenter = createPresenter();
        // createPresenter may return null; onDestroy checks for that before detaching.
        if (presenter != null) presenter.attachView(this);
    }

    protected abstract P createPresenter();


    @Override
    protected abstract int getLayoutResId();

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
    }


    /**
     * The dialog is built once from mContext; afterwards it is only retitled and shown if hidden.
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
}
