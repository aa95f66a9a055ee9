package com.brabevex.mvp;

/**
 * Description: Presenter基类，所有存在控制器都需要继承
 */

public interface IPresenter<V extends IView> {
    /**
     * 绑定view,一般在初始化中调用该方法
     */
    void attachView(V view);

    /**
     * 绑定view,一般在onDestroy中调用
     */
    void detachView();

    /**
     * 是否与View建立连接
     * 每次调用业务请求的时候都要出先调用方法检查是否与View建立连接
     */
    boolean isViewAttached();

    /**
     * 获取View
     */
    V getView();
}
