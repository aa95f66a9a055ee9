/*
 * RxJava observer for BaseResponse streams that drives an IView's loading and error states and
 * routes results to overridable hooks. onStart shows loading, onNext hides it and dispatches on
 * the response code, and onError shows the error view and hands the throwable to ExceptionHandler.
 */
package com.brabevex.base;

import com.brabevex.http.ApiException;
import com.brabevex.http.ExceptionHandler;
import com.brabevex.mvp.IView;
import com.brabevex.util.utils.PreferenceUtil;

import io.reactivex.observers.DisposableObserver;

import java.util.List;

public abstract class BaseDatasObserver <T, L> extends DisposableObserver<BaseResponse<T, L>> {
    private IView baseView;

    public BaseDatasObserver(IView view) {
        this.baseView = view;
    }


    @Override
    protected void onStart() {
        super.onStart();
        if (baseView != null) {
            baseView.showLoading();
        }
    }

    @Override
    public void onNext(BaseResponse<T, L> response) {
        if (baseView != null) {
            baseView.hideLoading();
        }

        int code = response.getCode();
        String msg = response.getMessage();
        // Both 200 and 0 count as success; the two-argument onSuccess runs before the no-argument
        // one.
        if (code == 200 || code == 0) {
            onSuccess(response.getData(), response.getList());
            onSuccess();
        } else if (code == ExceptionHandler.UN_LOGIN) {
            PreferenceUtil.setToken("");
            PreferenceUtil.setNickName("");
            PreferenceUtil.setUserName("");
            PreferenceUtil.setScore(0);
            onUnLogin();
        } else {
            if (baseView != null) {
                baseView.showError();
            }

            // Any other code is wrapped in an ApiException carrying the code and message and
            // passed through onError.
            onError(new ApiException(code, msg));
        }
    }

    @Override
    public void onError(Throwable throwable) {
        if (baseView != null) {
            baseView.showError();
        }

        throwable.printStackTrace();
        ExceptionHandler.handleException(throwable);
    }

    @Override
    public void onComplete() {
        if (baseView != null) {
            baseView.hideLoading();
        }
    }


    protected void onSuccess(T data, List <L> list) {
    }

    protected void onSuccess() {
    }

    protected void onUnLogin() {
    }
}
