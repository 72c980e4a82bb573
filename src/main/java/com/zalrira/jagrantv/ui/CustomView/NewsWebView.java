/*
 * Subclasses WebView and adds no behaviour: its three constructors pass the context, XML
 * attributes and default style straight to WebView, so layouts can inflate it.
 */
package com.zalrira.jagrantv.ui.CustomView;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class NewsWebView extends WebView {
    public NewsWebView(Context context) {
        super(context);
    }

    public NewsWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewsWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
