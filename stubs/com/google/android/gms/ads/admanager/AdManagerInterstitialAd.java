// Stand-in for Google Ad Manager's interstitial ad. There is no ad server: a load with an ad unit
// id succeeds, one without fails with a LoadAdError (code 1, invalid request), and the result is
// posted to the main thread. show() only logs that the ad was shown.
package com.google.android.gms.ads.admanager;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.ads.LoadAdError;

public final class AdManagerInterstitialAd {

    private static final String TAG = "AdManagerInterstitialAd";
    private static final int ERROR_CODE_INVALID_REQUEST = 1;
    private static final String ERROR_DOMAIN = "com.google.android.gms.ads";

    private final String adUnitId;

    private AdManagerInterstitialAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void load(Context context, final String adUnitId, AdManagerAdRequest request,
                            final AdManagerInterstitialAdLoadCallback callback) {
        Log.d(TAG, "load unit=" + adUnitId + " request=" + request);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(adUnitId)) {
                    LoadAdError error = new LoadAdError(ERROR_CODE_INVALID_REQUEST,
                            "The ad unit ID is not set", ERROR_DOMAIN);
                    Log.w(TAG, "Interstitial failed to load: " + error);
                    callback.onAdFailedToLoad(error);
                } else {
                    callback.onAdLoaded(new AdManagerInterstitialAd(adUnitId));
                }
            }
        });
    }

    /**
     * Nothing is displayed, and no full-screen content callback reports opening or dismissal,
     * unlike the real ad.
     */
    public void show(Activity activity) {
        Log.i(TAG, "Interstitial shown: " + adUnitId);
    }
}
