// Stand-in for Firebase Performance Monitoring: there is no performance service here; a trace
// only measures its own duration and writes it to the log when stopped.
package com.google.firebase.perf;

import com.google.firebase.perf.metrics.Trace;

public class FirebasePerformance {

    private FirebasePerformance() {
    }

    /** Returns a trace that is already running. */
    public static Trace startTrace(String name) {
        return new Trace(name);
    }
}
