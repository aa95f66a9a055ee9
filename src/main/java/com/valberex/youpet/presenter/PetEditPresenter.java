/*
 * Edits an existing pet and loads its current details for the edit form. The two Edit overloads
 * send the same PetAdd fields, including the pet id and the image URLs already stored. One adds
 * newly picked image parts and one does not, and both end in onEditSuccess. getPetDetail is the
 * same Pet request used by the detail screen, here reporting to the edit view.
 */
package com.valberex.youpet.presenter;

import com.valberex.youpet.apiservice.ApiService;
import com.valberex.youpet.contract.PetEditContract;
import com.valberex.youpet.model.Pet;
import com.valberex.youpet.model.PetAdd;
import com.brabevex.base.BaseObserver;
import com.brabevex.base.CommonE;
import com.brabevex.base.CommonL;
import com.brabevex.mvp.BasePresenter;

import java.util.List;

import okhttp3.MultipartBody;

public class PetEditPresenter extends BasePresenter<PetEditContract.View> implements PetEditContract.Presenter {
    /**
     * Use this overload when new images were picked. The parts go after the form fields, while
     * getOldImgUrls carries the images already on record.
     */
    @Override
    public void Edit(PetAdd petAdd, List<MultipartBody.Part> images) {
        addSubscribe(create(ApiService.class)
                .petEdit(petAdd.getId(),petAdd.getOldImgUrls(),petAdd.getNickName(), petAdd.getBirth(),
                        petAdd.getSex(), petAdd.isSterilization(), petAdd.getType(), petAdd.getKindId(),
                        petAdd.getSource(), petAdd.getSign(),
                        petAdd.getVaccines(), petAdd.getCases(), images)
                , new BaseObserver<CommonE, CommonL>(getView()) {
            @Override
            protected void onSuccess(CommonE result, List<CommonL> dataList) {
                if(isViewAttached()){
                    getView().onEditSuccess();
                }
            }
        });
    }

    @Override
    public void Edit(PetAdd petAdd) {
        addSubscribe(create(ApiService.class)
                        .petEdit(petAdd.getId(),petAdd.getOldImgUrls(),petAdd.getNickName(), petAdd.getBirth(),
                                petAdd.getSex(), petAdd.isSterilization(), petAdd.getType(), petAdd.getKindId(),
                                petAdd.getSource(), petAdd.getSign(),
                                petAdd.getVaccines(), petAdd.getCases())
                , new BaseObserver<CommonE, CommonL>(getView()) {
            @Override
            protected void onSuccess(CommonE result, List<CommonL> dataList) {
                if(isViewAttached()){
                    getView().onEditSuccess();
                }
            }
        });
    }

    @Override
    public void getPetDetail(String id) {
        // Only success is forwarded to the view; this observer overrides no failure or
        // not-logged-in hook.
        addSubscribe(create(ApiService.class)
                .getPetDetail(id), new BaseObserver<Pet, CommonE>(getView()) {
            @Override
            protected void onSuccess(Pet result, List<CommonE> dataList) {
                if(isViewAttached()){
                    getView().onGetPetDetailSuccess(result);
                }
            }
        });
    }
}
