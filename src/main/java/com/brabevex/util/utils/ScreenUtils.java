/*
 * Screen width in pixels from the given context's display metrics.
 */
package com.brabevex.util.utils;

import android.content.Context;

public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
