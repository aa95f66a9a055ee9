/*
 * Static access to the "youpet" shared preferences: the login token, the cached WebView user
 * agent, the user's profile fields and the sign-in scores from the server config. String getters
 * return "" when nothing is stored, int getters 0.
 */
package com.brabevex.util.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.brabevex.base.BaseApplication;

public class PreferenceUtil {

    /**
     * The application is looked up on every call, so each read and write needs BaseApplication's
     * onCreate to have run first; before that getApplication returns null and this call throws.
     */
    private static SharedPreferences sp() {
        return BaseApplication.getApplication().getSharedPreferences("youpet", Context.MODE_PRIVATE);
    }

    private static String getString(String key) {
        String value = sp().getString(key, "");
        // The default already yields "" for a missing key; this check also keeps the string
        // getters from ever handing a null to callers.
        return value == null ? "" : value;
    }

    private static void putString(String key, String value) {
        // A null value is stored as "", so clearing a field with null leaves the key present but
        // empty, and its getter then returns "" just as for a key never written; apply updates
        // memory at once and writes to disk in the background.
        sp().edit().putString(key, value == null ? "" : value).apply();
    }

    private static int getInt(String key) {
        // A missing key reads as 0, so a score or sex of 0 can't be told apart from one never
        // stored.
        return sp().getInt(key, 0);
    }

    private static void putInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    /**
     * Each getter and its setter must use the same literal key; if only one side is renamed, reads
     * fall back to "" or 0 without any error.
     */
    public static String getToken() { return getString("token"); }

    public static void setToken(String token) { putString("token", token); }

    public static String getUserAgent() { return getString("userAgent"); }

    public static void setUserAgent(String userAgent) { putString("userAgent", userAgent); }

    public static String getNickName() { return getString("nickName"); }

    public static void setNickName(String nickName) { putString("nickName", nickName); }

    public static String getUserName() { return getString("userName"); }

    public static void setUserName(String userName) { putString("userName", userName); }

    public static String getHead() { return getString("head"); }

    public static void setHead(String head) { putString("head", head); }

    public static String getAccount() { return getString("account"); }

    public static void setAccount(String account) { putString("account", account); }

    public static String getUserId() { return getString("userId"); }

    public static void setUserId(String userId) { putString("userId", userId); }

    public static int getScore() { return getInt("score"); }

    public static void setScore(int score) { putInt("score", score); }

    public static int getSex() { return getInt("sex"); }

    public static void setSex(int sex) { putInt("sex", sex); }

    /**
     * The three sign-in scores are stored exactly as given; nothing here checks their range or
     * sign.
     */
    public static int getDaySignScore() { return getInt("daySignScore"); }

    public static void setDaySignScore(int score) { putInt("daySignScore", score); }

    public static int getSevenSignScore() { return getInt("sevenSignScore"); }

    public static void setSevenSignScore(int score) { putInt("sevenSignScore", score); }

    public static int getTwentySignScore() { return getInt("twentySignScore"); }

    public static void setTwentySignScore(int score) { putInt("twentySignScore", score); }

    /** Whether the login password shows as plain text; nothing sets it, so it stays false. */
    public static boolean isShowPwd() { return sp().getBoolean("showPwd", false); }
}
