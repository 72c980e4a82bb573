/*
 * Builds the token and platform parameters, sends them through ApiInterface to the push server's
 * registration path and logs the outcome. The call is asynchronous, and callers get nothing back.
 */
package com.zalrira.jagrantv.fcm;

import android.util.Log;

import com.zalrira.jagrantv.model.homejson.VideosResponse;
import com.zalrira.jagrantv.retrofit.ApiInterface;
import com.zalrira.jagrantv.retrofit.RestHttpApiClient;
import com.zalrira.jagrantv.util.Constant;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Posts the FCM registration token to the push server; the reply is only logged.
 */
public class JServerConnection {

    private static final String TAG = "JServerConnection";

    public static void sendRegistrationTokenToServer(String token) {
        // The map holds the only two values sent: the token and the fixed platform name.
        HashMap<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("platform", "android");
        RestHttpApiClient.getClient(Constant.BASE_URL_FCM).create(ApiInterface.class)
                .sendTokenToServer(Constant.FCM_REGISTERATION_TOEKN, params)
                .enqueue(new Callback<VideosResponse>() {
                    @Override
                    public void onResponse(Call<VideosResponse> call, Response<VideosResponse> response) {
                        // Retrofit calls onResponse for any HTTP reply, including error statuses,
                        // so the logged code is the only sign of a rejection.
                        Log.d(TAG, "Token sent - " + response.code());
                    }

                    @Override
                    public void onFailure(Call<VideosResponse> call, Throwable t) {
                        Log.e(TAG, "Token not sent - " + t.getMessage());
                    }
                });
    }
}
