/*
 * Shows a list of notifications fetched once from a push-feed endpoint when the screen opens.
 * onCreate binds the views and calls getFeedFromServer only when Helper reports a connection;
 * otherwise it shows a toast and makes no request. The Retrofit callback hides the progress bar,
 * fills the RecyclerView, shows the empty view when no items came back and, on success, logs a
 * listing event through sendGA.
 */
package com.zalrira.jagrantv.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.zalrira.jagrantv.R;
import com.zalrira.jagrantv.adapter.NotificationCenterAdapter;
import com.zalrira.jagrantv.model.NotificationData;
import com.zalrira.jagrantv.retrofit.DocsApi;
import com.zalrira.jagrantv.retrofit.RestHttpApiClient;
import com.zalrira.jagrantv.util.Helper;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class NotificationCenter extends AppCompatActivity {
    private RecyclerView notificationRV;
    private ProgressBar progressBar;


    /**
     * Starts as an empty list and is replaced by the response body on a successful response.
     */
    private ArrayList<NotificationData> notificationDataArrayList;

    private  NotificationCenterAdapter notificationCenterAdapter;
    private Context mContext;

    private FirebaseAnalytics mFirebaseAnalytics;
    TextView emptyView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_center);

        mContext = this;

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        notificationRV=findViewById(R.id.idRVNotification);
        progressBar=findViewById(R.id.idPBLoading);
        emptyView = findViewById(R.id.empty_list_item);

        ImageView backButton=findViewById(R.id.back_new_detail);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        notificationDataArrayList=new ArrayList<>();
        // Without a connection no request is made, so the progress bar stays visible behind the
        // toast.
        if(Helper.isConnected(NotificationCenter.this)) {
            getFeedFromServer();
        }
        else {
            Toast.makeText(NotificationCenter.this, R.string.No_internet, Toast.LENGTH_SHORT).show();
        }

    }

    private void getFeedFromServer() {
        Retrofit retrofit=RestHttpApiClient.getClient("https://push.newsportal.example/");

        DocsApi docsApi=retrofit.create(DocsApi.class);
        Call<ArrayList<NotificationData>> call=docsApi.getAllNotification("NotificationSender/tvCentreFeed");
        // enqueue runs the request off the main thread; Retrofit on Android delivers these
        // callbacks on the main thread, so they can touch views directly.
        call.enqueue(new Callback<ArrayList<NotificationData>>() {
            @Override
            public void onResponse(Call<ArrayList<NotificationData>> call, Response<ArrayList<NotificationData>> response) {
                // A failed request or a non-2xx response hides the progress bar and shows a
                // message; no analytics event is sent then.
                if(response.isSuccessful()){
                    progressBar.setVisibility(View.GONE);
                    notificationDataArrayList=response.body();

                    // The adapter and layout manager are created inside the loop, so they are set
                    // up only when at least one item arrived; for a non-empty list the
                    // RecyclerView gets the adapter built on the last pass.
                    for (int i = 0; i < notificationDataArrayList.size(); i++){
                        notificationCenterAdapter=new NotificationCenterAdapter(notificationDataArrayList,NotificationCenter.this);
                        notificationRV.setLayoutManager(new LinearLayoutManager(NotificationCenter.this));
                    }
                    notificationRV.setAdapter(notificationCenterAdapter);

                    // An empty list shows the empty view; the progress bar was already hidden
                    // above.
                    if (notificationDataArrayList.size() == 0){
                        emptyView.setVisibility(View.VISIBLE);
                    }

                    // The listing event is sent on every successful response, empty lists
                    // included.
                    sendGA();

                } else {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(NotificationCenter.this, R.string.unable_to_get_results, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ArrayList<NotificationData>> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(NotificationCenter.this, R.string.unable_to_get_results, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends fixed values: every bundle key holds notification_center except screenType, which is
     * listing, and the event itself is also named listing.
     */
    private void sendGA() {

        String category = "notification_center";
        String action = "notification_center";
        String Label = "notification_center";
        String screenType = "listing";

            mFirebaseAnalytics.setCurrentScreen(this, "notification_center", null);
            Bundle bundle = new Bundle();
            bundle.putString("eventCategory", category);
            bundle.putString("eventAction", category);
            bundle.putString("eventLabel", category);
            bundle.putString("screenType",screenType);
            bundle.putString("category", category);


            mFirebaseAnalytics.logEvent("listing", bundle);

            Log.i("GA:",  "category= "+category+"Action="+action+
                    "Label="+Label+
                    "screenType=Listing");




    }


}
