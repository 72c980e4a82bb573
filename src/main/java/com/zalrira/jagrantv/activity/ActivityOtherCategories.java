/*
 * Shows a category screen built from a JSON list of sections passed in the launching intent, and
 * fills one scrolling list by fetching each section from the server one at a time. onCreate
 * decodes the sections with Gson, then checkInternetAndCallApi resets the position and the map and
 * requests section 0. getFeedFromServer picks a web-story or a listing endpoint by the section's
 * sub type, and each response stores that section's docs in the shared map. It then calls
 * bindDataToRecyclerView, which rebuilds the adapter and moves on through getMoreFeed. The shared
 * index and loading flag decide which section comes next, and whether scrolling near the end may
 * request one.
 */
package com.zalrira.jagrantv.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalrira.jagrantv.R;
import com.zalrira.jagrantv.adapter.RecyclerMainAdapter;
import com.zalrira.jagrantv.model.Webstorydata;
import com.zalrira.jagrantv.model.home_json.Sub;
import com.zalrira.jagrantv.model.home_json.videodetails.Doc;
import com.zalrira.jagrantv.model.home_json.videodetails.VideosListResponse;
import com.zalrira.jagrantv.retrofit.DocsApi;
import com.zalrira.jagrantv.retrofit.NetworkCallHandler;
import com.zalrira.jagrantv.retrofit.NetworkCallInterface;
import com.zalrira.jagrantv.retrofit.NetworkResponseConstants;
import com.zalrira.jagrantv.retrofit.RestHttpApiClient;
import com.zalrira.jagrantv.util.Constant;
import com.zalrira.jagrantv.util.Helper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import retrofit2.Call;

public class ActivityOtherCategories extends AppCompatActivity {

    private Context mContext;
    private FirebaseAnalytics mFirebaseAnalytics;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private RecyclerMainAdapter adapter ;
    /**
     * Sections decoded from the intent extra "list". Their order is the order in which they are
     * requested.
     */
    private List<Sub> videoList = new ArrayList<>();
    /**
     * Maps each loaded section to its docs. A LinkedHashMap iterates in insertion order, so
     * iteration follows the order in which sections arrived, with the "adBanner" key holding null
     * in place of a list.
     */
    private LinkedHashMap<Sub, List<Doc>> mHashMAp=new LinkedHashMap<Sub, List<Doc>>();
    /**
     * Position in videoList of the section last requested. getMoreFeed advances it by one, and a
     * refresh sets it back to 0.
     */
    private int index =0;
    /**
     * Set once a next-section request has been started, and cleared by that request's response or
     * failure. The scroll listener starts a request only while it is false.
     */
    private boolean loading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_categories);
        mContext = ActivityOtherCategories.this;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(ActivityOtherCategories.this);
        Toolbar toolbar = findViewById(R.id.aoc_toolbar);
        swipeRefreshLayout = findViewById(R.id.srlRefresh);
        // A pull-to-refresh restarts from section 0 with an empty list of sections.
        swipeRefreshLayout.setOnRefreshListener(this::checkInternetAndCallApi);
        recyclerView = findViewById(R.id.rvVideo);
        progressBar = findViewById(R.id.progressBar);
        String title = "";
        if (getIntent() != null) {
            // The anonymous TypeToken subclass keeps the generic type ArrayList<Sub>, so Gson
            // builds Sub objects and not plain maps.
            Type listType = new TypeToken<ArrayList<Sub>>() {
            }.getType();
            String listJson = getIntent().getStringExtra("list");
            title = getIntent().getStringExtra("categoryName");
            // Replaces the empty list set in the field initializer with the sections from the
            // intent.
            videoList = new Gson().fromJson(listJson, listType);
            Log.e("ActivityOtherCategories","Video List"+videoList);
        }
        toolbar.setTitle(title);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        checkInternetAndCallApi();
    }

    /**
     * When connected, it hides the list, shows the refresh spinner and clears the map before
     * requesting section 0, so a refresh rebuilds every section from scratch. When offline, it
     * only stops the spinner and shows a toast, and the list already shown stays as it is.
     */
    private void checkInternetAndCallApi() {
        if (Helper.isConnected(mContext)) {
            recyclerView.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(true);
            index = 0;
            mHashMAp.clear();
            getFeedFromServer(0);
        } else {
            swipeRefreshLayout.setRefreshing(false);
            Toast.makeText(mContext, R.string.No_internet, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Does nothing when index is past the end of videoList. Inside the callbacks, index is this
     * parameter, which shadows the field, so each response is stored under the section that was
     * actually requested, even if the field has moved on.
     */
    private void getFeedFromServer(int index) {
        if (index < videoList.size()) {
            Sub s=videoList.get(index);
            final String subkey;

            if (videoList.get(index).getSub_type().equalsIgnoreCase("Listing_slid_web"))
            {
                // The sub key and item count are joined with no separator. For example, key "k"
                // and count 5 give "vapi/mapp/ampstories/k5".
                subkey="vapi/mapp/ampstories/"+s.getSub_key()+s.getItem_count();
            }
            else
            {
                // Asks for page 1, using the section's item count as the page size. For example,
                // key "k" and count 5 give "...listing?category=k&pageNumber=1&pagePerRecords=5".
                subkey = "vapi/mapp/listing?category=" + s.getSub_key() + "&pageNumber=1&pagePerRecords=" + s.getItem_count();
            }
            // Both kinds of request share this base URL, with subkey as the relative path.
            String url = Constant.BASE_URL;
            if (videoList.get(index).getSub_type().equalsIgnoreCase("Listing_slid_web")) {
                // NetworkCallHandler is given SUBCAT_URL as its request code. The callbacks below
                // check that same code.
                Call<Webstorydata> webstorydata = RestHttpApiClient.getClient(url)
                        .create(DocsApi.class).getWebstorydata(subkey);
                new NetworkCallHandler(mContext, new NetworkCallInterface() {
                    @Override
                    public void onResponse(Object response, int request_type_code, Bundle extra_data) {
                        // Cleared whatever the request code is, before binding starts the next
                        // request and sets it again.
                        loading = false;
                        // Only responses tagged SUBCAT_URL are handled. That is the code given to this
                        // handler below.
                        if (request_type_code == NetworkResponseConstants.SUBCAT_URL) {
                            swipeRefreshLayout.setRefreshing(false);
                            recyclerView.setVisibility(View.VISIBLE);
                            Webstorydata webstorydata=(Webstorydata)response;
                            // Each web story is turned into a Doc, so both kinds of section share
                            // the map's value type. The thumbnail fills both image fields, and the
                            // type is the section's sub type.
                            ArrayList<Doc> smDocsList = new ArrayList<Doc>();
                            if (webstorydata != null && webstorydata.getWeb_stroies() != null &&
                                    webstorydata.getWeb_stroies().size() > 0) {
                                for (int j = 0; j < webstorydata.getWeb_stroies().size(); j++) {
                                    Doc doc = new Doc();
                                    doc.setHeadline(webstorydata.getWeb_stroies().get(j).getTitle());
                                    doc.setBigImage(webstorydata.getWeb_stroies().get(j).getThumbnail_url());
                                    doc.setImgThumb1(webstorydata.getWeb_stroies().get(j).getThumbnail_url());
                                    doc.setType(videoList.get(index).getSub_type());
                                    doc.setUrl(webstorydata.getWeb_stroies().get(j).getWebstory_url());
                                    doc.setModifiedDate(webstorydata.getWeb_stroies().get(j).getCreated_date());
                                    smDocsList.add(doc);

                                }
                            }
                            try {
                                // A section with no stories is left out, and the list is not
                                // rebuilt; the next section is requested instead.
                                if(smDocsList.size()>0)
                                {
                                    Sub section=videoList.get(index);
                                    mHashMAp.put(section,smDocsList);
                                    // The banner entry is added only right after section 0, so it
                                    // follows that section in iteration order. If section 0 has no
                                    // web stories, no banner is added on this path.
                                    if(index==0){
                                        Sub bannerSection = new Sub("", "", "", "", "", "adBanner");
                                        mHashMAp.put(bannerSection, null);
                                    }
                                    bindDataToRecyclerView();
                                } else {
                                    getMoreFeed();
                                    // Set after the call returns, so scroll events that come
                                    // before the next response do not start a second request.
                                    loading = true;
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Object response, int request_type_code, Bundle extra_data) {
                        // No next section is requested here. Loading resumes only through the
                        // scroll listener, if a list has already been bound, or through a refresh.
                        swipeRefreshLayout.setRefreshing(false);
                        // Cleared, so scrolling can request the next section.
                        loading = false;
                    }
                }, NetworkResponseConstants.SUBCAT_URL).callToServerForData(webstorydata, null);
            }
            else {
                Call<VideosListResponse> homeDocs = RestHttpApiClient.getClient(url)
                        .create(DocsApi.class).getDocs(subkey);
                new NetworkCallHandler(mContext, new NetworkCallInterface() {
                    @Override
                    public void onResponse(Object response, int request_type_code, Bundle extra_data) {
                        loading = false;
                        if (request_type_code == NetworkResponseConstants.SUBCAT_URL) {
                            swipeRefreshLayout.setRefreshing(false);
                            recyclerView.setVisibility(View.VISIBLE);
                            VideosListResponse videosListResponse=(VideosListResponse)response;
                            try {
                                Sub section=videoList.get(index);
                                // A body without its inner response is left out, and the next
                                // section is requested instead.
                                if (videosListResponse == null || videosListResponse.getResponse() == null) {
                                    getMoreFeed();
                                    loading = true;
                                    return;
                                }
                                // Stored even if the docs list is empty.
                                mHashMAp.put(section,videosListResponse.getResponse().getDocs());
                                if(index==0){
                                    // Unlike the web-story path, the banner is added whenever
                                    // section 0 has a response body, even if its docs list is
                                    // empty.
                                    Sub bannerSection = new Sub("", "", "", "", "", "adBanner");
                                    mHashMAp.put(bannerSection, null);
                                }
                                if (adapter==null){
                                    bindDataToRecyclerView();
                                }else {
                                    bindDataToRecyclerView();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Object response, int request_type_code, Bundle extra_data) {
                        swipeRefreshLayout.setRefreshing(false);
                        loading = false;
                    }
                }, NetworkResponseConstants.SUBCAT_URL).callToServerForData(homeDocs, null);
            }
        }
    }

    /**
     * Builds a new adapter over the whole map every time a section arrives, keeping the scroll
     * position. It also requests the next section, so the sections load one after another.
     */
    private void bindDataToRecyclerView() {
        // Hides the initial progress bar once the first section is shown.
        progressBar.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        // The new layout manager takes the old one's scroll position, so the list does not jump
        // back to the top as each section arrives.
        Parcelable scrollState = recyclerView.getLayoutManager() == null ? null : recyclerView.getLayoutManager().onSaveInstanceState();
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.getLayoutManager().onRestoreInstanceState(scrollState);
        // Every bind creates a new adapter over the whole map, so sections stored earlier are
        // shown again together with the new one.
        adapter = new RecyclerMainAdapter(mContext, mHashMAp,
                new RecyclerMainAdapter.OnReadMoreClickedListener() {
                    // Sends the load-more analytics event first. Web-story sections open
                    // WebStoryhomeActivity only when connected, while other sections open
                    // VideoListingActivity with no connection check.
                    @Override
                    public void OnReadMoreClicked(List<Sub> docList, int position) {
                        sendLoadMoreGA(docList.get(position).getSub_label());
                        if(docList.get(position).getSub_type().equals("Listing_slid_web"))
                        {
                            if (Helper.isConnected(mContext)) {
                                Intent intent = new Intent(mContext, WebStoryhomeActivity.class);
                                intent.putExtra("sub_key", docList.get(position).getSub_key());
                                intent.putExtra("design_type","webstory");
                                mContext.startActivity(intent);
                            } else {
                                Toast.makeText(mContext, R.string.No_internet, Toast.LENGTH_SHORT).show();
                            }
                        }
                        else
                        {
                            Intent intent = new Intent(mContext, VideoListingActivity.class);
                            intent.putExtra("sub_key", docList.get(position).getSub_key());
                            intent.putExtra("title", docList.get(position).getSub_label());
                            mContext.startActivity(intent);
                        }

                    }
                }, new RecyclerMainAdapter.OnSeriesCategoryClickedListener() {
            // Follows the same routing as the read-more click, using the same extras and the same
            // connection check for web stories.
            @Override
            public void OnSeriesCategoryClicked(List<Sub> docList,int pos) {
                sendLoadMoreGA(docList.get(pos).getSub_label());
                if(docList.get(pos).getSub_type().equals("Listing_slid_web"))
                {
                    if (Helper.isConnected(mContext)) {
                        Intent intent = new Intent(mContext, WebStoryhomeActivity.class);
                        intent.putExtra("sub_key", docList.get(pos).getSub_key());
                        intent.putExtra("design_type","webstory");
                        mContext.startActivity(intent);
                    } else {
                        Toast.makeText(mContext, R.string.No_internet, Toast.LENGTH_SHORT).show();
                    }
                }
                else
                {
                    Intent intent = new Intent(mContext, VideoListingActivity.class);
                    intent.putExtra("sub_key", docList.get(pos).getSub_key());
                    intent.putExtra("title", docList.get(pos).getSub_label());
                    mContext.startActivity(intent);
                }


            }
        });
        recyclerView.setAdapter(adapter);
        // Requesting the next section right after binding chains the sections one after another.
        // Offline, the chain stops here until scrolling or a refresh requests more.
        if(Helper.isConnected(mContext)){
            getMoreFeed();
            loading = true;
        }else{
            Toast.makeText(mContext, R.string.No_internet, Toast.LENGTH_SHORT).show();
        }


        // Requests more when the last visible row is within 4 of the end. For example, with 20
        // items a request starts once position 16 is visible, because 20 <= 16 + 4.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                int totalItemCount = linearLayoutManager.getItemCount();
                int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                if (!loading) {
                    if ((totalItemCount <= lastVisibleItem + 4)) {
                        // This passes for the last section too. For example, with size 3 and index
                        // 2, getMoreFeed moves index to 3 and requests nothing, so loading stays
                        // true and later scrolls start nothing until another response clears it.
                        if (index < videoList.size()) {
                            if(Helper.isConnected(mContext)) {
                                loading = true;
                                getMoreFeed();
                            }
                        }
                    }
                }
            }
        });

    }

    /**
     * Advances the shared index before the bounds check, so after the last section index equals
     * videoList.size(). A null entry is not requested.
     */
    private void getMoreFeed() {
        index=index+1;
        if (index < videoList.size()) {
            if(videoList.get(index)!=null) {
                getFeedFromServer(index);
            }
        }
    }

    /**
     * Logs the "landingLoadMore" Firebase event and sets the current screen with the same name.
     * The section label goes into both eventCategory and subCategory, and the other params are
     * fixed.
     */
    private void sendLoadMoreGA(String category) {
        mFirebaseAnalytics.setCurrentScreen(ActivityOtherCategories.this, "landingLoadMore", null);
        Bundle params = new Bundle();
        params.putString("eventCategory", category);
        params.putString("eventAction", "navigation");
        params.putString("eventLabel", "LoadMore");
        params.putString("screenType", "Listing");
        params.putString("category", "Home");
        params.putString("subCategory", category);
        mFirebaseAnalytics.logEvent("landingLoadMore", params);

        Log.i("GA:", "category= " + category + "Action=navigation" + "Label=LoadMore" + "screenType=Listing");
    }

    /**
     * mContext is this activity, so the cast holds. The custom-dimension map sent with the
     * "jagrantv_homepage" screen name is empty.
     */
    private void sendGA() {
        HashMap<Integer, String> customDimension = new HashMap<>();
        Helper.sendCustomDimensiontoGA((AppCompatActivity) mContext, "jagrantv_homepage", customDimension);
    }
}
