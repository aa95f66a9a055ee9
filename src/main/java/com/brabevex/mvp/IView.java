/*
 * Contract for screens that show loading and error states, with constants naming each state.
 */
package com.brabevex.mvp;

/**
 * Description: View基类
 */
public interface IView{

    int STATE_NORMAL = 0;//正常视图状态
    int STATE_LOADING = 1;//加载中视图状态
    int STATE_ERROR = 2;//错误视图状态

    void showLoading();

    void hideLoading();

    void showError();

}
