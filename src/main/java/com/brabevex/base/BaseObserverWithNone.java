/*
 * Observer for raw values with no response-code handling. It shows loading on start, hides it and
 * passes each value to onSuccess, and on error only prints the stack trace.
 */
package com.brabevex.base;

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
     * Errors bypass both the view and ExceptionHandler.
     */
    @Override
    public void onError(Throwable throwable) {
        throwable.printStackTrace();
    }

    @Override
    public void onComplete() {
        if (baseView != null) {
            baseView.hideLoading();
        }
    }

    protected abstract void onSuccess(T data);



}
