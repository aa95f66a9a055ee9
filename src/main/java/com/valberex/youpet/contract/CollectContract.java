/*
 * Pairs an auth request (pet id, catch time, signature and multipart file parts) with success or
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
        void auth(String petId, long catchTime, String sign, List<MultipartBody.Part> partList);
    }
}
