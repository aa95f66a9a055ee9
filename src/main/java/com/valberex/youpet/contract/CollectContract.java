/*
 * Pairs an auth request (name, cert type, ID card number and multipart file parts) with success or
 * coded-failure view callbacks.
 */
package com.valberex.youpet.contract;

import com.brabevex.mvp.IView;

import java.util.List;

import okhttp3.MultipartBody;

public interface CollectContract {
    interface View extends IView {
        void onAuthSuccess();

        void onAuthFail(int code, String msg);
    }

    interface Presenter {
        void auth(String name, long certType, String idCard, List<MultipartBody.Part> partList);
    }
}
