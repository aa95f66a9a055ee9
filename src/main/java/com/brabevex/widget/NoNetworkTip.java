/*
 * Red banner at the top of an activity saying the network is unavailable. It is a dialog window
 * without dim that lets touches and keys through to the activity below, so the screen stays
 * usable while it shows.
 */
package com.brabevex.widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

public class NoNetworkTip extends Dialog {

    public NoNetworkTip(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        TextView tip = new TextView(activity);
        int padding = (int) (10 * activity.getResources().getDisplayMetrics().density);
        tip.setPadding(padding, padding, padding, padding);
        tip.setGravity(Gravity.CENTER);
        tip.setTextColor(Color.WHITE);
        tip.setBackgroundColor(0xE6E5534B);
        tip.setText("网络不可用，请检查网络设置");
        setContentView(tip);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.TOP);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }
}
