// Stand-in for Firebase Core (firebase-common): there is no Firebase project or component
// registry here; initializeApp just hands back one app object per process.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {

    private static FirebaseApp defaultApp;

    private FirebaseApp() {
    }

    /** Returns the default app, creating it on the first call. */
    public static synchronized FirebaseApp initializeApp(Context context) {
        // Never null here; the real call returns null when no default options can be found.
        if (defaultApp == null) {
            defaultApp = new FirebaseApp();
        }
        return defaultApp;
    }
}
