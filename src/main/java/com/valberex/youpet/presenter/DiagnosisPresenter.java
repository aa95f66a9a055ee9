/*
 * Binds the diagnosis view to the shared presenter base and adds no requests of its own.
 */
package com.valberex.youpet.presenter;

import com.valberex.youpet.contract.DiagnosisContract;
import com.brabevex.mvp.BasePresenter;

public class DiagnosisPresenter extends BasePresenter<DiagnosisContract.View> implements DiagnosisContract.Presenter {
}
