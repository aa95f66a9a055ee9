/*
 * Shows the user's collected articles in a single-column list with pull-to-refresh and load-more
 * paging, and passes fetch and un-collect requests to the presenter. Presenter callbacks replace
 * or extend the shared datas list, which the adapter reads directly, so each change is followed by
 * an adapter notify. Un-collecting an article vibrates, broadcasts its id, removes its row and
 * shows the empty view once nothing is left. addListeners dereferences mAdapter with !!, so
 * setRecycler must run before it.
 */
package com.valberex.youpet.activity.mine

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.alibaba.android.arouter.facade.annotation.Route
import com.valberex.youpet.R
import com.valberex.youpet.activity.main.ArticleDetailActivity
import com.valberex.youpet.adapter.HomePageAdapter
import com.valberex.youpet.contract.MineCollectContract
import com.valberex.youpet.model.HomeArticle
import com.valberex.youpet.presenter.MineCollectPresenter
import com.brabevex.base.BaseListData
import com.brabevex.base.BaseMVPActivity
import com.brabevex.util.utils.VibratorUtil
import com.veldatia.activity.LoginActivity
import kotlinx.android.synthetic.main.activity_mine_collect.*

@SuppressLint("NotifyDataSetChanged")
@Route(path = "/mine/MineCollectActivity")
class MineCollectActivity: BaseMVPActivity<MineCollectPresenter>(), MineCollectContract.View {

    // The adapter holds this same list, so changes here show on screen only after a notify call.
    // Entries are nullable, so readers force-unwrap them before using id.
    private val datas = arrayListOf<HomeArticle?>()
    private var mAdapter: HomePageAdapter? = null

    // Refresh sets this back to 1 and load-more asks for the page after it, incrementing it when
    // that page arrives. For example, after the first load the next scroll asks for page 2 with
    // size 20.
    private var page = 1
    private var size = 20

    override fun createPresenter(): MineCollectPresenter {
        return MineCollectPresenter()
    }

    override fun initView() {

    }

    override fun initData() {
        super.initData()
        // Requests page 1 directly, which matches the starting value of page.
        presenter!!.getHomeArticles(1, size)
    }

    override fun setRecycler() {
        mAdapter = HomePageAdapter(mContext, datas)
        recycler_view.layoutManager = GridLayoutManager(mContext, 1)
        recycler_view.adapter = mAdapter
    }

    override fun addListeners() {
        ll_back.setOnClickListener {
            finish()
            activityAnimationClose()
        }
        tv_go_login!!.setOnClickListener {
            startActivity(Intent(mContext, LoginActivity::class.java))
            activityAnimationOpenUpDown()
        }
        mAdapter!!.setOnItemClickListener(object :HomePageAdapter.OnItemClickListener{
            override fun onLoveClick(position: Int) {
                val article = datas[position]
                // The position goes along with the request, so onPetUnLoveSuccess can remove the
                // same row.
                presenter!!.petUnLove(article!!.id, position)
            }

            override fun onItemClick(position: Int) {
                startActivity(Intent(mContext, ArticleDetailActivity::class.java).putExtra("ID", datas[position]!!.id))
                activityAnimationOpen()
            }
        })
        refreshLayout.setOnRefreshListener {
            page = 1
            presenter!!.getHomeArticles(page, size)
        }
        refreshLayout.setOnLoadMoreListener {
            // The next page is asked for; page goes up when it arrives, so a failed request asks
            // for the same page again.
            presenter!!.loadMoreHomeArticles(page + 1, size)
        }
    }

    override fun onUnLogin() {
        // Only reveals the empty view and leaves the list unchanged.
        rl_no_data.visibility = View.VISIBLE
    }

    override fun showError() {
        // Both indicators are finished because this callback does not say whether a refresh or a
        // load-more failed.
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
    }

    override fun onPetLoveSuccess(position: Int) {

    }

    override fun onPetUnLoveSuccess(position: Int) {
        VibratorUtil.vibrate(mContext, 100)
        // let other screens know this article is no longer collected
        sendBroadcast(Intent("UN_LOVE").putExtra("ID", datas[position]!!.id))
        // The id is read before removeAt, because after removal this position holds the next
        // article.
        datas.removeAt(position)
        mAdapter!!.notifyItemRemoved(position)
        if (datas.size == 0) {
            rl_no_data.visibility = View.VISIBLE
        }
    }

    override fun onShowFreshArticle(data: BaseListData<HomeArticle>) {
        // Resetting here means the next load-more requests page 2.
        page = 1
        if (datas.size != 0) {
            datas.clear()
        }
        datas.addAll(data.datas)
        if (datas.size != 0) {
            rl_no_data.visibility = View.GONE
        }else {
            rl_no_data.visibility = View.VISIBLE
        }
        mAdapter!!.notifyDataSetChanged()
        refreshLayout!!.finishRefresh()
    }

    override fun onShowMoreArticle(data: BaseListData<HomeArticle>) {
        page += 1
        // An empty page only ends the load-more indicator and leaves the list and the empty view
        // as they are.
        if (data.datas.size != 0) {
            datas.addAll(data.datas)
        }else {
            refreshLayout!!.finishLoadMore()
            return
        }
        if (datas.size != 0) {
            rl_no_data.visibility = View.GONE
            mAdapter!!.notifyDataSetChanged()
        }else {
            rl_no_data.visibility = View.VISIBLE
        }
        refreshLayout.finishLoadMore()
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_mine_collect
    }

    override fun hideLoading() {

    }

    override fun showLoading() {

    }
}
