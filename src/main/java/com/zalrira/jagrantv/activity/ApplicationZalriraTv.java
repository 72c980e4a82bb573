/*
 * Lazily creates the app's single Google Analytics Tracker and hands the same instance to every
 * caller of getDefaultTracker.
 */
package com.zalrira.jagrantv.activity;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

/**
 * The Application; holds the one analytics Tracker, created on first use.
 */
public class ApplicationZalriraTv extends Application {

    private Tracker mTracker;

    /**
     * Synchronized so that two first calls on different threads cannot each build a tracker.
     */
    synchronized public Tracker getDefaultTracker() {
        if (mTracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            mTracker = analytics.newTracker("UA-000000-1");
        }
        return mTracker;
    }
}
