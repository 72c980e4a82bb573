/*
 * Loads an Ad Manager interstitial and shows it as soon as it arrives. floatShow keeps the
 * activity in a static field, builds a default request and starts the asynchronous load. The load
 * callback either clears the stored ad on failure, or stores it and calls displayInterstitial.
 * displayInterstitial shows the ad only while Constant.mInterstitialsShowntoUser is true, and sets
 * the flag to false first. After the first show, later loads are stored but not shown unless the
 * flag is set back to true.
 */
package com.zalrira.jagrantv.util;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;

import java.util.concurrent.ScheduledFuture;

public class AdmobInterstitial {

    private static ScheduledFuture loaderHandler;
    public static final String TAG = "AdmobInterstitial";
    private static String ID;
    static AdManagerInterstitialAd interstitial;
    static AdManagerInterstitialAd fPublisherInterstitialAd;
    static Activity activity;

    public static void displayInterstitial(Activity activity) {
        // Needs both a stored ad and the flag still true; clearing the flag before show means a
        // second call, even from another load callback, does nothing.
        if (fPublisherInterstitialAd != null && Constant.mInterstitialsShowntoUser) {
            Constant.mInterstitialsShowntoUser = false;
            fPublisherInterstitialAd.show(activity);
        }
    }
    public static void floatShow(Activity mContext, String admobId){

        try
        {
            // The load callback later reads this static field, so a newer floatShow call replaces
            // the activity that an earlier, still pending load will show on.
            activity = mContext;
            System.out.println("@@@@@@@@ "+admobId);
            /****CREATING REQUEST****/
            AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();

            /****LOADING INTERSTITIAL****/
            AdManagerInterstitialAd.load(activity, admobId, adRequest,new AdManagerInterstitialAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    // Clearing here keeps displayInterstitial from showing an ad left over from an
                    // earlier successful load.
                    AdmobInterstitial.fPublisherInterstitialAd = null;
                    Log.e("AD Load Interstitial", "Failed");
                }

                @Override
                public void onAdLoaded(AdManagerInterstitialAd loadedad) {
                    super.onAdLoaded(loadedad);
                    Log.e("AD Load Interstitial", "Loaded");
                    AdmobInterstitial.fPublisherInterstitialAd = loadedad;
                    AdmobInterstitial.displayInterstitial(activity);
                }

            });

        }
        catch (Exception ex)
        {


        }
    }
    /**
     * Drops both static ad references; displayInterstitial then does nothing until another load
     * succeeds.
     */
    private static void freeObjects() {
        interstitial = null;
        fPublisherInterstitialAd = null;
    }
}
