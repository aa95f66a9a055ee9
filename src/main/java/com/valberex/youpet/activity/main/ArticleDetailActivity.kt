/*
 * Shows one article by the id passed in the "ID" intent extra. The presenter fetches the detail on
 * every resume and on pull-to-refresh, and the success callback fills the title, read count, love
 * icon, avatar and HTML body. Love toggling needs a stored token; its callbacks flip the icon,
 * vibrate and broadcast the change with the id. Sharing draws the WebView's full content into a
 * bitmap, stores it in MediaStore and offers its URI through a chooser.
 */
package com.valberex.youpet.activity.main

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.provider.MediaStore
import android.util.Log
import android.webkit.WebView
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.valberex.youpet.contract.ArticleDetailContract
import com.valberex.youpet.model.ArticleDetail
import com.valberex.youpet.presenter.ArticleDetailPresenter
import com.valberex.youpet.view.ArticleWebView
import com.brabevex.R
import com.brabevex.base.BaseMVPActivity
import com.brabevex.util.ToastUtil
import com.brabevex.util.utils.PreferenceUtil
import com.brabevex.util.utils.VibratorUtil
import com.brabevex.widget.CircleImageView
import com.rey.material.widget.ImageView
import com.rey.material.widget.LinearLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.squareup.picasso.Picasso

/**
 * ARouter registers this activity under this path, so other modules can open it by path instead of
 * by class.
 */
@Route(path = "/main/ArticleDetailActivity")
class ArticleDetailActivity:BaseMVPActivity<ArticleDetailPresenter>(),ArticleDetailContract.View {
    override fun getLayoutResId(): Int {
        return com.valberex.youpet.R.layout.activity_article_detail
    }
    private var mLlBack:LinearLayout?= null
    private var mTvTitle:TextView?= null
    private var mLlAction: LinearLayout?= null
    private var mImgHead: CircleImageView?= null
    private var mTvName:TextView?= null
    private var mTvReadCount:TextView?= null
    private var mImgLove:ImageView?= null
    private var mWebView:ArticleWebView?= null
    private var refreshLayout:SmartRefreshLayout?= null
    /**
     * Every presenter call dereferences this with !!, so a launch without the "ID" extra throws on
     * the first load in onResume.
     */
    private var id:String?= null
    override fun initView() {
        mLlBack = findViewById(R.id.ll_back)
        mTvTitle = findViewById(R.id.tv_title)
        mLlAction = findViewById(com.valberex.youpet.R.id.ll_action)
        mImgHead = findViewById(com.valberex.youpet.R.id.img_head)
        mTvName = findViewById(R.id.tv_title)
        mTvReadCount = findViewById(com.valberex.youpet.R.id.tv_read_count)
        mImgLove = findViewById(com.valberex.youpet.R.id.img_love)
        mWebView = findViewById(com.valberex.youpet.R.id.web_view)
        refreshLayout = findViewById(com.valberex.youpet.R.id.refreshLayout)
        // Only pull-down refresh is used here; there is no paged content to load more of.
        refreshLayout!!.setEnableLoadMore(false)
    }

    override fun initData() {
        super.initData()
        // The id is read here and used by onResume to load the article.
        id = intent.getStringExtra("ID")
    }

    override fun createPresenter(): ArticleDetailPresenter {
        return ArticleDetailPresenter()
    }

    override fun addListeners() {
        mLlBack!!.setOnClickListener { view ->
            finish()
            activityAnimationClose()
        }
        //ArticleDetail  只是分享图
        mLlAction!!.setOnClickListener { view -> share(captureWebView(mWebView)) }
        mImgLove!!.setOnClickListener{ view->
            val token = PreferenceUtil.getToken()
            // An empty token means no login, so a toast is shown and no request is sent.
            if(token.length>0){
                // The selected state mirrors the love state set by onGetArticleDetailSuccess and
                // the love callbacks, so it decides whether this tap loves or unloves.
                if(mImgLove!!.isSelected()){
                    presenter!!.petUnLove(id!!)
                }else{
                    presenter!!.petLove(id!!)
                }
            }else{
                ToastUtil.showToast("您还未登录")
            }
        }
        // A refresh refetches the whole detail, and onGetArticleDetailSuccess or showError stops
        // the refresh spinner.
        refreshLayout!!.setOnRefreshListener { presenter!!.getArticleDetail(id!!) }


    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, including the return from the share chooser, so the detail is
        // reloaded each time.
        showLoadingView("玩命加载中......")
        presenter!!.getArticleDetail(id!!)
    }

    override fun showLoading() {

    }

    override fun hideLoading() {
        hideLoadingView()
    }

    override fun showError() {
        hideLoadingView()
        refreshLayout!!.finishRefresh()
    }

    override fun onGetArticleDetailSuccess(article: ArticleDetail) {
        hideLoadingView()
        mTvTitle!!.text = article.title

        mImgLove!!.isSelected = article.isLoved
        // For example, a readCount of 42 is shown as "42次浏览".
        mTvReadCount!!.text = String.format("%d次浏览", article.readCount)
        // Any type other than these three falls back to the dog icon.
        when (article.type) {
            "dog" -> Picasso.with(mContext).load(com.valberex.youpet.R.mipmap.dog_icon).into(mImgHead)
            "cat" -> Picasso.with(mContext).load(com.valberex.youpet.R.mipmap.cat).into(mImgHead)
            "cattle" -> Picasso.with(mContext).load(com.valberex.youpet.R.mipmap.cattle).into(mImgHead)
            else -> Picasso.with(mContext).load(com.valberex.youpet.R.mipmap.dog_icon).into(mImgHead)
        }
        // The HTML body is loaded as a string with a null base URL, so relative links in the
        // content resolve against no host.
        mWebView!!.loadDataWithBaseURL(null, article.content, "text/html", "UTF-8", null)
        refreshLayout!!.finishRefresh()
    }

    override fun onPetLoveSuccess() {
        VibratorUtil.vibrate(mContext,100)
        mImgLove!!.isSelected = true
        // The broadcast carries the article id so receivers can update the matching item.
        sendBroadcast(Intent("LOVE").putExtra("ID",id))
    }

    override fun onPetUnLoveSuccess() {
        VibratorUtil.vibrate(mContext,100)
        mImgLove!!.isSelected = false
        sendBroadcast(Intent("UN_LOVE").putExtra("ID",id))
    }

    private fun share(bitmap: Bitmap?) {
        if (bitmap == null) {
            ToastUtil.showToast("获取资源失败")
            return
        }

        // insertImage saves the bitmap to the shared image store and returns a content URI string,
        // which is what the receiving app reads; it returns null when the store refuses the image.
        val inserted = MediaStore.Images.Media.insertImage(contentResolver, bitmap, null, null)
        if (inserted == null) {
            ToastUtil.showToast("获取资源失败")
            return
        }
        val uri = Uri.parse(inserted)

        val share = Intent()
        share.setAction(Intent.ACTION_SEND).setType("image/*").putExtra(Intent.EXTRA_STREAM, uri)
        val chooser = Intent.createChooser(share, "分享给好友")
        startActivity(chooser)
    }

    override fun onBackPressed() {
        hideLoadingView()
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        // clearHistory and destroy release the WebView, and the field is then nulled.
        mWebView!!.clearHistory();
        mWebView!!.destroy();
        mWebView = null;
    }
    /**
     * 通过Picture对整个WebView的内容进行截图
     */
    private fun captureWebView(webView: WebView?): Bitmap? {
        // The loading view stays up during the capture and is hidden on both return paths.
        showLoadingView("玩命获取资源中......")
        // capturePicture records the whole content, not just the visible part. A 1080×8000 page in
        // RGB_565 (2 bytes per pixel) needs about 17 MB.
        val picture = webView!!.capturePicture()
        val width = picture.width
        val height = picture.height
        Log.i("TAG", "captureWebView: " + height)
        // If either dimension is zero, for example before the content is laid out, null is
        // returned and share shows a failure toast.
        if (width > 0 && height > 0) {
            val bitmap: Bitmap
            bitmap = if (height > 7000) {
                Bitmap.createBitmap(width, height,
                        Bitmap.Config.RGB_565)
            } else {
                Bitmap.createBitmap(width, height,
                        Bitmap.Config.RGB_565)
            }
            val canvas = Canvas(bitmap)
            picture.draw(canvas)
            hideLoadingView()
            return bitmap
        }
        hideLoadingView()
        return null
    }

}
