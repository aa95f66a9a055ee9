/*
 * The view properties the retired kotlin-android-extensions plugin generated for the layout
 * activity_discern_camera: one extension property per view id that DiscernCameraActivity uses.
 */
package kotlinx.android.synthetic.main.activity_discern_camera

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.cjt2325.cameralibrary.jCameraview
import com.valberex.youpet.R

val Activity.jcameraview: jCameraview get() = findViewById<jCameraview>(R.id.jcameraview)!!
val Activity.tv_title: TextView get() = findViewById<TextView>(R.id.tv_title)!!
val Activity.view_take_pic: View get() = findViewById<View>(R.id.view_take_pic)!!
val Activity.ll_back: View get() = findViewById<View>(R.id.ll_back)!!
val Activity.img: View get() = findViewById<View>(R.id.img)!!
val Activity.img_cache: ImageView get() = findViewById<ImageView>(R.id.img_cache)!!
