/*
 * Fetches pet classes for one pet type or for all, and delivers them as a map from a string key to
 * PetList lists.
 */
package com.valberex.youpet.contract;

import com.valberex.youpet.model.PetList;
import com.brabevex.mvp.IView;

import java.util.List;
import java.util.Map;

public interface PetKindsContract {
    interface View extends IView {
        void onGetPetListSuccess(Map<String, List<PetList>> petLists);
    }

    interface Presenter {
        void getPetClassListByType(String petType);

        void getPetClassListAll();
    }
}
