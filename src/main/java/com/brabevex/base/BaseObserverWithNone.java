/*
 * Observer for raw values with no response-code handling. It shows loading on start, hides it and
 * passes each value to onSuccess, and on error shows the view's error state, hides loading and
 * passes the error to ExceptionHandler.
 */
package com.brabevex.base;

import com.brabevex.http.ExceptionHandler;
import com.brabevex.mvp.IView;

import io.reactivex.observers.DisposableObserver;

public abstract class BaseObserverWithNone<T> extends DisposableObserver<T> {
    private IView baseView;

    public BaseObserverWithNone(IView view) {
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
    public void onNext(T data) {
        if (baseView != null) {
            baseView.hideLoading();
        }
        onSuccess(data);
    }

    /**
     * As in BaseObserver, an error ends the loading state and reaches the user through the view and
     * ExceptionHandler.
     */
    @Override
    public void onError(Throwable throwable) {
        if (baseView != null) {
            baseView.showError();
            baseView.hideLoading();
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

    protected abstract void onSuccess(T data);



}
