/*
 * Retrofit GET endpoints that each take their URL at call time. They parse the body into video
 * lists, article details, web story data or a notification list.
 */
package com.zalrira.jagrantv.retrofit;

import com.zalrira.jagrantv.model.ArticalDetaildata;
import com.zalrira.jagrantv.model.NotificationData;
import com.zalrira.jagrantv.model.Webstorydata;
import com.zalrira.jagrantv.model.home_json.videodetails.VideosListResponse;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface DocsApi {

    @GET
    Call<VideosListResponse> getDocs(@Url String url);

    @GET
    Call<ArticalDetaildata> getArticalDetail(@Url String url);

    @GET
    Call<Webstorydata> getWebstorydata(@Url String url);

    @GET
    Call<ArrayList<NotificationData>> getAllNotification(@Url String url);
}
