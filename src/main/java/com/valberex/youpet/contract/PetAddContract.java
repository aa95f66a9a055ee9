/*
 * add sends a PetAdd model together with multipart file parts, and the view hears only of success
 * through onAddSuccess.
 */
package com.valberex.youpet.contract;

import com.valberex.youpet.model.PetAdd;
import com.brabevex.mvp.IView;

import java.util.List;

import okhttp3.MultipartBody;

public interface PetAddContract {
    interface View extends IView {
        void onAddSuccess();
    }

    interface Presenter {
        void add(PetAdd add, List<MultipartBody.Part> partList);
    }
}
