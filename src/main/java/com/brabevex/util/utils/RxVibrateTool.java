/*
 * Starts one-shot or patterned vibrations through the system Vibrator, keeping the last one
 * fetched in a static field so vibrateStop can cancel it.
 */
package com.brabevex.util.utils;

import android.content.Context;
import android.os.Vibrator;

public class RxVibrateTool {

    private static Vibrator vibrator;


    public static void vibrateOnce(Context context, int milliseconds) {

        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

        vibrator.vibrate(milliseconds);
    }


    /**
     * pattern alternates wait and vibrate durations in milliseconds; repeat is the index to loop
     * from, or -1 to play once.
     */
    public static void vibrateComplicated(Context context, long[] pattern, int repeat) {

        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

        vibrator.vibrate(pattern, repeat);
    }

    public static void vibrateStop() {

        if (vibrator != null) {
            vibrator.cancel();
        }
    }

}
