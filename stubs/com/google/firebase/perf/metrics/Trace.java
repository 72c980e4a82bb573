// Stand-in for Firebase Performance Monitoring's Trace: times from creation to stop() and writes
// the elapsed milliseconds to the log (tag "FirebasePerformance").
package com.google.firebase.perf.metrics;

import android.os.SystemClock;
import android.util.Log;

public class Trace {

    private static final String TAG = "FirebasePerformance";

    private final String name;
    private final long startMillis;
    private boolean stopped;

    /** Starts timing at once. */
    public Trace(String name) {
        this.name = name;
        this.startMillis = SystemClock.elapsedRealtime();
    }

    public synchronized void stop() {
        if (stopped) {
            Log.w(TAG, "Trace '" + name + "' has already been stopped");
            return;
        }
        stopped = true;
        Log.d(TAG, "Trace '" + name + "' took " + (SystemClock.elapsedRealtime() - startMillis) + " ms");
    }
}
