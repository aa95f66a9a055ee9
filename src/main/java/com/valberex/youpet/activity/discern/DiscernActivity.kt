/*
 * Shows a pet recognition result (the user's original photo, a reference icon, a name and a
 * description) and lets the user run recognition again. The launching intent supplies the animal
 * type, whether the photo came from the camera, and a Discern result. initData renders that result
 * through setData, which also rebuilds dataList, the URI list the ImageWatcherHelper pages through
 * when either image is tapped. Retrying either reopens DiscernCameraActivity or picks one gallery
 * image and uploads it through the presenter as multipart field "img". The first result that comes
 * back in onPetDiscernSuccess is then rendered the same way.
 */
package com.valberex.youpet.activity.discern

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.util.SparseArray
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.valberex.youpet.AppApplication
import com.valberex.youpet.R
import com.valberex.youpet.contract.DiscernContract
import com.valberex.youpet.model.Discern
import com.valberex.youpet.presenter.DiscernPresenter
import com.valberex.youpet.utils.GlideLoader
import com.valberex.youpet.view.JustifyTextView
import com.valberex.youpet.view.imagewatcher.CustomDotIndexProvider
import com.valberex.youpet.view.imagewatcher.CustomLoadingUIProvider2
import com.valberex.youpet.view.imagewatcher.GlideSimpleLoader
import com.valberex.youpet.view.imagewatcher.ImageWatcherHelper
import com.brabevex.base.BaseMVPActivity
import com.lcw.library.imagepicker.ImagePicker
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.Picasso
import com.veldatia.util.FileUtil

import java.io.File

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

@Route(path = "/discern/DiscernActivity")
class DiscernActivity : BaseMVPActivity<DiscernPresenter>(), DiscernContract.View {

    /**
     * Full-screen image viewer set up in initView with Glide loading, a dot index and a loading UI
     * provider; show depends on it being assigned.
     */
    private var iwHelper: ImageWatcherHelper? = null

    /**
     * Overwritten in initData from the "type" extra, then passed unchanged to the camera screen
     * and to petDiscern.
     */
    private var type: String = "dog"
    /**
     * True when the result came from the camera flow; it decides what the retry button does.
     */
    private var isTake = false

    /**
     * Kept in the same order as the viewer's SparseArray: index 0 is the original photo file, and
     * index 1 is the icon URL when one exists.
     */
    private val dataList: MutableList<Uri> = ArrayList()

    private var imgPath: String? = null

    /**
     * 初始化Presenter
     *
     * @return 返回Presenter
     */
    override fun createPresenter(): DiscernPresenter {
        return DiscernPresenter()
    }

    /**
     * 加载布局文件
     *
     * @return 布局文件id
     */
    override fun getLayoutResId(): Int {
        return R.layout.activity_discern
    }

    /**
     * 初始化控件
     */
    override fun initView() {
        iwHelper = ImageWatcherHelper.with(this, GlideSimpleLoader())
                .setIndexProvider(CustomDotIndexProvider())
                .setLoadingUIProvider(CustomLoadingUIProvider2())
    }

    private fun show(clickedImage: ImageView) {
        // Keys 0 and 1 pair each thumbnail with the entry at the same position in dataList.
        val imgs = SparseArray<ImageView>()
        imgs.put(0, findViewById(R.id.img_ori))
        imgs.put(1, findViewById(R.id.img_icon))
        iwHelper!!.show(clickedImage, imgs, dataList)
    }

    override fun showLoading() {}
    override fun showError() {}


    /**
     * 初始化数据
     */
    override fun initData() {
        super.initData()
        // Both casts need their extras present: "type" must be a String and "discern" a Discern.
        type = intent.getStringExtra("type") as String
        isTake = intent.getBooleanExtra("isTake", false)
        setData(intent.getSerializableExtra("discern") as Discern)
    }

    @SuppressLint("SetTextI18n")
    private fun setData(discern: Discern?) {
        if (discern != null) {
            // 图片列表与当前显示的结果保持一致
            dataList.clear()
            dataList.add(Uri.fromFile(File(discern.imgOriPath)))
            Picasso.with(mContext).load(File(discern.imgOriPath)).memoryPolicy(MemoryPolicy.NO_CACHE).placeholder(R.color.gray_7fa).into(findViewById<ImageView>(R.id.img_ori))
            // With an empty icon, dataList keeps one entry and the icon view shows only the gray
            // placeholder color. For example, an original-only result gives dataList size 1, so
            // addListeners ignores taps on the icon.
            if (discern.icon.isNotEmpty()) {
                dataList.add(Uri.parse(discern.icon))
                Picasso.with(mContext).load(discern.icon).memoryPolicy(MemoryPolicy.NO_CACHE).placeholder(R.color.gray_7fa).into(findViewById<ImageView>(R.id.img_icon))
            } else {
                Picasso.with(mContext).load(R.color.gray_7fa).memoryPolicy(MemoryPolicy.NO_CACHE).placeholder(R.color.gray_7fa).into(findViewById<ImageView>(R.id.img_icon))
            }
            findViewById<TextView>(R.id.tv_name).text = discern.name
            // Four leading tabs indent the first line of the justified description.
            findViewById<JustifyTextView>(R.id.tv_desc).text = "\t\t\t\t" + discern.desc
        }
    }

    /**
     * 添加监听器
     */
    override fun addListeners() {
        findViewById<View>(R.id.ll_back).setOnClickListener {
            // Clears the Valberex folder under filesDir before leaving; the system back key goes
            // through onBackPressed, which only finishes.
            deleteCache()
            finish()
            activityAnimationClose()
        }
        findViewById<View>(R.id.tv_again).setOnClickListener {
            if (isTake) {
                startActivity(Intent(mContext, DiscernCameraActivity::class.java).putExtra("type", type))
                activityAnimationOpen()
                // finish runs after the camera screen starts, so this result screen does not stay
                // on the back stack.
                finish()
            } else {
                // Request code 206 is matched in onActivityResult to tell this pick apart from
                // other results.
                chooseImg(206)
            }
        }
        findViewById<View>(R.id.img_ori).setOnClickListener { show(findViewById(R.id.img_ori)) }
        findViewById<View>(R.id.img_icon).setOnClickListener {
            // A size of 1 means setData added no icon, so there is no entry at index 1 to view.
            if (dataList.size != 1) {
                show(findViewById(R.id.img_icon))
            }
        }
    }

    private fun chooseImg(requestCode: Int) {
        ImagePicker.getInstance().setTitle("选择图片")
                .showCamera(false)
                .showImage(true)
                .showVideo(false)
                .setMaxCount(1)
                .setImageLoader(GlideLoader()).start(this, requestCode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data != null && resultCode == RESULT_OK && requestCode == 206) {
            // The picker returns the selected paths under "selectItems"; with a max count of 1,
            // only the first one matters.
            val items = data.getStringArrayListExtra("selectItems")!!
            if (items.isNotEmpty()) {
                Log.i("TAG", "onActivityResult: " + items[0])
                imgPath = items[0]
                val imgFile = File(items[0])
                // Sends the raw file bytes as application/octet-stream in form field "img", using
                // the file's own name.
                val imgBody = RequestBody.create(MediaType.parse("application/octet-stream"), imgFile)
                val imgpart = MultipartBody.Part.createFormData("img", imgFile.name, imgBody)
                presenter!!.petDiscern(type, imgpart)
                // The loading view stays up until onPetDiscernSuccess or hideLoading dismisses it.
                showLoadingView("玩命的查询中......")
            }
        }
    }

    private fun deleteCache() {
        FileUtil.deleteDirWihtFile(File(AppApplication.getInstance().applicationContext.filesDir.absolutePath + File.separator + "Valberex"))
    }

    override fun onPetDiscernSuccess(discerns: List<Discern>) {
        hideLoadingView()
        // An empty list leaves the previous result and dataList as they were; otherwise only the
        // first match is shown.
        if (discerns.isNotEmpty()) {
            setData(discerns[0].setImgOriPath(imgPath))
        }
    }

    override fun hideLoading() {
        hideLoadingView()
    }


    override fun onBackPressed() {
        finish()
    }
}
