/*
 * Shows a home feed of sections, each described by a Sub passed in as JSON arguments, and fills a
 * RecyclerView one section at a time. A load starts at section 0. Each successful response stores
 * that section's items in an insertion-ordered map, rebuilds the adapter from the whole map and
 * then asks for the next section, so sections arrive in order until the list runs out. The index
 * field and the loading flag are shared by the network callbacks, the binder and the scroll
 * listener to track which section comes next and whether a request is pending. Clicks open listing
 * screens and log analytics.
 */
package com.zalrira.jagrantv.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalrira.jagrantv.R;
import com.zalrira.jagrantv.activity.VideoListingActivity;
import com.zalrira.jagrantv.activity.WebStoryhomeActivity;
import com.zalrira.jagrantv.adapter.RecyclerMainAdapter;
import com.zalrira.jagrantv.event.Event;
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

public class MainFragment extends Fragment {
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    /**
     * Sections to load, in order; replaced in onViewCreated by the parsed arguments, and null when
     * the JSON there is missing, which checkInternetAndCallApi checks before any request.
     */
    private List<Sub> videoList = new ArrayList<>();
    /**
     * Loaded rows keyed by section, kept in insertion order so the adapter shows sections in the
     * order their responses arrived, plus an adBanner key with a null list placed right after
     * section 0.
     */
    private LinkedHashMap<Sub, List<Doc>> mHashMAp = new LinkedHashMap<>();

    /**
     * Position in videoList of the last section requested; getMoreFeed raises it before each
     * further request, and a reload resets it to 0.
     */
    private int index = 0;
    /**
     * True while a follow-on section request is pending; the scroll listener asks for more only
     * when it is false, so one burst of scroll events does not start several requests.
     */
    private boolean loading = false;
    private RecyclerMainAdapter adapter;
    /**
     * First taken from the inflated layout, then reassigned in each scroll callback to whatever
     * manager the list has at that moment, because bindDataToRecyclerView swaps in a new one on
     * every bind.
     */
    private LinearLayoutManager linearLayoutManager;

    private SwipeRefreshLayout swipeRefreshLayout;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Host context saved on attach; toasts, connectivity checks, requests and the adapter all use
     * it, so these paths assume the fragment is attached.
     */
    private Context mContext;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    /**
     * The section list is stored as one Gson JSON string under the key list, and onViewCreated
     * turns it back into an ArrayList of Sub.
     */
    static MainFragment newInstance(List<Sub> videoList) {
        MainFragment mainFragment = new MainFragment();
        String json = new Gson().toJson(videoList);
        Bundle bundle = new Bundle();
        bundle.putString("list", json);
        mainFragment.setArguments(bundle);
        return mainFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_main, container, false);
        // Fails with a NullPointerException when there is no host activity, before the analytics
        // instance is built from it.
        Objects.requireNonNull(getActivity());
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());

        swipeRefreshLayout = view.findViewById(R.id.srlRefresh);
        // A pull to refresh reloads every section from the start.
        swipeRefreshLayout.setOnRefreshListener(this::checkInternetAndCallApi);
        recyclerView = view.findViewById(R.id.rvVideo);
        progressBar = view.findViewById(R.id.progressBar);
        linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            // The TypeToken keeps the generic element type so Gson builds Sub objects rather than
            // plain maps.
            Type listType = new TypeToken<ArrayList<Sub>>() {
            }.getType();
            String json = getArguments().getString("list");
            videoList = new Gson().fromJson(json, listType);
            Log.e("MainFragment", "Video List" + videoList);
        }
        // The first load runs each time the view is created, so a recreated view fetches all
        // sections again.
        checkInternetAndCallApi();
    }

    /**
     * This runs on the first show and on every pull to refresh. It starts again from section 0,
     * with an empty list of sections. A null section list means the arguments gave nothing to
     * fetch.
     */
    private void checkInternetAndCallApi() {
        if (Helper.isConnected(mContext)) {
            swipeRefreshLayout.setRefreshing(true);
            recyclerView.setVisibility(View.GONE);
            if (videoList != null) {
                index = 0;
                mHashMAp.clear();
                getFeedFromServer(0);
            } else {
                Toast.makeText(mContext, R.string.no_result_fount, Toast.LENGTH_SHORT).show();
            }
        } else {
            swipeRefreshLayout.setRefreshing(false);
            Toast.makeText(mContext, R.string.No_internet, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The parameter shadows the index field: the request and its callbacks use the value passed
     * in, so a response is stored under the section it asked for even if the field has moved on
     * meanwhile.
     */
    private void getFeedFromServer(final int index) {
        Trace mainFragmentTrace = FirebasePerformance.startTrace("getFeedFromServerMainFragmentTrace");
        final String BASEURL = Constant.BASE_URL;
        // Out of range means every section has been asked for, so nothing is sent and only the
        // trace is stopped.
        if (index < videoList.size()) {
            final Sub subCategory = videoList.get(index);
            String url;
            // The section type picks the endpoint: Featured asks for the listing without paging,
            // listing and any unknown type ask for page 1 with item_count records, for example key
            // news and count 10 giving
            // vapi/mapp/listing?category=news&pageNumber=1&pagePerRecords=10.
            if (subCategory.getSub_type().equalsIgnoreCase("Featured")) {
                url = "vapi/mapp/listing?category=" + subCategory.getSub_key();
            } else if (subCategory.getSub_type().equalsIgnoreCase("listing")) {
                url = "vapi/mapp/listing?category=" + subCategory.getSub_key() + "&pageNumber=1&pagePerRecords=" + subCategory.getItem_count();
            } else if (subCategory.getSub_type().equalsIgnoreCase("Listing_slid_web")) {
                // Key and item count are joined with no separator, so key ab with count 5 gives
                // vapi/mapp/ampstories/ab5.
                url = "vapi/mapp/ampstories/" + subCategory.getSub_key() + subCategory.getItem_count();
            } else {
                //default
                url = "vapi/mapp/listing?category=" + subCategory.getSub_key() + "&pageNumber=1&pagePerRecords=" + subCategory.getItem_count();
            }

            // Web story sections come back in a different response type, so each kind has its own
            // call and callback.
            if (subCategory.getSub_type().equalsIgnoreCase("Listing_slid_web")) {
                Call<Webstorydata> webStoriesCall = RestHttpApiClient.getClient(BASEURL).create(DocsApi.class).getWebstorydata(url);
                new NetworkCallHandler(mContext, new NetworkCallInterface() {
                    @Override
                    public void onResponse(Object object, int reqCode, Bundle data) {
                        // Cleared first, so the request that binding starts keeps it set.
                        loading = false;
                        // Only responses tagged with the request code passed below (SUBCAT_URL) are
                        // handled. Any other code only clears the loading flag.
                        if (reqCode == NetworkResponseConstants.SUBCAT_URL) {
                            // The spinner and the hidden list set by checkInternetAndCallApi are
                            // undone on the first answer.
                            swipeRefreshLayout.setRefreshing(false);
                            recyclerView.setVisibility(View.VISIBLE);
                            Webstorydata webstorydata = (Webstorydata) object;
                            // Each story becomes a Doc so the adapter gets the same row model as
                            // for videos; both image fields take the one thumbnail URL, and the
                            // type is copied from the section.
                            List<Doc> webStoryList = new ArrayList<>();
                            if (webstorydata != null && webstorydata.getWeb_stroies() != null && webstorydata.getWeb_stroies().size() > 0) {
                                for (int i = 0; i < webstorydata.getWeb_stroies().size(); i++) {
                                    Doc doc = new Doc();
                                    doc.setHeadline(webstorydata.getWeb_stroies().get(i).getTitle());
                                    doc.setBigImage(webstorydata.getWeb_stroies().get(i).getThumbnail_url());
                                    doc.setImgThumb1(webstorydata.getWeb_stroies().get(i).getThumbnail_url());
                                    doc.setType(subCategory.getSub_type());
                                    doc.setUrl(webstorydata.getWeb_stroies().get(i).getWebstory_url());
                                    doc.setModifiedDate(webstorydata.getWeb_stroies().get(i).getCreated_date());
                                    webStoryList.add(doc);
                                }
                            }
                            try {
                                // An empty or missing story list adds nothing and does not bind.
                                // When that happens, the next section is requested instead.
                                if (webStoryList.size() > 0) {
                                    final Sub subInfo = videoList.get(index);
                                    mHashMAp.put(subInfo, (webStoryList));
                                    // The banner row goes in right after section 0's data, so it
                                    // appears as the second row. A reload from section 0 starts from
                                    // an empty map, so it is not added twice.
                                    if (index == 0) {
                                        Sub subInfoBanner = new Sub("", "", "", "", "", "adBanner");
                                        mHashMAp.put(subInfoBanner, null);
                                    }
                                    bindDataToRecyclerView();
                                } else {
                                    getMoreFeed();
                                    loading = true;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Object object, int reqCode, Bundle data) {
                        swipeRefreshLayout.setRefreshing(false);
                        // Cleared, so scrolling can request the next section.
                        loading = false;
                    }
                }, NetworkResponseConstants.SUBCAT_URL).callToServerForData(webStoriesCall, null);
            } else {
                Call<VideosListResponse> videosListResponseCall = RestHttpApiClient.getClient(BASEURL).create(DocsApi.class).getDocs(url);
                new NetworkCallHandler(mContext, new NetworkCallInterface() {
                    @Override
                    public void onResponse(Object object, int reqCode, Bundle data) {
                        loading = false;
                        if (reqCode == NetworkResponseConstants.SUBCAT_URL) {
                            swipeRefreshLayout.setRefreshing(false);
                            recyclerView.setVisibility(View.VISIBLE);
                            VideosListResponse videosListResponse = (VideosListResponse) object;
                            try {
                                final Sub subInfo = videoList.get(index);
                                // A body without its inner response is left out, and the next
                                // section is requested instead.
                                if (videosListResponse == null || videosListResponse.getResponse() == null) {
                                    getMoreFeed();
                                    loading = true;
                                    return;
                                }
                                // A present response is stored even when its docs are empty or
                                // null, unlike the web story path, which skips empty lists.
                                mHashMAp.put(subInfo, (videosListResponse.getResponse().getDocs()));
                                if (index == 0) {
                                    Sub subInfoBanner = new Sub("", "", "", "", "", "adBanner");
                                    mHashMAp.put(subInfoBanner, null);
                                }
                                // Both branches rebind, so every response builds a new adapter
                                // whether or not one exists.
                                if (adapter == null) {
                                    bindDataToRecyclerView();
                                } else {
                                    bindDataToRecyclerView();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Object object, int reqCode, Bundle data) {
                        swipeRefreshLayout.setRefreshing(false);
                        // Cleared, so scrolling can request the next section.
                        loading = false;
                    }
                }, NetworkResponseConstants.SUBCAT_URL).callToServerForData(videosListResponseCall, null);

            }
        }
        // Stopped before this method returns on every path, including when nothing was requested.
        mainFragmentTrace.stop();
    }

    /**
     * A new layout manager and adapter are built on every section response, and the full map is
     * rebound each time; the scroll position is kept.
     */
    private void bindDataToRecyclerView() {
        progressBar.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        // The new layout manager takes the old one's scroll position, so the list does not jump
        // back to the top as each section arrives.
        Parcelable scrollState = recyclerView.getLayoutManager() == null ? null : recyclerView.getLayoutManager().onSaveInstanceState();
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.getLayoutManager().onRestoreInstanceState(scrollState);
        // Each bind builds a fresh adapter over the same map, so the adapter always sees every
        // section loaded so far.
        adapter = new RecyclerMainAdapter(mContext, mHashMAp, new RecyclerMainAdapter.OnReadMoreClickedListener() {
            @Override
            public void OnReadMoreClicked(List<Sub> subInfoList, int position) {
                // Only web story sections check connectivity first; the other branch opens the
                // video listing without that check and passes the label as its title.
                if (subInfoList.get(position).getSub_type().equals("Listing_slid_web")) {
                    if (Helper.isConnected(mContext)) {
                        sendLoadMoreGA(subInfoList.get(position).getSub_label());
                        Intent intent = new Intent(mContext, WebStoryhomeActivity.class);
                        intent.putExtra("sub_key", subInfoList.get(position).getSub_key());
                        intent.putExtra("design_type", "webstory");
                        mContext.startActivity(intent);
                    } else {
                        Toast.makeText(mContext, R.string.No_internet, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    sendLoadMoreGA(subInfoList.get(position).getSub_label());
                    Intent intent = new Intent(mContext, VideoListingActivity.class);
                    intent.putExtra("sub_key", subInfoList.get(position).getSub_key());
                    intent.putExtra("title", subInfoList.get(position).getSub_label());
                    mContext.startActivity(intent);
                }
            }
        }, new RecyclerMainAdapter.OnSeriesCategoryClickedListener() {
            @Override
            public void OnSeriesCategoryClicked(List<Sub> subInfoList, int position) {
                sendLoadMoreGA(subInfoList.get(position).getSub_label());
                Intent intent = new Intent(mContext, VideoListingActivity.class);
                intent.putExtra("sub_key", subInfoList.get(position).getSub_key());
                intent.putExtra("title", subInfoList.get(position).getSub_label());
                mContext.startActivity(intent);
            }
        });
        recyclerView.setAdapter(adapter);
        // Binding chains into the next request, so after section 0 arrives each following section
        // is fetched in turn without scrolling; loading stays true until that request answers.
        if (Helper.isConnected(mContext)) {
            getMoreFeed();
            loading = true;
        } else {
            Toast.makeText(mContext, R.string.No_internet, Toast.LENGTH_SHORT).show();
        }

        // Each listener reads the shared flag and field index, so it acts only while no request is
        // pending and sections remain.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // check for scroll down
                linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int totalItemCount = linearLayoutManager.getItemCount();
                int pastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

                if (!loading) {
                    // Fires when the last visible row is within four of the end: with 20 rows, a
                    // last visible position of 16 or more gives 20 <= 20 and asks for the next
                    // section.
                    if ((totalItemCount) <= (pastVisibleItem + 4)) {
                        if (!loading && index < videoList.size()) {
                            if (Helper.isConnected(mContext)) {
                                // Set before the request so a second scroll event cannot start
                                // another one while this one is pending.
                                loading = true;
                                getMoreFeed();
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only while resumed, so scroll-to-top events posted while paused are not
        // delivered here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        // Unregistered in onPause to pair with the register in onResume; EventBus throws when the
        // same subscriber is registered twice.
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    /**
     * Moves the field index on and requests that section if it exists and is not null; past the
     * end the index keeps growing and nothing is sent until a reload resets it to 0.
     */
    private void getMoreFeed() {
        index++;
        if (index < videoList.size() && videoList.get(index) != null) {
            getFeedFromServer(index);
        }
    }

    /**
     * Records which section's more link was opened, marking the current screen as landingLoadMore
     * and sending an event whose category and subcategory are the section label.
     */
    private void sendLoadMoreGA(String subLabel) {
        FragmentActivity activity = getActivity();
        Objects.requireNonNull(activity);
        mFirebaseAnalytics.setCurrentScreen(activity, "landingLoadMore", null);

        Bundle bundle = new Bundle();
        bundle.putString("eventCategory", subLabel);
        bundle.putString("eventAction", "navigation");
        bundle.putString("eventLabel", "LoadMore");
        bundle.putString("screenType", "Listing");
        bundle.putString("category", "Home");
        bundle.putString("subCategory", subLabel);

        mFirebaseAnalytics.logEvent("landingLoadMore", bundle);

        Log.i("GA:", "category= " + subLabel + "Action=navigation" + "Label=LoadMore" + "screenType=Listing");
    }

    /**
     * Runs for each Event posted on the default bus while resumed; only events asking for the
     * first item act, jumping the list straight to position 0 without animation.
     */
    @Subscribe
    public void onEvent(Event event) {
        if (event.isScrollToFirstItem()) {
            //scroll to top
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            Objects.requireNonNull(layoutManager);
            RecyclerView.LayoutManager finalLayoutManager = layoutManager;
            layoutManager.scrollToPosition(0);
        }
    }
}
