/*
 * Builds OkHttp interceptors. One adds the stored token and user agent to every request, and saves
 * any non-empty Authorization header the server returns so that the next request uses the
 * refreshed token. The other logs full requests and responses.
 */
package com.brabevex.http;

import android.util.Log;

import com.brabevex.util.utils.PreferenceUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Description: This is InterceptorUtil
 */
public class InterceptorUtil {
    public static String TAG = "intercept";
    /**
     * header拦截
     */
    public static Interceptor headerInterceptor() {
        return new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                Request.Builder builder = chain.request().newBuilder();
                // addHeader appends rather than replaces, so a request that already has these
                // headers ends up with two values.
                builder.addHeader("Authorization", PreferenceUtil.getToken());
                builder.addHeader("User-Agent",PreferenceUtil.getUserAgent());
                Log.i(TAG,"intercept: "+PreferenceUtil.getUserAgent());
                okhttp3.Response response=chain.proceed(builder.build());
                Log.e(TAG,"intercept: "+response);
                // An absent or empty header keeps the current token.
                if (response.header("Authorization")!=null&&!"".equals(response.header("Authorization"))){
                    PreferenceUtil.setToken(response.header("Authorization"));
                }
                return response;
            }
        };
    }

    //日志拦截
    public static Interceptor logInterceptor() {
        //日志显示级别
        HttpLoggingInterceptor.Level level = HttpLoggingInterceptor.Level.BODY;
        //新建log拦截器
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // BODY level logs the headers and bodies of every call.
        loggingInterceptor.setLevel(level);
        return loggingInterceptor;
    }

}
