/*
 * Pixel and screen-size helpers built on the application's display metrics, plus a status bar
 * height lookup that fitsSystemWindows uses to size a placeholder view.
 * BaseApplication.getApplication() must already return the application before any of them is
 * called.
 */
package com.brabevex.util.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.brabevex.base.BaseApplication;

import java.lang.reflect.Field;

public class SizeUtils {

    /**
     * dp 转 px
     */
    public static int dp2px(float dpValue) {
        // The cast truncates: at density 2.75, 1dp gives 2.75 and returns 2.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue,
                BaseApplication.getApplication().getResources().getDisplayMetrics());
    }


    /**
     * 屏幕宽度
     */
    public static int getScreenWidth() {
        DisplayMetrics dm = BaseApplication.getApplication().getResources().getDisplayMetrics();
        return dm.widthPixels;
    }


    /**
     * 屏幕高度
     */

    public static int getScreenHeight() {
        DisplayMetrics dm = BaseApplication.getApplication().getResources().getDisplayMetrics();
        return dm.heightPixels;
    }


    /**
     * 根据 状态栏的高度 修改布局的高度
     */

    public static void fitsSystemWindows(boolean isUseMyLayout, View view) {
        if (isUseMyLayout) { // 需要适配
            int statusBarHeight = calcStatusBarHeight(view.getContext());
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // Only the height of the view's existing params changes, so view must already have layout
            // params; if the lookup failed (-1, the value of MATCH_PARENT) the height is left as
            // it was.
            if (statusBarHeight != -1) layoutParams.height = statusBarHeight;
        }
    }


    /**
     * 计算状态栏高度
     * 在这里处理需要异常避免报错
     */
    public static int calcStatusBarHeight(Context context) {
        // Reads the resource id of the internal status_bar_height dimension by reflection, then
        // converts it to pixels with this context's resources; any failure along the way is logged
        // and yields -1.
        try {
            //获取status_bar_height资源的ID
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            Field field = clazz.getField("status_bar_height");
            String height = field.get(object).toString();
            int resourceID = Integer.parseInt(height);
            return context.getResources().getDimensionPixelSize(resourceID);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }


}
