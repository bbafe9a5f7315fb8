/*
 * Adds nothing to WebView: each of the three constructors passes its arguments straight to the
 * matching WebView constructor, so the view can be built from code or from layout XML.
 */
package com.alredor.library.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView for the library's HTML pages (see Utils.loadHtmlCode).
 */
public class CustomWebView extends WebView {

    public CustomWebView(Context context) {
        super(context);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
