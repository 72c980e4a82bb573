/*
 * Retrofit service with two calls whose full address is passed on each call via @Url. The POST
 * sends the map entries as URL query parameters.
 */
package com.zalrira.jagrantv.retrofit;

import com.zalrira.jagrantv.model.home_json.Response;
import com.zalrira.jagrantv.model.homejson.VideosResponse;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface ApiInterface {

    @GET
    Call<Response> getHomeVideosResponseJson(@Url String url);


    @POST
    Call<VideosResponse> sendTokenToServer(@Url String url,@QueryMap HashMap<String, String> customParam);

}
