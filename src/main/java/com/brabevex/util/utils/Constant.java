/*
 * Paths of the nose detector's config and weights, copied from raw resources into the app's files
 * directory. init sets them from the application at start-up.
 */
package com.brabevex.util.utils;

import android.content.Context;

import java.io.File;

public class Constant {
    public static String targetPathShape;
    public static String targetPathModel;

    public static void init(Context context) {
        String dir = context.getFilesDir().getAbsolutePath() + File.separator;
        targetPathShape = dir + "dognosecfg192.cfg";
        targetPathModel = dir + "weights60000.bin";
    }
}
