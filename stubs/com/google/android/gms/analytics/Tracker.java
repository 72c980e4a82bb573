// Stand-in for Google Analytics' Tracker: keeps the current screen name and writes each hit it is
// asked to send to the log (tag "Tracker") instead of sending it.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

    private static final String TAG = "Tracker";

    private final String trackingId;
    private String screenName;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    /** The screen later hits belong to. */
    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> params) {
        Log.i(TAG, "send [" + trackingId + "] screen=" + screenName + " hit=" + params);
    }
}
