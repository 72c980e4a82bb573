// Stand-in for Google Mobile Ads' BaseAdView, the common part of AdView and AdManagerAdView. There
// is no ad server: a load with an ad unit id and an ad size succeeds and shows a plain grey "Ad"
// placeholder of that size; a load without them fails with a LoadAdError (code 1, invalid request).
// Results are posted to the main thread, so a listener set just after loadAd still gets them.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public abstract class BaseAdView extends FrameLayout {

    private static final String TAG = "AdView";
    private static final int ERROR_CODE_INVALID_REQUEST = 1;
    private static final String ERROR_DOMAIN = "com.google.android.gms.ads";

    private String adUnitId;
    private AdListener adListener;
    private TextView placeholder;

    protected BaseAdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        // Can be replaced here; the real view throws once an id is already set.
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** The size of the ad shown, or to be shown. */
    public abstract AdSize getAdSize();

    /** Loads an ad of getAdSize() for the request; the outcome reaches the listener later. */
    protected void requestAd(AdRequest request) {
        final String unitId = adUnitId;
        final AdSize size = getAdSize();
        Log.d(TAG, "loadAd unit=" + unitId + " size=" + size + " request=" + request);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // A missing id or size reaches the listener as a failure here; the real loadAd
                // throws IllegalStateException instead.
                if (TextUtils.isEmpty(unitId)) {
                    fail("The ad unit ID is not set");
                } else if (size == null) {
                    fail("The ad size is not set");
                } else {
                    showPlaceholder(size);
                    AdListener listener = adListener;
                    if (listener != null) {
                        listener.onAdLoaded();
                    }
                }
            }
        });
    }

    private void fail(String message) {
        LoadAdError error = new LoadAdError(ERROR_CODE_INVALID_REQUEST, message, ERROR_DOMAIN);
        Log.w(TAG, "Ad failed to load: " + error);
        AdListener listener = adListener;
        if (listener != null) {
            listener.onAdFailedToLoad(error);
        }
    }

    private void showPlaceholder(AdSize size) {
        Context context = getContext();
        int width = size.getWidthInPixels(context);
        int height = size.getHeightInPixels(context);
        if (placeholder == null) {
            placeholder = new TextView(context);
            placeholder.setText("Ad");
            placeholder.setGravity(Gravity.CENTER);
            placeholder.setTextColor(Color.DKGRAY);
            placeholder.setBackgroundColor(Color.LTGRAY);
            addView(placeholder);
        }
        placeholder.setLayoutParams(new FrameLayout.LayoutParams(width, height, Gravity.CENTER));
        setMinimumWidth(width);
        setMinimumHeight(height);
    }
}
