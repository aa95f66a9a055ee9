/*
 * Lets the user pick dog or cat and then either open the camera screen or choose one album image.
 * The public petDiscern starts a recognition request for that choice through the presenter. On
 * success, the first match is tagged with the stored image path and sent, together with the type,
 * to the result screen. The selected type and the image path are fields shared between the click
 * handlers, the request and its callback.
 */
package com.valberex.youpet.fragment

import android.content.Intent
import android.view.View
import android.widget.ImageView
import com.valberex.youpet.R
import com.valberex.youpet.activity.discern.DiscernActivity
import com.valberex.youpet.activity.discern.DiscernCameraActivity
import com.valberex.youpet.contract.DiscernContract
import com.valberex.youpet.model.Discern
import com.valberex.youpet.presenter.DiscernPresenter
import com.valberex.youpet.utils.GlideLoader
import com.brabevex.base.BaseMVPFragment
import com.lcw.library.imagepicker.ImagePicker
import com.rey.material.widget.RelativeLayout
import dev.utils.app.ClickUtils
import okhttp3.MultipartBody

/**
 * 识别页面
 */
class DiscernFragment : BaseMVPFragment<DiscernPresenter>(), DiscernContract.View {

    private lateinit var mRlDog: RelativeLayout
    private lateinit var mRlCat: RelativeLayout
    private lateinit var mRlCamera: RelativeLayout
    private lateinit var mRlPic: RelativeLayout
    private lateinit var mImgDogChoose: ImageView
    private lateinit var mImgCatChoose: ImageView
    /**
     * Starts as "dog". The dog and cat handlers overwrite it, and both the camera intent and
     * petDiscern read it at the moment they run.
     */
    private var type = "dog"

    override fun getLayoutResId(): Int {
        return R.layout.fragment_discern
    }

    override fun initData() {}

    override fun createPresenter(): DiscernPresenter {
        return DiscernPresenter()
    }

    override fun initView(view: View) {
        mRlDog = view.findViewById(R.id.rl_dog)
        mRlCat = view.findViewById(R.id.rl_cat)
        mRlCamera = view.findViewById(R.id.rl_camera)
        mRlPic = view.findViewById(R.id.rl_pic)
        mImgDogChoose = view.findViewById(R.id.img_dog_choose)
        mImgCatChoose = view.findViewById(R.id.img_cat_choose)
    }

    override fun addListeners() {
        mRlDog.setOnClickListener {
            type = "dog"
            mImgDogChoose.visibility = View.VISIBLE
            mImgCatChoose.visibility = View.GONE
        }
        mRlCat.setOnClickListener {
            type = "cat"
            mImgDogChoose.visibility = View.GONE
            mImgCatChoose.visibility = View.VISIBLE
        }
        mRlCamera.setOnClickListener {
            startActivity(Intent(activity, DiscernCameraActivity::class.java)
                    .putExtra("type", type))
            activityAnimationOpen()
        }
        mRlPic.setOnClickListener {
            // Ignores a rapid second tap so the picker is not started twice.
            if (ClickUtils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            // 206 is handed to ImagePicker as the request code for this launch.
            chooseImg(206)
        }
    }

    /**
     * 使用开源框架Image Picker选择相册图片
     */
    private fun chooseImg(requestCode: Int) {
        // Limits the picker to a single still image from the album, with no camera tile and no
        // videos, and draws thumbnails through GlideLoader.
        ImagePicker.getInstance().setTitle("选择图片")
                .showCamera(false)
                .showImage(true)
                .showVideo(false)
                .setMaxCount(1)
                .setImageLoader(GlideLoader()) // 设置自定义图片加载
                .start(
                        activity, requestCode
                )
    }

    /**
     * Holds the path across the asynchronous request so that onPetDiscernSuccess can attach it to
     * the result.
     */
    private var imgPath: String? = null
    fun petDiscern(filePart: MultipartBody.Part?, imgPath: String?) {
        this.imgPath = imgPath
        showLoadingView("玩命的查询中......")
        // Sends the current dog or cat choice with the uploaded part. The `!!` throws if no
        // presenter is attached.
        presenter!!.petDiscern(type, filePart)
    }

    override fun onPetDiscernSuccess(discerns: List<Discern>) {
        // An empty list (no match) opens nothing.
        if (discerns.isEmpty()) return
        showLoadingView("玩命的查询中......")
        startActivity(Intent(activity, DiscernActivity::class.java)
                .putExtra("discern", discerns[0].setImgOriPath(imgPath))
                .putExtra("type", type))
        activityAnimationOpen()
    }

    override fun showLoading() {
    }

    /**
     * showLoading does nothing, so the loading view appears only through petDiscern's explicit
     * call and is removed here or in showError.
     */
    override fun hideLoading() {
        hideLoadingView()
    }

    override fun showError() {
        hideLoadingView()
    }
}
