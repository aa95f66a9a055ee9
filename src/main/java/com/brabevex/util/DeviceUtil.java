/*
 * Device identity sent as the "flag" of code requests and logins. Apps can no longer read the
 * Wi-Fi MAC, so this is the ANDROID_ID, or when that is missing a random id made once and kept
 * in the preferences; it never returns null.
 */
package com.brabevex.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import com.brabevex.base.BaseApplication;

import java.util.UUID;

public class DeviceUtil {

    public static String getMac() {
        Context context = BaseApplication.getApplication();
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        SharedPreferences sp = context.getSharedPreferences("youpet", Context.MODE_PRIVATE);
        id = sp.getString("deviceId", "");
        if (id.length() == 0) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("deviceId", id).apply();
        }
        return id;
    }
}
