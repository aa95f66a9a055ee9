/*
 * RxJava observer for BaseResponse streams that shows loading on start, hides it on each response
 * and on completion, and splits responses by code. Unlike BaseDatasObserver, only 200 counts as
 * success, and failures go to both onFail and onError.
 */
package com.brabevex.base;

import com.brabevex.http.ApiException;
import com.brabevex.http.ExceptionHandler;
import com.brabevex.mvp.IView;
import com.brabevex.util.utils.PreferenceUtil;

import io.reactivex.observers.DisposableObserver;

import java.util.List;

public abstract class BaseObserver<T, L> extends DisposableObserver<BaseResponse<T, L>> {
    private IView baseView;

    public BaseObserver(IView view) {
        this.baseView = view;
    }

    @Override
    public void onNext(BaseResponse<T, L> response) {
        if (baseView != null) {
            baseView.hideLoading();
        }

        int code = response.getCode();
        String msg = response.getMessage();
        if (code == 200) {
            onSuccess(response.getData(), response.getList());
            onSuccess();
        } else if (code == ExceptionHandler.UN_LOGIN) {
            PreferenceUtil.setToken("");
            PreferenceUtil.setNickName("");
            PreferenceUtil.setUserName("");
            PreferenceUtil.setScore(0);
            onFail(code, msg);
            // onFail runs first with the raw code and message; onError then shows the error view,
            // hides loading and passes the ApiException to ExceptionHandler.
            onError(new ApiException(code, msg));
        } else {
            onFail(code, msg);
            onError(new ApiException(code, msg));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (baseView != null) {
            baseView.showLoading();
        }
    }

    @Override
    public void onError(Throwable throwable) {
        if (baseView != null) {
            baseView.showError();
        }

        throwable.printStackTrace();
        if (baseView != null) {
            baseView.hideLoading();
        }
        ExceptionHandler.handleException(throwable);
    }

    @Override
    public void onComplete() {
        if (baseView != null) {
            baseView.hideLoading();
        }
    }

    protected void onFail(int code, String msg) {

    }

    protected void onUpFail() {

    }

    /**
     * The success hooks run in order: this one with data and list, then the no-argument one.
     */
    protected void onSuccess(T data, List<L> list) {

    }

    protected void onSuccess() {

    }
}
