// Stand-in for Firebase Cloud Messaging's RemoteMessage: a data-only push message, built from a
// data map with RemoteMessage.Builder.
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class RemoteMessage {

    private final Map<String, String> data;

    private RemoteMessage(Map<String, String> data) {
        this.data = Collections.unmodifiableMap(new LinkedHashMap<>(data));
    }

    /** The message's data payload; empty when it has none. */
    public Map<String, String> getData() {
        return data;
    }

    public static class Builder {

        private final Map<String, String> data = new LinkedHashMap<>();

        /** to: the addressee of the message; nothing routes it here, so it is not kept. */
        public Builder(String to) {
        }

        /** Replaces the data payload with a copy of the given map. */
        public Builder setData(Map<String, String> data) {
            this.data.clear();
            if (data != null) {
                this.data.putAll(data);
            }
            return this;
        }

        public RemoteMessage build() {
            return new RemoteMessage(data);
        }
    }
}
