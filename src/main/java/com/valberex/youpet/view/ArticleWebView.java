/*
 * A WebView that sets up its own settings from either constructor: JavaScript on, wide viewport
 * with overview mode, single-column layout, default caching and zoom turned off, plus a default
 * zoom chosen from the screen density. Several setters are called more than once, and only the
 * last call of each counts.
 */
package com.valberex.youpet.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class ArticleWebView extends WebView {

    public ArticleWebView(Context context) {
        super(context);
        initWebView(context);
    }


    public ArticleWebView(Context context, AttributeSet attr) {
        super(context, attr);
        initWebView(context);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private synchronized void initWebView(Context context) {
        WebSettings seting = this.getSettings();
        seting.setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            seting.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        seting.setPluginState(WebSettings.PluginState.ON);
        seting.setAllowFileAccess(true);
        seting.setLoadWithOverviewMode(true);
        seting.setUseWideViewPort(true);
        seting.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // Later calls override earlier ones, so the effective cache mode is LOAD_DEFAULT.
        seting.setCacheMode(WebSettings.LOAD_DEFAULT);
        seting.setPluginState(WebSettings.PluginState.ON);
        seting.setCacheMode(WebSettings.LOAD_NO_CACHE);

        seting.setCacheMode(WebSettings.LOAD_DEFAULT);
        seting.setAllowFileAccess(true);
        seting.setJavaScriptCanOpenWindowsAutomatically(true);
        seting.setBlockNetworkImage(false);

        seting.setUseWideViewPort(true);
        seting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // 缩放相关设置
        seting.setDisplayZoomControls(true);
        seting.setBuiltInZoomControls(true);
        // Net zoom result: zoom support is off and on-screen controls are hidden, even though
        // built-in controls are enabled.
        seting.setSupportZoom(false);
        seting.setDisplayZoomControls(false);

        // 根据页面自适应屏幕宽度
        seting.setLoadWithOverviewMode(true);

        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int densityDpi = metrics.densityDpi;
        // Maps the standard densities: 120 (ldpi) gets CLOSE; 160 (mdpi) and any unlisted value
        // get MEDIUM; 213, 240 and 320 get FAR.
        if (densityDpi == DisplayMetrics.DENSITY_HIGH) {
            seting.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (densityDpi == DisplayMetrics.DENSITY_MEDIUM) {
            seting.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else if (densityDpi == DisplayMetrics.DENSITY_LOW) {
            seting.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        } else if (densityDpi == DisplayMetrics.DENSITY_XHIGH) {
            seting.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (densityDpi == DisplayMetrics.DENSITY_TV) {
            seting.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else {
            seting.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        }
    }
}
