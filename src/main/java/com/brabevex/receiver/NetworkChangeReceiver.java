/*
 * Broadcast receiver bound to one activity. It shows a no-network tip while connectivity is lost
 * and hides the tip when connectivity returns. The tip is created on the first broadcast, and
 * onDestroy must be called when the activity goes away to dismiss the tip and drop both
 * references.
 */
package com.brabevex.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.annotation.RequiresApi;

import com.brabevex.util.NetworkUtil;
import com.brabevex.widget.NoNetworkTip;

/**
 * Description: This is NetworkChangeReceiver
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    private static final String TAG = "NetworkChangeReceiver";
    private Activity activity;
    private NoNetworkTip noNetworkTip;
    public NetworkChangeReceiver(Activity activity){
        this.activity=activity;
    }
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e(TAG,"onReceive: ");
        // The tip is built here rather than in the constructor, so it exists only once a broadcast
        // arrives.
        if (noNetworkTip==null){
           noNetworkTip=new NoNetworkTip(activity);
        }
        if (NetworkUtil.isNetworkAvailable(context)){
            if (noNetworkTip!=null&&noNetworkTip.isShowing()){
                noNetworkTip.dismiss();
            }
        }else {
            // Checking isShowing keeps repeated broadcasts from showing or dismissing the tip
            // twice.
            if (noNetworkTip != null && !noNetworkTip.isShowing()) {
                noNetworkTip.show();
            }
        }
    }

    /**
     * 页面销毁处理
     */
    public void onDestroy(){
        if(noNetworkTip != null&&noNetworkTip.isShowing()){
            noNetworkTip.dismiss();
        }
        activity=null;
        noNetworkTip=null;
    }
}
