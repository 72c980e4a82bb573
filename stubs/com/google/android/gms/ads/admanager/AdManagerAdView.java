// Stand-in for Google Ad Manager's AdManagerAdView: a banner that may accept several sizes and is
// filled with the first one; see BaseAdView for how a load turns out here.
package com.google.android.gms.ads.admanager;

import android.content.Context;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.BaseAdView;

public final class AdManagerAdView extends BaseAdView {

    private AdSize[] adSizes = new AdSize[0];

    public AdManagerAdView(Context context) {
        super(context);
    }

    /** The sizes the slot accepts, preferred first. */
    public void setAdSizes(AdSize... adSizes) {
        if (adSizes == null || adSizes.length == 0) {
            throw new IllegalArgumentException("At least one ad size is required");
        }
        this.adSizes = adSizes.clone();
    }

    /** The first of the accepted sizes, which is the one an ad fills here; null if none is set. */
    @Override
    public AdSize getAdSize() {
        return adSizes.length > 0 ? adSizes[0] : null;
    }

    public void loadAd(AdManagerAdRequest request) {
        requestAd(request);
    }
}
