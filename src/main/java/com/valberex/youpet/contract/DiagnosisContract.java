/*
 * Declares a view with a single success callback and a presenter with no methods.
 */
package com.valberex.youpet.contract;

import com.brabevex.mvp.IView;

public interface DiagnosisContract {
    interface View extends IView {
        void onGetSuccess();
    }

    interface Presenter {
    }
}
