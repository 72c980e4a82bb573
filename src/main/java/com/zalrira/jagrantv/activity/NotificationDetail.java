/*
 * Loads one article by the id carried in the intent action, stores it as a one-item doc list in
 * Singleton and hands over to NewsDetailsActivity at position 0, passing on the title and
 * isfromnotification extras. The request is asynchronous, so onCreate only shows the layout and
 * starts it. The callback then either opens the detail or shows a toast, and it finishes this
 * screen in every path.
 */
package com.zalrira.jagrantv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zalrira.jagrantv.R;
import com.zalrira.jagrantv.Singleton;
import com.zalrira.jagrantv.model.ArticalDetaildata;
import com.zalrira.jagrantv.model.home_json.videodetails.Doc;
import com.zalrira.jagrantv.retrofit.DocsApi;
import com.zalrira.jagrantv.retrofit.RestHttpApiClient;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fetches the article whose id arrives as the intent action and opens it in NewsDetailsActivity;
 * a failed fetch shows a toast. Either way this screen then finishes.
 */
public class NotificationDetail extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_detail);
        getDataFromServer(getIntent().getAction());
    }

    private void getDataFromServer(String articalId) {
        // The article path is the id appended to a fixed prefix on this host; when feeds.url is
        // set, RestHttpApiClient sends the request to that host instead.
        Call<ArticalDetaildata> call = RestHttpApiClient.getClient("https://appfeeds.newschannel.example")
                .create(DocsApi.class).getArticalDetail("/vapi/mapp/detail/" + articalId);
        call.enqueue(new Callback<ArticalDetaildata>() {
            @Override
            public void onResponse(Call<ArticalDetaildata> call, Response<ArticalDetaildata> response) {
                // A reply with no parsed body, such as an HTTP error status, is handled like a
                // network failure.
                if (response.body() != null) {
                    ArrayList<Doc> videodocs = new ArrayList<>();
                    videodocs.add(response.body().getVideoDesc());
                    Singleton.Companion.getInstance().setVideodocs(videodocs);
                    // Extras are read from the intent that started this screen;
                    // ActivityDeeplinking sets none, so its launches pass an empty title and
                    // false.
                    String title = getIntent().getStringExtra("title");
                    Intent intent = new Intent(NotificationDetail.this, NewsDetailsActivity.class);
                    intent.putExtra("position", 0);
                    intent.putExtra("title", title == null ? "" : title);
                    intent.putExtra("isfromnotification", getIntent().getBooleanExtra("isfromnotification", false));
                    startActivity(intent);
                } else {
                    Toast.makeText(NotificationDetail.this, "Unable to load the article", Toast.LENGTH_SHORT).show();
                }
                finish();
            }

            @Override
            public void onFailure(Call<ArticalDetaildata> call, Throwable t) {
                Toast.makeText(NotificationDetail.this, "Unable to load the article", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }
}
