/*
 * FileProvider subclass whose provider name is the package name with pet.provider appended
 * directly.
 */
package com.valberex.youpet.utils;

import android.content.Context;

import androidx.core.content.FileProvider;

public class PetProvider extends FileProvider {

    public static String getFileProviderName(Context context) {
        return context.getPackageName()+"pet.provider";
    }
}
