/*
 * Loads the signed-in user's profile as a UserInfo and shows it on the mine screen, or tells the
 * view that the user is not logged in.
 */
package com.valberex.youpet.presenter;

import com.valberex.youpet.apiservice.ApiService;
import com.valberex.youpet.contract.MineContract;
import com.brabevex.base.BaseDatasObserver;
import com.brabevex.base.CommonE;
import com.brabevex.mvp.BasePresenter;
import com.veldatia.bean.UserInfo;

import java.util.List;

public class MinePresenter extends BasePresenter<MineContract.View> implements MineContract.Presenter {
    @Override
    public void getUserInfo() {
        // UserInfo comes from the usercenter module and arrives as the result; the CommonE list is
        // unused.
        addSubscribe(create(ApiService.class).getUserInfo(), new BaseDatasObserver<UserInfo, CommonE>(getView()) {
            @Override
            protected void onSuccess(UserInfo result, List<CommonE> dataList) {
                if (isViewAttached()) {
                    getView().onGetUserInfoSuccess(result);
                }
            }

            @Override
            protected void onUnLogin() {
                if(isViewAttached()){
                    getView().onUnLogin();
                }
            }
        });
    }
}
