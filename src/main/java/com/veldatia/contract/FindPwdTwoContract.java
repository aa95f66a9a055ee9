/*
 * Final recovery step: submit phone, code, time, sign and the new password, then notify success.
 */
package com.veldatia.contract;

import com.brabevex.mvp.IView;

public interface FindPwdTwoContract {

    public interface View extends IView{
        void forgetPwdSuccess();
    }

    public interface Presenter{
        void forgetPwd(String phone,String code,String time,String sign,String newPwd);
    }
}
