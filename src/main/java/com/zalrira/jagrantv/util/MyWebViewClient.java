/*
 * Keeps every link inside the WebView and hides a progress bar shortly after pages finish loading.
 * A page that finishes with an empty title is reloaded once. The reloaded flag carries that
 * decision from one page finish to the next.
 */
package com.zalrira.jagrantv.util;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

public class MyWebViewClient extends WebViewClient {

    private ProgressBar progressBar;
    private boolean reloaded;

    public MyWebViewClient(ProgressBar progressBar) {
        this.progressBar =progressBar;
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loads the link in this same view; returning true tells WebView the app has handled the
        // navigation.
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageFinished(final WebView view, String url) {
        String webViewTitle = view.getTitle();
        // A page with an empty title is reloaded once; after that, or with no title, the spinner goes.
        if ("".equals(webViewTitle) && !reloaded) {
            reloaded = true;
            view.reload();
        } else {
            reloaded = false;
            Handler handler = new Handler(Looper.getMainLooper());
            // The spinner hides 3000 ms later on the main thread.
            handler.postDelayed(() -> progressBar.setVisibility(View.GONE), 3000);
        }
    }
}
