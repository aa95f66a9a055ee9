/*
 * getPetDetail looks up one pet by its string id and returns it to onGetPetDetailSuccess.
 */
package com.valberex.youpet.contract;

import com.valberex.youpet.model.Pet;
import com.brabevex.mvp.IView;

public interface PetDetailContract {
    interface View extends IView {
        void onGetPetDetailSuccess(Pet data);
    }

    interface Presenter {
        void getPetDetail(String id);
    }
}
