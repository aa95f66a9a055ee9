/*
 * Loads a pet's detail and saves edits. Edit is overloaded with and without multipart parts, and
 * onEditSuccess is the view's only save callback.
 */
package com.valberex.youpet.contract;

import com.valberex.youpet.model.Pet;
import com.valberex.youpet.model.PetAdd;
import com.brabevex.mvp.IView;

import java.util.List;

import okhttp3.MultipartBody;

public interface PetEditContract {
    interface View extends IView {
        void onEditSuccess();

        void onGetPetDetailSuccess(Pet data);
    }

    interface Presenter {
        void Edit(PetAdd add, List<MultipartBody.Part> partList);

        void Edit(PetAdd add);

        void getPetDetail(String id);
    }
}
