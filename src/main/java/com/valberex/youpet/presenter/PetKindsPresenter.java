/*
 * Loads pet classification lists from ApiService and delivers them to the attached view. Both
 * requests, one filtered by a type string and one unfiltered, end in the same onGetPetListSuccess
 * callback with a map from key to list of PetList, so the view cannot tell which request produced
 * a result.
 */
package com.valberex.youpet.presenter;

import com.valberex.youpet.apiservice.ApiService;
import com.valberex.youpet.contract.PetKindsContract;
import com.valberex.youpet.model.PetList;
import com.brabevex.base.BaseObserver;
import com.brabevex.mvp.BasePresenter;

import java.util.List;
import java.util.Map;

public class PetKindsPresenter extends BasePresenter<PetKindsContract.View> implements PetKindsContract.Presenter {

    @Override
    public void getPetClassListByType(final String type) {
        addSubscribe(create(ApiService.class).getPetClassListByType(type),
                new BaseObserver<Map<String, List<PetList>>, PetList>(getView()){
                    @Override
                    protected void onSuccess(Map<String, List<PetList>> map, List<PetList> datas) {
                        // The response can arrive after the view detaches, so the view is only
                        // called while it is still attached.
                        if (isViewAttached()) {
                            getView().onGetPetListSuccess(map);
                        }
                    }
                });
    }

    @Override
    public void getPetClassListAll() {
        addSubscribe(create(ApiService.class).getPetClassListAll(),
                new BaseObserver<Map<String, List<PetList>>, PetList>(getView()){
                    @Override
                    protected void onSuccess(Map<String, List<PetList>> map, List<PetList> datas) {
                        if (isViewAttached()) {
                            getView().onGetPetListSuccess(map);
                        }
                    }
                });
    }
}
