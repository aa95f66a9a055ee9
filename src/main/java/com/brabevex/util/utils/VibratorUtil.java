/*
 * Plays a single vibration of a given length, fetching the system Vibrator from the first non-null
 * context and reusing it for every later call.
 */
package com.brabevex.util.utils;

import android.content.Context;
import android.os.Vibrator;

/**
 * 震动工具类
 */

public class VibratorUtil {
    /**
     * 震动
     */
    private static Vibrator vibrator;

    /**
     * @param context 上下文
     * @param milliSeconds 震动时长
     */
    public static void vibrate(Context context, int milliSeconds) {

        // A null context is silently ignored.
        if (context == null) {
            return;
        }

        if (vibrator == null) {
            vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        }

        vibrator.vibrate(milliSeconds);
    }
}
