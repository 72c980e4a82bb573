/*
 * Shows a paged, pull-to-refresh list of videos for the category passed in the launching intent.
 * checkInternetAndCallApi resets to page one and calls getFeedFromServer. The callback appends
 * each page to objectArrayList, builds the adapter on the first success and then advances cp. The
 * scroll listener added in bindDataToRecyclerView fetches the next page as the end of the list
 * nears. The loading flag keeps one request in flight and stops further requests once a short page
 * arrives, and swipe-to-refresh runs the same reset-and-fetch path.
 */
package com.zalrira.jagrantv.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;
import com.zalrira.jagrantv.R;
import com.zalrira.jagrantv.adapter.VideoDocsAdapter;
import com.zalrira.jagrantv.model.home_json.videodetails.Doc;
import com.zalrira.jagrantv.model.home_json.videodetails.VideosListResponse;
import com.zalrira.jagrantv.retrofit.DocsApi;
import com.zalrira.jagrantv.retrofit.NetworkCallHandler;
import com.zalrira.jagrantv.retrofit.NetworkCallInterface;
import com.zalrira.jagrantv.retrofit.NetworkResponseConstants;
import com.zalrira.jagrantv.retrofit.RestHttpApiClient;
import com.zalrira.jagrantv.util.Constant;
import com.zalrira.jagrantv.util.Helper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

public class VideoListingActivity extends AppCompatActivity {

    ProgressBar progressBar;
    String subKey;
    String title;
    RecyclerView recyclerView;
    /**
     * Backing list shared with the adapter; pages are appended here in place, so the adapter sees
     * them only after a notify call.
     */
    List<Doc> objectArrayList = new ArrayList<>();
    VideoDocsAdapter adapter;
    /**
     * Next page number to request; it starts at 1, is reset to 1 on refresh and advances only
     * after a successful response.
     */
    int cp = 1;
    /**
     * Records per page sent to the server.
     */
    int rpp = 10;
    int index = 0;
    /**
     * True while a page request is pending or after the last page has arrived; the scroll listener
     * requests nothing while it is set.
     */
    boolean loading;
    private SwipeRefreshLayout swipeRefreshLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_listing);
        swipeRefreshLayout = findViewById(R.id.srlRefresh);
        recyclerView = findViewById(R.id.recycler_view);
        if (getIntent() != null) {
            subKey = getIntent().getStringExtra("sub_key");
            title = getIntent().getStringExtra("title");
        }
        progressBar = findViewById(R.id.progress_bar);
        ImageView buttonBack = findViewById(R.id.backbutton);
        TextView tvHeader = findViewById(R.id.heading_name);

        tvHeader.setText(title);
        buttonBack.setOnClickListener(view -> finish());

        // Loads the first page at once; the same method then serves every pull-to-refresh.
        checkInternetAndCallApi();

        swipeRefreshLayout.setOnRefreshListener(this::checkInternetAndCallApi);

    }

    /**
     * @Description call internet api
     */
    private void checkInternetAndCallApi() {
        if (Helper.isConnected(this)) {
            // The list stays hidden until a response arrives and makes it visible again.
            recyclerView.setVisibility(View.GONE);
            // A refresh starts again from the first page.
            cp = 1;
            objectArrayList.clear();
            getFeedFromServer();
        } else {
            // Offline: nothing is requested, and the spinner and refresh indicator are stopped so
            // the screen does not stay in a loading state.
            Toast.makeText(this, R.string.No_internet, Toast.LENGTH_SHORT).show();
            progressBar.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(false);
        }

    }

    /**
     * @description call retrofit call to get data from server
     */
    private void getFeedFromServer() {
        // A performance trace spans each request and is stopped in both callbacks.
        Trace myTrace = FirebasePerformance.startTrace("getFeedFromServerVideoListingActivityTrace");
        // For example, category news on page 2 gives
        // vapi/mapp/listing?category=news&pageNumber=2&pagePerRecords=10.
        String action = "vapi/mapp/listing?category=" + subKey + "&pageNumber=" + cp + "&pagePerRecords=" + rpp;
        Call<VideosListResponse> docsCall = RestHttpApiClient.getClient(Constant.BASE_URL).create(DocsApi.class).getDocs(action);
        NetworkCallHandler networkCallHandler = new NetworkCallHandler(getApplication(), new NetworkCallInterface() {
            @Override
            public void onResponse(Object body, int requestId, Bundle bundle) {
                if (requestId == NetworkResponseConstants.SUBCAT_URL) {
                    progressBar.setVisibility(View.GONE);
                    swipeRefreshLayout.setRefreshing(false);
                    recyclerView.setVisibility(View.VISIBLE);
                    VideosListResponse videosListResponse = (VideosListResponse) body;

                    // Every doc of the page is appended, whether or not it carries a YouTube id.
                    for (int i = 0; i < videosListResponse.getResponse().getDocs().size(); i++) {
                        if (videosListResponse.getResponse().getDocs().get(i).getYoutube_video_id() != null && !videosListResponse.getResponse().getDocs().get(i).getYoutube_video_id().equalsIgnoreCase("")) {
                            objectArrayList.add(videosListResponse.getResponse().getDocs().get(i));
                        } else {
                            objectArrayList.add(videosListResponse.getResponse().getDocs().get(i));
                        }
                    }
                    // The adapter is built only on the first successful page; later pages and
                    // refreshes reuse it with the same list.
                    if (adapter == null) {
                        bindDataToRecyclerView();
                    } else {
                        adapter.notifyItemInserted(objectArrayList.size());
                    }
                    adapter.notifyDataSetChanged();
                    // cp advances only here, so a failed request leaves it on the same page.
                    cp++;
                    loading = false;

                    // A page shorter than 10 is treated as the last one, so loading stays true and
                    // scrolling asks for nothing more. For example, a page of 7 docs ends paging
                    // until a refresh returns a full page.
                    if (videosListResponse.getResponse().getDocs().size() < 10) {
                        loading = true;
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
                myTrace.stop();
            }

            @Override
            public void onFailure(Object body, int requestId, Bundle bundle) {
                progressBar.setVisibility(View.GONE);
                // Cleared, so a later scroll asks for the same page again.
                swipeRefreshLayout.setRefreshing(false);
                loading = false;
                myTrace.stop();
            }
        }, NetworkResponseConstants.SUBCAT_URL);

        networkCallHandler.callToServerForData(docsCall, null);
    }

    /**
     * Called from the first successful response; it sets up the list and attaches the paging
     * scroll listener, so it should run only once per adapter.
     */
    public void bindDataToRecyclerView() {
        progressBar.setVisibility(View.GONE);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new VideoDocsAdapter(this, objectArrayList, title);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int totalItemCount = layoutManager.getItemCount();
                int lastVisible = layoutManager.findLastVisibleItemPosition();

                if (!loading) {

                    // Fetches when the last visible row is within two of the end; for example, 10
                    // items with row 8 visible gives 10 <= 10. index stays 0 in the shown code, so
                    // the second test only needs a non-empty list.
                    if (totalItemCount <= (lastVisible + 2) && index < objectArrayList.size()) {

                        // The refresh indicator doubles as the paging spinner; when offline the
                        // indicator is not shown, but the request is still made.
                        if (Helper.isConnected(VideoListingActivity.this)) {
                            swipeRefreshLayout.setRefreshing(true);
                        }

                        getFeedFromServer();

                        // Set after the call so the following scroll events do not start a
                        // duplicate request before the response clears it.
                        loading = true;
                    }
                }
            }
        });


    }

    /**
     * Sends the screen's custom dimensions, keyed 1 to 4, with the category title as dimension 2.
     */
    void sendGA() {
        HashMap<Integer, String> dimensions = new HashMap<>();
        dimensions.put(1, "jagrantv");
        dimensions.put(2, title);
        dimensions.put(3, "listing");
        dimensions.put(4, "Hindi");
        Helper.sendCustomDimensiontoGA(this, "jagrantv_aurpadhe", dimensions);
    }


}
