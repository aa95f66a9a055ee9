/*
 * Pages through the user's pets and deletes single pets, passing each server result to the view.
 * getPets and loadMorePets send the same getPetList request and differ only in the view callback:
 * onShowFreshPet for a first or refreshed page, onShowMorePet for an appended page. The caller
 * therefore picks the callback by choosing the method, not by page number. Every request also
 * forwards its observer's onUnLogin signal to the view, guarded by isViewAttached.
 */
package com.valberex.youpet.presenter;

import com.valberex.youpet.apiservice.ApiService;
import com.valberex.youpet.contract.PetContract;
import com.valberex.youpet.model.Pet;
import com.brabevex.base.BaseDatasObserver;
import com.brabevex.base.BaseListData;
import com.brabevex.base.CommonL;
import com.brabevex.mvp.BasePresenter;

import java.util.List;

public class PetPresenter extends BasePresenter<PetContract.View> implements PetContract.Presenter {
    @Override
    public void getPets(int page, int pageSize) {
        // page and pageSize go to the server unchanged; no range check is made here.
        addSubscribe(create(ApiService.class).getPetList(page, pageSize),
                new BaseDatasObserver<BaseListData<Pet>, CommonL>(getView()){

                    @Override
                    protected void onSuccess(BaseListData<Pet> baseListData, List<CommonL> datas) {
                        if (isViewAttached()) {
                            getView().onShowFreshPet(baseListData);
                        }
                    }

                    @Override
                    protected void onUnLogin() {
                        if (isViewAttached()) {
                            getView().onUnLogin();
                        }
                    }
                });
    }

    @Override
    public void loadMorePets(int page, int pageSize) {
        addSubscribe(create(ApiService.class).getPetList(page, pageSize),
                new BaseDatasObserver<BaseListData<Pet>, CommonL>(getView()){

                    @Override
                    protected void onSuccess(BaseListData<Pet> baseListData, List<CommonL> datas) {
                        if (isViewAttached()) {
                            getView().onShowMorePet(baseListData);
                        }
                    }

                    @Override
                    protected void onUnLogin() {
                        if (isViewAttached()) {
                            getView().onUnLogin();
                        }
                    }
                });
    }

    @Override
    public void petDelete(String petId, int position) {
        // position is not sent to the server; the observer captures it and hands it back in
        // onPetDelete so the view knows which list row to drop.
        addSubscribe(create(ApiService.class).petDelete(petId),
                new BaseDatasObserver(getView()) {
                    @Override
                    protected void onSuccess() {
                        if (isViewAttached()) {
                            getView().onPetDelete(position);
                        }
                    }

                    @Override
                    protected void onUnLogin() {
                        if (isViewAttached()) {
                            getView().onUnLogin();
                        }
                    }
                });
    }
}
