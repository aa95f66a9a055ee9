/*
 * Fetches one pet by id and passes the resulting Pet model to the detail view.
 */
package com.valberex.youpet.presenter;

import com.valberex.youpet.apiservice.ApiService;
import com.valberex.youpet.contract.PetDetailContract;
import com.valberex.youpet.model.Pet;
import com.brabevex.base.BaseObserver;
import com.brabevex.base.CommonE;
import com.brabevex.mvp.BasePresenter;

import java.util.List;

public class PetDetailPresenter extends BasePresenter<PetDetailContract.View> implements PetDetailContract.Presenter {
    @Override
    public void getPetDetail(String petId) {
        // The Pet is the result part of the response and the CommonE list is ignored. Only success
        // is forwarded, and only while the view is attached.
        addSubscribe(create(ApiService.class).getPetDetail(petId), new BaseObserver<Pet, CommonE>(getView()) {
            @Override
            protected void onSuccess(Pet result, List<CommonE> dataList) {
                if (isViewAttached()) {
                    getView().onGetPetDetailSuccess(result);
                }
            }
        });
    }
}
