/*
 * Maps a failed request to a short user-facing message and shows it as a long toast on the
 * application context. Errors reported by the server as ApiException also pass their error code to
 * handleServerException, which opens the login screen through ARouter when the code is UN_LOGIN.
 * HTTP status codes are grouped so that several different failures share one message. Call
 * handleException from the error path of a request.
 */
package com.brabevex.http;

import android.net.ParseException;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.brabevex.base.BaseApplication;
import com.google.gson.JsonParseException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

import retrofit2.HttpException;

/**
 * Description: 异常处理
 */
public class ExceptionHandler {
    private static final String TAG = "ExceptionHandler";
    /**
     * Server error code meaning the user is not logged in; it is public so callers can compare
     * ApiException codes against it.
     */
    public static final int UN_LOGIN = -2;

    private static final int BAD_GATEWAY = 502;
    private static final int FILE_TOO_LARGE = 413;
    private static final int FORBIDDEN = 403;
    private static final int SERVICE_UNAVAILABLE = 503;
    private static final int GATEWAY_TIMEOUT = 504;
    private static final int NOT_FOUND = 404;
    private static final int REQUEST_TIMEOUT = 408;
    private static final int UNAUTHORIZED = 401;
    private static final int INTERNAL_SERVER_ERROR = 500;

    public static void handleException(Throwable e) {
        String errMsg = "";
        if (e instanceof HttpException) {//HTTP错误
            HttpException httpException = (HttpException) e;
            // File too large has its own message; every other status, 500 included, counts as a
            // network error.
            switch (httpException.code()) {
                case INTERNAL_SERVER_ERROR:
                case UNAUTHORIZED:
                case REQUEST_TIMEOUT:
                case GATEWAY_TIMEOUT:
                case BAD_GATEWAY:
                case SERVICE_UNAVAILABLE:
                case FORBIDDEN:
                case NOT_FOUND:
                default:
                    errMsg = "网络错误";  //均视为网络错误
                    break;
                case FILE_TOO_LARGE:
                    errMsg = "文件过大";
                    break;
            }
        } else if (e instanceof ApiException) {//服务器返回的错误
            ApiException resultException = (ApiException) e;
            // The server's own message is shown, and for UN_LOGIN the login route is started
            // before that toast appears.
            errMsg = resultException.getErrmsg();
            handleServerException(resultException.getErrcode());
        } else if (e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof ParseException) {
            errMsg = "解析错误";//均视为解析错误
        } else if (e instanceof ConnectException) {
            errMsg = "网络连接失败,请稍后重试";//均视为网络错误
        } else if (e instanceof SSLHandshakeException) {
            e.printStackTrace();
            Log.d(TAG, "handleException: " + e.getMessage());
            errMsg = "证书验证失败";
        } else if (e instanceof ConnectTimeoutException) {
            errMsg = "网络连接超时";
        } else if (e instanceof SocketTimeoutException) {
            errMsg = "连接超时";
        } else {
            errMsg = "网络连接异常,请稍后重试";  //均视为未知错误
        }
        // An empty message means no toast. Toast must be created on a thread with a Looper,
        // normally the main thread.
        if (errMsg.length() != 0) {
            Toast.makeText(BaseApplication.getApplication(), errMsg, Toast.LENGTH_LONG).show();
        }
    }

    private static void handleServerException(int code) {
        switch (code) {
            case UN_LOGIN://用户未登录
                goToLoginActivity();
                break;
        }
    }

    //跳转到登录页面
    private static void goToLoginActivity() {
        ARouter.getInstance().build("/user/LoginActivity").navigation();
    }
}
