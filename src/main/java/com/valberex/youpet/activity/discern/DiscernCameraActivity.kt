/*
 * Shows a live camera preview and turns one preview frame into a photo that is sent for pet
 * recognition. Tapping the capture view sets isTake. The next frame delivered to the preview
 * listener is rotated upright, shown frozen in img_cache, saved as a JPEG under app storage and
 * passed to the presenter's petDiscern as a multipart part. On success the first result opens
 * DiscernActivity with a shared-element transition. On failure the capture button comes back. The
 * camera view follows onResume/onPause, and preview is stopped on destroy.
 */
package com.valberex.youpet.activity.discern

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.YuvImage
import android.hardware.Camera
import android.os.Build
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.annotation.RequiresApi
import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityOptionsCompat
import com.alibaba.android.arouter.facade.annotation.Route
import com.valberex.youpet.AppApplication
import com.valberex.youpet.R
import com.valberex.youpet.contract.DiscernContract
import com.valberex.youpet.model.Discern
import com.valberex.youpet.presenter.DiscernPresenter
import com.cjt2325.cameralibrary.CameraInterface
import com.cjt2325.cameralibrary.listener.ErrorListener
import com.brabevex.base.BaseMVPActivity
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import kotlinx.android.synthetic.main.activity_discern_camera.*
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
@Route(path = "/discern/DiscernCameraActivity")
@SuppressLint("NewApi")
class DiscernCameraActivity : BaseMVPActivity<DiscernPresenter>(), DiscernContract.View {


    private var bitmap: Bitmap? = null

    private var path: String? = null

    private var type: String? = null

    /**
     * Shared between the click listener and the frame callback. It is cleared only after a request
     * is sent, so if saving returns null the flag stays true and the next frame tries again.
     */
    private var isTake = false

    override fun setBar() {
        window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)  //设置常亮
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//5.0及以上
            val decorView = window.decorView
            // Assigning replaces every other systemUiVisibility flag on the decor view; without the
            // light-status-bar flag the icons stay light on the black bar.
            val option = View.SYSTEM_UI_FLAG_VISIBLE
            decorView.systemUiVisibility = option
            window.statusBarColor = Color.BLACK
        }
    }

    override fun initView() {}

    override fun initData() {
        super.initData()
        type = intent.getStringExtra("type")
        // Any type other than "dog", null included, shows the cat title.
        tv_title.text = if ("dog" == type) "狗狗" else "猫咪"
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun addListeners() {
        view_take_pic.setOnClickListener {
            isTake = true
        }

        jcameraview.setErrorLisenter(object : ErrorListener {
            override fun onError() {
                val intent = Intent()
                // Result code 103 with an empty intent tells the caller the camera failed to open.
                setResult(103, intent)
                finish()
            }

            override fun AudioPermissionError() {
                Toast.makeText(this@DiscernCameraActivity, "请给点录音权限吗?", Toast.LENGTH_SHORT).show()
            }
        })

        ll_back.setOnClickListener {
            finish()
            activityAnimationClose()
        }

        img.setOnTouchListener { v, event ->
            jcameraview.setFocusViewWidthAnimation(event.x, event.y + 200)
            false
        }
    }

    override fun createPresenter(): DiscernPresenter {
        return DiscernPresenter()
    }

    private fun initDir(): String {
        val context = AppApplication.getInstance().applicationContext
        // The folder lives inside internal filesDir. Only the last level needs creating, and the
        // mkdir result is not checked.
        val rootDir = context.filesDir.absolutePath + File.separator + "Valberex"
        val root = File(rootDir)

        if (!root.exists()) {
            root.mkdir()
        }

        return rootDir
    }
    override fun showLoading() {

    }

    /**
     * Both success and error restore the capture button and hide the frozen frame, so the user can
     * shoot again.
     */
    override fun hideLoading() {
        hideLoadingView()
        view_take_pic.visibility = View.VISIBLE
        img_cache.visibility = View.GONE
    }

    override fun showError() {
        hideLoadingView()
        view_take_pic.visibility = View.VISIBLE
        img_cache.visibility = View.GONE
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_discern_camera
    }

    @SuppressLint("CheckResult")
    override fun onStart() {
        super.onStart()
    }

    override fun onResume() {
        super.onResume()
        jcameraview.onResume()
        jcameraview.setPreviewFrameListener { data, camera, previewWidth, previewHeight, previewFormat, rotation ->
            if (isTake) {
                // cameraId and frontId are both 0, so processBytes always takes the front branch
                // and rotates by rotation + 90. For rotation 0 the frame turns 90°.
                bitmap = processBytes(data, camera, 0, 0, 0, rotation + 90)
                img_cache.visibility = View.VISIBLE
                img_cache.setImageBitmap(bitmap)
                path = saveImg(initDir(), "distern", bitmap)
                if (path == null) return@setPreviewFrameListener

                val imgFile = File(path!!)
                // The file is sent as a form part named "img" under its own file name.
                val requestFile = RequestBody.create(MediaType.parse("application/octet-stream"), imgFile)
                val body = MultipartBody.Part.createFormData("img", imgFile.name, requestFile)

                presenter!!.petDiscern(type, body)

                showLoadingView("玩命的查询中......")
                isTake = false
            }
        }
    }

    private fun saveImg(dir: String, name: String, result: Bitmap?): String? {
        // The current-millis suffix gives each capture a new file, e.g. "_distern" followed by the
        // timestamp and ".jpg".
        val path = dir + File.separator + "_" + name + System.currentTimeMillis() + ".jpg"

        try {
            val fos = FileOutputStream(path)
            // A null bitmap throws here, is caught, and yields null just like a failed write.
            val compressed = result!!.compress(Bitmap.CompressFormat.JPEG, 100, fos)
            fos.close()

            // The path is returned only when compress reports success.
            if (compressed) return path

        } catch (e: Exception) {
            e.printStackTrace()
        }

        return null
    }

    override fun onPause() {
        super.onPause()
        jcameraview.onPause()
    }


    override fun onDestroy() {
        super.onDestroy()
        // Preview is stopped through the CameraInterface singleton after the activity is torn
        // down.
        CameraInterface.getInstance().doStopPreview()
    }



    private fun processBytes(data: ByteArray, camera: Camera, cameraId: Int, frontId: Int, backId: Int, nowAngle: Int): Bitmap {
        var bitmap: Bitmap? = null
        val parameters = camera.parameters
        val width = parameters.previewSize.width
        val height = parameters.previewSize.height
        // Size and format come from the camera parameters, not the listener's arguments. YuvImage
        // accepts only NV21 or YUY2 and throws otherwise.
        val yuv = YuvImage(data, parameters.previewFormat, width, height, null)

        val out = ByteArrayOutputStream()
        // The whole frame is encoded to JPEG at quality 100 and decoded back, since YuvImage
        // cannot produce a Bitmap directly.
        yuv.compressToJpeg(Rect(0, 0, width, height), 100, out)

        val bytes = out.toByteArray()
        val factory = BitmapFactory.Options()
        factory.inSampleSize = 1
        bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size, factory)

        val matrix = Matrix()

        // Front rotates by nowAngle and back by 360 - nowAngle. Any other id leaves the matrix as
        // identity.
        if (cameraId == frontId) {
            matrix.setRotate(nowAngle.toFloat())
        } else {
            if (cameraId == backId) {
                matrix.setRotate((360 - nowAngle).toFloat())
            }
        }
        // With a 90° matrix the sides swap, so a 1280x720 frame becomes 720x1280. Filtering
        // smooths the rotated pixels.
        return Bitmap.createBitmap(bitmap!!, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true)
    }

    override fun onPetDiscernSuccess(discerns: List<Discern>) {
        // Only the first result is forwarded; an empty list (no match) leaves the camera open for
        // another take. img_cache is the shared element under the name "img".
        if (discerns.isEmpty()) return
        ActivityCompat.startActivity(mContext,
                Intent(mContext, DiscernActivity::class.java).putExtra("discern", discerns[0].setImgOriPath(path)).putExtra("type", type).putExtra("isTake", true),
                ActivityOptionsCompat.makeSceneTransitionAnimation(this, img_cache!!, "img").toBundle())

        // Finishing 500 ms later lets the transition start from this activity's view first.
        view_take_pic.postDelayed({ finish() }, 500)
    }
}
