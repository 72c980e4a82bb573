// Stand-in for Google Mobile Ads' AdView, a banner of one fixed size; see BaseAdView for how a
// load turns out here.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdView extends BaseAdView {

    private AdSize adSize;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        // Can be replaced here; the real AdView throws if the size is set twice.
        this.adSize = adSize;
    }

    @Override
    public AdSize getAdSize() {
        return adSize;
    }

    public void loadAd(AdRequest request) {
        requestAd(request);
    }
}
