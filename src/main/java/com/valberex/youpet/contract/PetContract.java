/*
 * Pages the Pet list through fresh and more callbacks and deletes a pet by id.
 */
package com.valberex.youpet.contract;

import com.valberex.youpet.model.Pet;
import com.brabevex.base.BaseListData;
import com.brabevex.mvp.IView;

public interface PetContract {
    interface View extends IView {
        void onShowFreshPet(BaseListData<Pet> data);

        void onShowMorePet(BaseListData<Pet> data);

        void onPetDelete(int position);

        void onUnLogin();
    }

    interface Presenter {
        void getPets(int pageNo, int pageSize);

        void loadMorePets(int pageNo, int pageSize);

        /**
         * The request takes a String id and a list position, while the view's onPetDelete receives
         * only the position.
         */
        void petDelete(String id, int position);
    }
}
