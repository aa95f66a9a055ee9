/*
 * Deletes a file or a directory with everything in it; a null or missing path is ignored.
 */
package com.veldatia.util;

import java.io.File;

public class FileUtil {

    public static void deleteDirWihtFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDirWihtFile(child);
            }
        }
        file.delete();
    }
}
