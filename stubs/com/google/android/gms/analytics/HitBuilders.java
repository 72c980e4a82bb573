// Stand-in for Google Analytics' HitBuilders: builds a hit as a parameter map ("&t" = hit type,
// "&cd<index>" = custom dimension).
package com.google.android.gms.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

public class HitBuilders {

    private HitBuilders() {
    }

    public static class ScreenViewBuilder {

        private final Map<String, String> params = new LinkedHashMap<>();

        public ScreenViewBuilder() {
            params.put("&t", "screenview");
        }

        public ScreenViewBuilder setCustomDimension(int index, String dimension) {
            params.put("&cd" + index, dimension);
            return this;
        }

        /** A new map each time, so later changes to the builder do not reach it. */
        public Map<String, String> build() {
            return new LinkedHashMap<>(params);
        }
    }
}
