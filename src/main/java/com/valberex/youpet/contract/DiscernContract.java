/*
 * Sends a pet type with one multipart file to petDiscern, and the view receives the resulting
 * Discern list.
 */
package com.valberex.youpet.contract;

import com.valberex.youpet.model.Discern;
import com.brabevex.mvp.IView;

import java.util.List;

import okhttp3.MultipartBody;

public interface DiscernContract {
    interface View extends IView {
        void onPetDiscernSuccess(List<Discern> data);
    }

    interface Presenter {
        void petDiscern(String type, MultipartBody.Part file);
    }
}
