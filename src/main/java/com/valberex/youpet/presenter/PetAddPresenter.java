/*
 * Creates a pet record by sending the fields of a PetAdd form together with uploaded image parts,
 * then tells the view that the pet was added.
 */
package com.valberex.youpet.presenter;

import com.valberex.youpet.apiservice.ApiService;
import com.valberex.youpet.contract.PetAddContract;
import com.valberex.youpet.model.PetAdd;
import com.brabevex.base.BaseObserver;
import com.brabevex.base.CommonE;
import com.brabevex.base.CommonL;
import com.brabevex.mvp.BasePresenter;

import java.util.List;

import okhttp3.MultipartBody;

public class PetAddPresenter extends BasePresenter<PetAddContract.View> implements PetAddContract.Presenter {
    @Override
    public void add(PetAdd petAdd, List<MultipartBody.Part> images) {

        // The form object is spread into separate arguments in the order that petAdd takes them,
        // so adding or reordering a field must match the ApiService signature. Only success is
        // forwarded; no failure or not-logged-in hook is overridden.
        addSubscribe(create(ApiService.class)
                .petAdd(petAdd.getNickName(), petAdd.getBirth(), petAdd.getSex(),
                        petAdd.isSterilization(), petAdd.getType(), petAdd.getKindId(),
                        petAdd.getSource(), petAdd.getSign(),
                        petAdd.getVaccines(), petAdd.getCases(), images),
                new BaseObserver<CommonE, CommonL>(getView()) {
            @Override
            protected void onSuccess(CommonE result, List<CommonL> dataList) {
                if (isViewAttached()) {
                    getView().onAddSuccess();
                }
            }
        });
    }
}
