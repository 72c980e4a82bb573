/*
 * Callback that receives an integer error code when an ad fails to load.
 */
package com.zalrira.jagrantv.retrofit;

public interface AdFailedToLoadCallBack {
    public void adFailedToLoadCallBack(int errorCode);
}
