/*
 * Listener for NetworkCallHandler results; responseCode and data are echoed back from the request.
 */
package com.zalrira.jagrantv.retrofit;

import android.os.Bundle;

public interface NetworkCallInterface {

    void onResponse(Object response, int responseCode, Bundle data);

    void onFailure(Object response, int responseCode, Bundle data);
}
