/*
 * Pairs an ad view with its ad code. A new instance holds a null view and an empty code until the
 * setters fill them.
 */
package com.zalrira.jagrantv.model;

import com.google.android.gms.ads.admanager.AdManagerAdView;

public class AdsBanner {
    public  AdManagerAdView adView = null;
    String AdCode = "";

    public AdManagerAdView getAdView() {
        return adView;
    }

    public void setAdView(AdManagerAdView adView) {
        this.adView = adView;
    }

    public String getAdCode() {
        return AdCode;
    }

    public void setAdCode(String adCode) {
        AdCode = adCode;
    }
}
