/*
 * Short toasts: on the application context, on a given context, or centred on the screen.
 * Call them on the main thread.
 */
package com.brabevex.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.brabevex.base.BaseApplication;

public class ToastUtil {

    public static void showToast(String msg) {
        Toast.makeText(BaseApplication.getApplication(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showCenterToast(String msg) {
        Toast toast = Toast.makeText(BaseApplication.getApplication(), msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
