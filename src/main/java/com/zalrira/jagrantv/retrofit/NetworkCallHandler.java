/*
 * Runs a Retrofit call asynchronously and reports the outcome to one NetworkCallInterface. Each
 * report is tagged with the responseCode given at construction and with the caller's Bundle, so a
 * single listener can tell requests apart. The object passed to onFailure differs by path: the
 * Response, a message string, or a stack-trace array.
 */
package com.zalrira.jagrantv.retrofit;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NetworkCallHandler {

    private NetworkCallInterface mCallInterface;
    private int mResponseCode;
    Context mContext;
    private Context mActivity;
    private Fragment mFragment;
    public   final static String  TAG = NetworkCallHandler.class.getName();

    public NetworkCallHandler(Context activity, Fragment fragment, NetworkCallInterface callInterface, int responseCode) {
        // The context must be an Activity instance; any other Context makes this cast throw
        // ClassCastException.
        this.mActivity = (Activity) activity;
        this.mFragment = fragment;
        this.mCallInterface = callInterface;
        this.mResponseCode = responseCode;
    }

    public NetworkCallHandler(Application application, NetworkCallInterface callInterface, int responseCode) {
        this.mContext = application;
        this.mCallInterface = callInterface;
        this.mResponseCode = responseCode;
    }

    public NetworkCallHandler(Context context, NetworkCallInterface callInterface, int responseCode) {
        this.mContext = context;
        this.mCallInterface = callInterface;
        this.mResponseCode = responseCode;
    }

    public <T> void callToServerForData(final Call<T> call, final Bundle data) {
        try {
                call.enqueue(new Callback<T>() {
                    @Override
                    public void onResponse(Call<T> call, Response<T> response) {
                        // Retrofit calls onResponse for HTTP error statuses too, with a null body,
                        // so a 404 reaches onFailure carrying the whole Response.
                        if(response == null || response.body() == null)
                        {
                            mCallInterface.onFailure(response, mResponseCode, data);
                            return;
                        }
                        mCallInterface.onResponse(response.body(), mResponseCode, data);
                    }

                    @Override
                    public void onFailure(Call<T> call, Throwable t) {
                        Log.e(TAG, t.toString());
                        // t.getMessage() can be null, so listeners may receive null here.
                        mCallInterface.onFailure(t.getMessage(), mResponseCode, data);
                    }
                });
        }catch (Exception e){
            e.printStackTrace();
            // enqueue throws if the Call was already executed. The listener then gets the
            // StackTraceElement array instead of a message.
            mCallInterface.onFailure(e.getStackTrace(), mResponseCode, data);
        }
    }

}
