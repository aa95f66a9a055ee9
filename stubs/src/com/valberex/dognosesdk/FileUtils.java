/*
 * Stand-in for the dog nose-print SDK (com.valberex.dognosesdk, native, not available): copies a
 * raw resource (model config / weights) to a file path.
 */
package com.valberex.dognosesdk;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {
    /** 0 when the raw resource was copied to targetPath (parent folders made), -1 otherwise. */
    public static int copyFileFromRawToOthers(Context context, int rawId, String targetPath) {
        File target = new File(targetPath);
        File parent = target.getParentFile();
        if (parent != null) parent.mkdirs();
        try (InputStream in = context.getResources().openRawResource(rawId);
             OutputStream out = new FileOutputStream(target)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
            return 0;
        } catch (IOException | RuntimeException e) {
            target.delete();
            return -1;
        }
    }
}
