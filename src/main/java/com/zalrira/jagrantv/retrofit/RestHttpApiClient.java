package com.zalrira.jagrantv.retrofit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds a Gson Retrofit for one base URL. When the system property feeds.url is set, every
 * request goes to its scheme, host and port, with path and query kept.
 */
public class RestHttpApiClient {

    public static Retrofit getClient(String baseUrl) {
        OkHttpClient.Builder client = new OkHttpClient.Builder();
        // Read on every call, so setting the property later affects only clients built afterwards.
        String feedsUrl = System.getProperty("feeds.url");
        if (feedsUrl != null) {
            // HttpUrl.get throws IllegalArgumentException if feeds.url is not a valid http or
            // https URL.
            final HttpUrl feeds = HttpUrl.get(feedsUrl);
            client.addInterceptor(chain -> {
                Request request = chain.request();
                // Only scheme, host and port are replaced; path, query and headers of the request
                // stay as built.
                HttpUrl url = request.url().newBuilder()
                        .scheme(feeds.scheme())
                        .host(feeds.host())
                        .port(feeds.port())
                        .build();
                return chain.proceed(request.newBuilder().url(url).build());
            });
        }
        // Retrofit requires the base URL's path to end in '/'; a bare host qualifies.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .client(client.build())
                .build();
    }
}
