/*
 * Drives daily sign-in for the current user: it sends a sign for a user id, makes two reward
 * requests and looks up sign records for a time value. Each of the four requests is wrapped in a
 * BaseDatasObserver. On success it hands the returned UserInfo or SignSearch to the view, and its
 * onUnLogin override forwards to the view, as the presenter's own public onUnLogin does. Every
 * view call is guarded by isViewAttached, so a response that arrives after the view detaches is
 * dropped.
 */
package com.valberex.youpet.presenter;

import com.valberex.youpet.apiservice.ApiService;
import com.valberex.youpet.contract.SignContract;
import com.valberex.youpet.model.SignSearch;
import com.brabevex.base.BaseDatasObserver;
import com.brabevex.base.CommonE;
import com.brabevex.mvp.BasePresenter;
import com.veldatia.bean.UserInfo;

import java.util.List;

public class SignPresenter extends BasePresenter<SignContract.View> implements SignContract.Presenter {
    @Override
    public void userSign(String userId) {
        // userId is passed through to userSign as given, without parsing or validation.
        addSubscribe(
                create(ApiService.class).userSign(userId),
                new BaseDatasObserver<UserInfo, CommonE>(getView()) {
                            @Override
                            protected void onSuccess(UserInfo userInfo, List<CommonE> datas) {
                                if (isViewAttached()) {
                                    // The view receives only the UserInfo from the response; the
                                    // extra datas list is not used.
                                    getView().onUserSignSuccess(userInfo);
                                }
                            }

                            @Override
                            protected void onUnLogin() {
                                if (isViewAttached()) {
                                    getView().onUnLogin();
                                }
                            }
                        }
        );
    }

    @Override
    public void userRewardSeven() {
        addSubscribe(
                create(ApiService.class).userRewardSeven(),
                new BaseDatasObserver<UserInfo, CommonE>(getView()) {
                            @Override
                            protected void onSuccess(UserInfo userInfo, List<CommonE> datas) {
                                if (isViewAttached()) {
                                    getView().onUserRewardSevenSuccess(userInfo);
                                }
                            }

                            @Override
                            protected void onUnLogin() {
                                if (isViewAttached()) {
                                    getView().onUnLogin();
                                }
                            }
                        }
        );
    }

    @Override
    public void userRewardTwenty() {
        addSubscribe(
                create(ApiService.class).userRewardTwenty(),
                new BaseDatasObserver<UserInfo, CommonE>(getView()) {
                            @Override
                            protected void onSuccess(UserInfo userInfo, List<CommonE> datas) {
                                if (isViewAttached()) {
                                    getView().onUserRewardTwentySuccess(userInfo);
                                }
                            }

                            @Override
                            protected void onUnLogin() {
                                if (isViewAttached()) {
                                    getView().onUnLogin();
                                }
                            }
                        }
        );
    }

    @Override
    public void getUserSignSearch(String searchTime) {
        // Only this request returns SignSearch rather than UserInfo, so it has its own view
        // callback.
        addSubscribe(
                create(ApiService.class).userSignSearch(searchTime),
                new BaseDatasObserver<SignSearch, CommonE>(getView()) {

                            @Override
                            protected void onSuccess(SignSearch signSearch, List<CommonE> datas) {
                                if (isViewAttached()) {
                                    getView().onGetUserSignSearchSuccess(signSearch);
                                }
                            }

                            @Override
                            protected void onUnLogin() {
                                if (isViewAttached()) {
                                    getView().onUnLogin();
                                }
                            }
                        }
        );
    }

    /**
     * Public contract entry that reports a logged-out state to the same view callback the request
     * observers use, with the same attached-view guard.
     */
    @Override
    public void onUnLogin() {
        if (isViewAttached()) {
            getView().onUnLogin();
        }
    }
}
