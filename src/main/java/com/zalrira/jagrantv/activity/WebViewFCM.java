/*
 * Shows content delivered through the launching intent's action string in a JavaScript-enabled
 * WebView. A valid URL is loaded through startWebView, which keeps link navigation inside the view
 * and shows a progress dialog while the page loads. Any other string is rendered directly as HTML.
 */
package com.zalrira.jagrantv.activity;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zalrira.jagrantv.R;

public class WebViewFCM extends AppCompatActivity {
    WebView web;

    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view_fcm);
        progressDialog=new ProgressDialog(this);
        web = findViewById(R.id.webView);
        web.getSettings().setJavaScriptEnabled(true);
        web.setWebChromeClient(new WebChromeClient() {
        });
        try {
            String url = getIntent().getAction();
            // Strings that URLUtil does not accept as URLs are taken as HTML markup and rendered
            // with no base URL.
            if (!URLUtil.isValidUrl(url)) {
                web.loadDataWithBaseURL(null, url, "text/html", "UTF-8", null);
            } else {
                Toast.makeText(this, "please wait page is rendering", Toast.LENGTH_SHORT).show();
                startWebView(url);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void startWebView(String url) {
        web.setWebViewClient(new WebViewClient() {
            //If you will not use this method url links are opened in a new browser, not in the webview
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            // Shows the dialog at each page start while it exists; a failure to show it is ignored
            // so loading continues.
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (progressDialog != null) {
                    progressDialog.setMessage("Loading...");
                    try {
                        progressDialog.show();
                    } catch (Exception e) {

                    }

                }
            }

            // The first finished page dismisses the dialog and drops the reference, so later
            // navigations show no dialog.
            public void onPageFinished(WebView view, String url) {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();

                        progressDialog = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });

        web.getSettings().setJavaScriptEnabled(true);
        web.loadUrl(url);
    }
}
