/*
 * Shows a paged list of point records, either income or spending, as chosen by the flag passed to
 * newInstance and read back in onCreate. Each time the fragment resumes, and on every
 * pull-to-refresh, the first page is requested. The fresh-load callback replaces the list and
 * resets the page counter. Load-more requests the page after the counter, and its callback
 * increments the counter and appends. The adapter is given the same list object, so the callbacks
 * change it in place and then call notifyDataSetChanged.
 */
package com.valberex.youpet.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valberex.youpet.R
import com.valberex.youpet.adapter.IntegralUseAdapter
import com.valberex.youpet.contract.IntegralContract
import com.valberex.youpet.model.Integral
import com.valberex.youpet.presenter.IntegralPresenter
import com.brabevex.base.BaseListData
import com.brabevex.base.BaseMVPFragment
import com.rey.material.widget.TextView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.veldatia.activity.LoginActivity

/**
 * 积分使用记录表
 *
 */
class IntegralUseFragment : BaseMVPFragment<IntegralPresenter?>(), IntegralContract.View {

    private var mAdapter: IntegralUseAdapter? = null
    /**
     * The adapter holds this list, and the shown code only clears and appends to it.
     */
    private var datas = ArrayList<Integral>()
    /**
     * Every request asks for 20 records.
     */
    private var size = 20
    /**
     * Starts at 0 and becomes 1 after a fresh load, so the first load-more after a refresh asks
     * for page 2.
     */
    private var page = 0

    /**
     * Set in onCreate from the arguments, before views are built. It is passed both to the adapter
     * and to every request.
     */
    private var isIncome = false
    private var param2: String? = null

    private lateinit var mRecyclerView: RecyclerView
    private lateinit var refreshLayout: SmartRefreshLayout
    private lateinit var mRlNoData: RelativeLayout
    private lateinit var mRlUnLogin: RelativeLayout
    private lateinit var mTvGoLogin: TextView
    override fun getLayoutResId(): Int {
        return R.layout.fragment_integral
    }

    override fun initData() {}

    override fun createPresenter(): IntegralPresenter {
        return IntegralPresenter()
    }

    override fun initView(view: View) {
        mRlNoData = view.findViewById(R.id.rl_no_data)
        mRlUnLogin = view.findViewById(R.id.rl_un_login)
        mTvGoLogin = view.findViewById(R.id.tv_go_login)
        refreshLayout = view.findViewById(R.id.refreshLayout)
        // This view id comes from another module's R class.
        mRecyclerView = view.findViewById(com.xing.usercenter.R.id.recycler_view)
        setRecycler()
    }

    override fun addListeners() {
        refreshLayout.setOnRefreshListener {
            // A refresh always asks for page 1. The counter is only reset when the result arrives
            // in onShowFreshIntegral.
            presenter!!.getIntegrals(1, size, isIncome)
        }
        refreshLayout.setOnLoadMoreListener {
            // The next page is asked for and the counter is raised when it arrives, so a failed
            // request asks for the same page again. For example, if page is 1, this asks for page 2.
            presenter!!.loadMoreIntegrals(page + 1, size, isIncome)
        }
        mTvGoLogin.setOnClickListener { startActivity(Intent(mContext, LoginActivity::class.java)) }
        // Uses `mAdapter!!`, so it must run after initView has created the adapter in setRecycler.
        mAdapter!!.setOnItemClickListener { adapter, _, position ->

        }
    }

    private fun setRecycler() {
        mRecyclerView.setItemAnimator(DefaultItemAnimator())
        mAdapter = IntegralUseAdapter(R.layout.item_integral_use, datas, isIncome)
        mRecyclerView.setLayoutManager(GridLayoutManager(mContext, 1))
        mRecyclerView.setAdapter(mAdapter)
    }

    override fun onResume() {
        super.onResume()
        // Reloads the first page on every resume, including when the fragment is first shown.
        presenter!!.getIntegrals(1, size, isIncome)
    }


    @SuppressLint("NotifyDataSetChanged")
    override fun onShowFreshIntegral(data: BaseListData<Integral>) {
        // Puts the counter back to 1 so that the next load-more continues with page 2.
        page = 1
        if (datas.size != 0) {
            datas.clear()
        }
        datas.addAll(data.getDatas())
        Log.i("TAG", "onShowFreshIntegral: " + datas.size)
        // An empty first page shows the no-data panel. Otherwise the panel is hidden and the list
        // is redrawn.
        if (datas.size == 0) {
            mRlNoData.visibility = View.VISIBLE
        } else {
            mRlNoData.visibility = View.GONE
        }
        mAdapter!!.notifyDataSetChanged()
        refreshLayout.finishRefresh()
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onShowMoreIntegral(data: BaseListData<Integral>) {
        page++
        datas.addAll(data.getDatas())
        Log.i("TAG", "onShowMoreIntegral: " + datas.size)
        // After appending, the size is zero only if both the earlier list and the new page were
        // empty.
        if (datas.size == 0) {
            mRlNoData.visibility = View.VISIBLE
        } else {
            mRlNoData.visibility = View.GONE
            mAdapter!!.notifyDataSetChanged()
        }
        refreshLayout.finishLoadMore()
    }

    override fun onUnLogin() {
        mRlUnLogin.visibility = View.VISIBLE
        // Turns off pull-to-refresh while logged out. The shown code leaves load-more enabled.
        refreshLayout.setEnableRefresh(false)
    }

    override fun showError() {
        // Ends whichever indicator is running, because either kind of request may have failed.
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
    }
    override fun hideLoading() {}
    override fun showLoading() {}

    companion object {
        private const val ARG_PARAM1 = "param1"
        private const val ARG_PARAM2 = "param2"

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param is_income 是否收入
         * @return A new instance of fragment IntegralUseFragment.
         */
        @JvmStatic
        fun newInstance(is_income: Boolean): IntegralUseFragment {
            val fragment = IntegralUseFragment()
            val args = Bundle()
            // Only the income flag is stored, so param2 is read back as null unless a caller adds
            // that key.
            args.putBoolean(ARG_PARAM1, is_income)
            fragment.arguments = args
            return fragment
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // getBoolean returns false when the key is missing, which means the spending list.
            isIncome = it.getBoolean(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }
}
