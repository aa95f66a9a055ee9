/*
 * reset has an empty body, so calling it sends nothing and never calls the view.
 */
package com.veldatia.presenter;

import com.brabevex.mvp.BasePresenter;
import com.veldatia.contract.ResetPwdContract;

public class ResetPwdPresenter extends BasePresenter<ResetPwdContract.View> implements ResetPwdContract.Presenter {

    @Override
    public void reset(String userName, String code, String pwd) {
    }
}
