// Stand-in for Google Mobile Ads' AdRequest: an ad request with no options; there is no ad server
// to send it to.
package com.google.android.gms.ads;

public class AdRequest {

    protected AdRequest() {
    }

    @Override
    public String toString() {
        return "AdRequest";
    }

    public static class Builder {

        public Builder() {
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
