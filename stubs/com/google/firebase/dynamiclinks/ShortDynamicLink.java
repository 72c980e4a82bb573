// Stand-in for Firebase Dynamic Links' ShortDynamicLink: the short link made on the device by
// DynamicLink.Builder.buildShortDynamicLink.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

public interface ShortDynamicLink {

    Uri getShortLink();

    /** The kind of path a short link gets. */
    @interface Suffix {
        /** A long path that cannot be guessed. */
        int UNGUESSABLE = 1;
        /** The shortest path that is still unique. */
        int SHORT = 2;
    }
}
