/*
 * Shows the usage agreement page (ApiService.USE_URL) in a WebView under a "使用协议" title bar;
 * the back button closes it.
 */
package com.valberex.youpet.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brabevex.base.BaseActivity;
import com.valberex.youpet.R;
import com.valberex.youpet.apiservice.ApiService;

@Route(path = "/main/ContentActivity")
public class ContentActivity extends BaseActivity {

    private WebView mWebView;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_content;
    }

    @Override
    protected void initView() {
        TextView title = findViewById(R.id.tv_title);
        title.setText("使用协议");
        mWebView = findViewById(R.id.web_view);
        // Links open inside this page instead of an outside browser.
        mWebView.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void initData() {
        super.initData();
        mWebView.loadUrl(ApiService.USE_URL);
    }

    @Override
    protected void addListeners() {
        findViewById(R.id.ll_back).setOnClickListener(v -> {
            finish();
            activityAnimationClose();
        });
    }
}
