/*
 * Hosts a diagnosis screen on the MVP base activity: the base gets DiagnosisPresenter from
 * createPresenter, inflates the layout from getLayoutResId and then calls initView to bind the
 * vertical tab strip, the list and the multi-state container. The loading, success and error
 * callbacks the presenter can invoke leave the screen unchanged.
 */
package com.valberex.youpet.activity.diagnosis

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.valberex.youpet.R
import com.valberex.youpet.contract.DiagnosisContract
import com.valberex.youpet.presenter.DiagnosisPresenter
import com.brabevex.base.BaseMVPActivity
import com.kennyc.view.MultiStateView

import q.rorbin.verticaltablayout.VerticalTabLayout

@Route(path = "/diagnosis/DiagnosisActivity")
class DiagnosisActivity : BaseMVPActivity<DiagnosisPresenter>(), DiagnosisContract.View {

    private lateinit var mTabLayout: VerticalTabLayout
    private lateinit var mDiagnosisRv: RecyclerView
    private lateinit var mMsv: MultiStateView

    override fun createPresenter(): DiagnosisPresenter = DiagnosisPresenter()

    override fun getLayoutResId(): Int = R.layout.activity_diagnosis

    /**
     * Views are looked up once here and kept in lateinit fields, so reading them before initView
     * runs throws.
     */
    override fun initView() {
        mTabLayout = findViewById(R.id.tab_layout)
        mDiagnosisRv = findViewById(R.id.diagnosis_rv)
        mMsv = findViewById(R.id.msv)
    }

    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    override fun onGetSuccess() {
    }

    override fun showError() {
    }
}
