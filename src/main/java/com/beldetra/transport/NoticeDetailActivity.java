/*
 * Shows HTML passed in the "content" intent extra inside a web view, set up for UTF-8 text,
 * zooming, single-column layout and fitting the page to the screen width.
 */
package com.beldetra.transport;

import android.os.Bundle;
import android.webkit.WebSettings;

import com.beldetra.transport.base.BaseActivity;
import com.alredor.library.utils.CustomWebView;
import com.alredor.library.utils.Utils;

public class NoticeDetailActivity extends BaseActivity {

    private CustomWebView mWebView;//显示的类

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_notice_detail);
        setTitle("详情");

        mWebView = findViewById(R.id.webview);

        WebSettings settings = mWebView.getSettings();
        settings.setDefaultTextEncodingName("utf-8");
        settings.setNeedInitialFocus(false);
        settings.setSupportZoom(true);
        settings.setLoadWithOverviewMode(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadsImagesAutomatically(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Whoever starts this screen must put the HTML under the key "content"; nothing else is
        // read from the intent.
        String content = getIntent().getStringExtra("content");
        Utils.loadHtmlCode(mWebView, content);

    }
}
