/*
 * Callback that is handed an ad view plus a flag telling whether it loaded.
 */
package com.zalrira.jagrantv.retrofit;

import com.google.android.gms.ads.admanager.AdManagerAdView;

public interface AdLoadCallBack {

    void adsLoaded(AdManagerAdView ad, boolean isLoaded);
}
