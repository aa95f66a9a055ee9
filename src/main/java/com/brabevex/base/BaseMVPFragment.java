/*
 * Fragment base that creates its presenter in onCreate and attaches itself to it as the IView, so
 * the presenter is ready before BaseFragment's onCreateView runs initData. The presenter is
 * detached and dropped in onDestroy.
 */
package com.brabevex.base;

import android.os.Bundle;

import com.brabevex.mvp.IPresenter;
import com.brabevex.mvp.IView;

public abstract class BaseMVPFragment<P extends IPresenter> extends BaseFragment implements IView {

    public P presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        if (presenter != null) presenter.attachView(this);
    }

    protected abstract P createPresenter();

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
    }
}
