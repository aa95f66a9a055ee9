/*
 * The view properties the retired kotlin-android-extensions plugin generated for the layout
 * activity_mine_collect: one extension property per view id that MineCollectActivity uses.
 */
package kotlinx.android.synthetic.main.activity_mine_collect

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.valberex.youpet.R

val Activity.recycler_view: RecyclerView get() = findViewById<RecyclerView>(R.id.recycler_view)!!
val Activity.refreshLayout: SmartRefreshLayout get() = findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!
val Activity.ll_back: View get() = findViewById<View>(R.id.ll_back)!!
val Activity.tv_go_login: View get() = findViewById<View>(R.id.tv_go_login)!!
val Activity.rl_no_data: View get() = findViewById<View>(R.id.rl_no_data)!!
