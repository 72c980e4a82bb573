/*
 * Shows one bookmarked article, picked by position from a list of Doc objects passed in the
 * fragment arguments. onCreate reads the list and position; onCreateView inflates the layout,
 * wires the share, feedback, credits and bookmark clicks, and adds a WebView for the body.
 * onViewCreated and then onActivityCreated set the bookmark icon from the database, and
 * onActivityCreated also fills the author, image, headline and date, requests the full article
 * from the server and loads two ads. The server response fills the summary, author photo and HTML
 * body, and the WebViewClient reveals the body and hides the progress bar once the page finishes.
 * The list, the position and the static bean are the state these steps share.
 */
package com.zalrira.jagrantv.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.zalrira.jagrantv.R;
import com.zalrira.jagrantv.activity.BookMarkNewsDetailsActivity;
import com.zalrira.jagrantv.activity.NewsDetailsActivity;
import com.zalrira.jagrantv.model.ArticalDetaildata;
import com.zalrira.jagrantv.model.home_json.videodetails.Doc;
import com.zalrira.jagrantv.retrofit.AdFailedToLoadCallBack;
import com.zalrira.jagrantv.retrofit.AdLoadCallBack;
import com.zalrira.jagrantv.retrofit.DocsApi;
import com.zalrira.jagrantv.retrofit.NetworkCallHandler;
import com.zalrira.jagrantv.retrofit.NetworkCallInterface;
import com.zalrira.jagrantv.retrofit.RestHttpApiClient;
import com.zalrira.jagrantv.ui.CustomView.NewsWebView;
import com.zalrira.jagrantv.util.Constant;
import com.zalrira.jagrantv.util.DBAdapter;
import com.zalrira.jagrantv.util.Helper;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import org.jetbrains.annotations.NotNull;

import java.sql.DriverManager;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Retrofit;

/**
 * The host must be a BookMarkNewsDetailsActivity, because onCreateView casts the attached context
 * to that type to read the selected tab.
 */
public class BookMarkNewsDetailFragment extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_SECTION_NUMBER = "section_number";
    /**
     * newInstance writes only ARG_SECTION_NUMBER and NEWS_LIST, so the other keys read in onCreate
     * come back as null strings or false.
     */
    private static final String BASE_URL_IDENTIFICATION = "base_url_identification";
    private static final String NEWS_LIST = "news_List";
    private static final String SUBCAT_NAME = "subcategory_name";

    private String mParam1;
    private String mParam2;

    /**
     * Index of the shown article in mNewsList; every lookup uses get(clickPos), so it must be
     * within the list's range.
     */
    private int clickPos;
    private NewsWebView mWVSecondParaGraph;
    private ImageView im_news_detail_image;
    private TextView clock_time_news_detail, author_name_news_detail;
    private TextView mNewsTitle, mNewsSubTitle;
    private ProgressBar pgbar_news_detail;
    private TextView tv_first_paragraph, infoTxtCredits;
    private ImageView img_author;
    private Context mContext;
    /**
     * Tab position read from the host activity; compared with clickPos in onActivityCreated.
     */
    private int selectedFragmentFromScreen = 0;
    private boolean baseUrlStatus = true;
    private LinearLayout mWVSecondParaGraphContainer;
    private ImageView ivNewsShare, ivComment;
    private LinearLayout fabIcon;
    private List<Doc> videoSeriesSubs;
    private ImageView mHeaderbookmark;
    /**
     * Replaced in onCreate by the list from the arguments; the bookmark click writes its updated
     * Doc back into this list at clickPos.
     */
    ArrayList<Doc> mNewsList = new ArrayList<Doc>();
    private String mSubcatName;

    LinearLayout adContainer;
    LinearLayout articleAds;
    LinearLayout adContainer_bottom;
    LinearLayout articleAds_bottom;
    TextView tvAd;
    View rootView;
    /**
     * This field is static, so every instance of this fragment shares one bean and the last writer
     * wins. Each lifecycle method reassigns it from mNewsList at clickPos before using it, and the
     * bookmark click reads mNewsList at clickPos itself.
     */
    static Doc bean = new Doc();

    public BookMarkNewsDetailFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the activity cast in onCreateView, the database helpers, resource lookups and
        // the ad helpers, all of which run after attach.
        this.mContext = context;
    }

    /**
     * For example, newInstance(2, list) stores 2 and the list, so onCreate sets clickPos to 2 and
     * bean to the third Doc in the list.
     */
    public static BookMarkNewsDetailFragment newInstance(int sectionNumber, ArrayList<Doc> videoSeriesSubs) {

        BookMarkNewsDetailFragment fragment = new BookMarkNewsDetailFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        args.putParcelableArrayList(NEWS_LIST, videoSeriesSubs);
        fragment.setArguments(args);
        // onCreate sets videoSeriesSubs again from the arguments, along with mNewsList, so a
        // fragment the system recreates from its Bundle has the list too.
        fragment.videoSeriesSubs = videoSeriesSubs;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, mNewsList stays empty and the first get(clickPos) in onViewCreated
        // throws.
        if (getArguments() != null) {
            clickPos = getArguments().getInt(ARG_SECTION_NUMBER);
            baseUrlStatus = getArguments().getBoolean(BASE_URL_IDENTIFICATION);
            mSubcatName = getArguments().getString(SUBCAT_NAME);
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
            mNewsList = getArguments().getParcelableArrayList(NEWS_LIST);
            videoSeriesSubs = mNewsList;
            // An empty list or a position past the end throws here, and nothing in onCreate
            // catches it.
            bean = mNewsList.get(clickPos);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The fragment_news_detail layout is reused here, so every view looked up below must exist
        // in it.
        rootView = inflater.inflate(R.layout.fragment_news_detail, container, false);
        adContainer = rootView.findViewById(R.id.ad_container);
        articleAds = rootView.findViewById(R.id.articleCardListingads);
        tvAd = rootView.findViewById(R.id.tv_advertisement);

        adContainer_bottom = rootView.findViewById(R.id.ad_container_bottom);
        articleAds_bottom = rootView.findViewById(R.id.articleCardListingads_bottom);

        mNewsTitle = rootView.findViewById(R.id.tx_news_detail_title);
        mNewsSubTitle = rootView.findViewById(R.id.tx_news_detail_title_des);
        pgbar_news_detail = rootView.findViewById(R.id.pgbar_news_detail);

        // The progress bar stays visible and the body container hidden until
        // MyWebViewClient.onPageFinished swaps them.
        pgbar_news_detail.setVisibility(View.VISIBLE);
        mWVSecondParaGraphContainer = rootView.findViewById(R.id.wv_second_paragraph);
        mWVSecondParaGraphContainer.setVisibility(View.GONE);
        clock_time_news_detail = rootView.findViewById(R.id.clock_time_news_detail);
        im_news_detail_image = rootView.findViewById(R.id.im_news_detail_image);

        tv_first_paragraph = rootView.findViewById(R.id.tv_first_paragraph);
        author_name_news_detail = rootView.findViewById(R.id.author_name_news_detail);
        img_author = rootView.findViewById(R.id.img_author);
        infoTxtCredits = rootView.findViewById(R.id.infoTxtCredits);
        fabIcon = rootView.findViewById(R.id.fabIcon);
        fabIcon.setVisibility(View.GONE);

        tv_first_paragraph.setVisibility(View.GONE);

        // A host of any other type makes this cast throw a ClassCastException.
        BookMarkNewsDetailsActivity activity = (BookMarkNewsDetailsActivity) mContext;
        selectedFragmentFromScreen = activity.getmSelectedTabPosition();

        ivNewsShare = rootView.findViewById(R.id.ivNewsShare);
        ivNewsShare.setOnClickListener(view -> {
            // Sharing only happens when the hosting activity is a NewsDetailsActivity; otherwise
            // the click does nothing.
            if (requireActivity() instanceof NewsDetailsActivity) {
                NewsDetailsActivity detailsActivity = (NewsDetailsActivity) requireActivity();
                detailsActivity.shareClick();
            }
        });

        ivComment = rootView.findViewById(R.id.ivComment);
        ivComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The feedback text joins a fixed app version string with the device maker, model,
                // SDK level, release name and secure Android ID, one per line; each value is
                // concatenated with an empty string, so a null becomes the word null.
                @SuppressLint("HardwareIds") String deviceID =
                        Settings.Secure.getString(view.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
                StringBuffer stringBuffer = new StringBuffer()
                        .append("App Version :")
                        .append("2.1.5")
                        .append("\n")
                        .append("Device Manufacturer  :")
                        .append(Build.MANUFACTURER + "")
                        .append("\n")
                        .append("Device Model  :")
                        .append(Build.MODEL + "")
                        .append("\n")
                        .append("OS Version  :")
                        .append(Build.VERSION.SDK_INT + "")
                        .append("\n")
                        .append("Version Release :")
                        .append(Build.VERSION.RELEASE + "")
                        .append("\n")
                        .append("Device ID :")
                        .append(deviceID + "")
                        .append("\n");
                // The helper receives the finished text and is in charge of opening the mail
                // composer.
                Helper.shareAppFeedbackonGmail(mContext, stringBuffer.toString());
            }
        });

        mHeaderbookmark = rootView.findViewById(R.id.headerbookmark);

        infoTxtCredits.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a fixed profile address with ACTION_VIEW, leaving it to whatever app
                // handles that link.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/newstv_example"));
                startActivity(intent);
            }
        });

        mHeaderbookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh adapter is opened and closed on every click, so no database handle
                // outlives the click.
                DBAdapter db = new DBAdapter(mContext);
                db.open();
                // The filled icon is set before the insert, so the icon changes even when the doc
                // is null and nothing is stored.
                mHeaderbookmark.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_baseline_bookmark_24, null));

                // Reads the list rather than the static bean, so the Doc stored is the one at this
                // fragment's own position.
                Doc doc = mNewsList.get(clickPos);
                if (doc != null) {
                    doc.setBookmark(true);
                    // Writing the flagged Doc back keeps mNewsList in step with what was inserted.
                    mNewsList.set(clickPos, doc);
                    db.insertBookMarkArticle(doc);

                }
                db.close();
            }
        });

        // If adding the WebView fails, mWVSecondParaGraph stays null, and the server response
        // later calls methods on it.
        try {
            addWebView();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return rootView;
    }

    /**
     * Builds the body WebView in code and adds it to the hidden container; onResponse loads HTML
     * into it and MyWebViewClient reveals it.
     */
    public void addWebView() {
        final com.google.firebase.perf.metrics.Trace trace = com.google.firebase.perf.FirebasePerformance.startTrace("NewsDetailFragmentAddWebView");
        mWVSecondParaGraph = new NewsWebView(getActivity());
        mWVSecondParaGraphContainer.addView(mWVSecondParaGraph);
        mWVSecondParaGraph.setWebViewClient(new MyWebViewClient());
        // JavaScript is needed for the embed scripts that onResponse appends for social posts.
        mWVSecondParaGraph.getSettings().setJavaScriptEnabled(true);
        mWVSecondParaGraph.getSettings().setDomStorageEnabled(true);
        // A transparent background lets the layout's own background show behind the article HTML.
        mWVSecondParaGraph.setBackgroundColor(Color.TRANSPARENT);
        trace.stop();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The Firebase Performance trace is stopped at the end of the method, after the catch, so
        // it also ends when a step throws.
        final com.google.firebase.perf.metrics.Trace trace = com.google.firebase.perf.FirebasePerformance.startTrace("NewsDetailFragmentOnActivityCreated");
        super.onActivityCreated(savedInstanceState);
        // Everything in this block shares one catch that logs exceptions. Any failure skips the
        // remaining steps, such as the date, the bookmark icon and both ads.
        try {
            // Reads from videoSeriesSubs, which onCreate set to the same list as mNewsList.
            author_name_news_detail.setText(videoSeriesSubs.get(clickPos).getAuthor());
            String imageUrl = videoSeriesSubs.get(clickPos).getBigImage();

            try {
                // The placeholder shows while loading and the error image on failure; the catch
                // reloads the bundled image when the load call itself throws.
                Picasso.get().load(imageUrl)
                        .placeholder(mContext.getResources().getDrawable(R.mipmap.news_detail_image))
                        .error(mContext.getResources().getDrawable(R.mipmap.news_detail_image))
                        .into(im_news_detail_image);
            } catch (Exception e) {
                Picasso.get().load(R.mipmap.news_detail_image)
                        .placeholder(mContext.getResources().getDrawable(R.mipmap.news_detail_image))
                        .error(mContext.getResources().getDrawable(R.mipmap.news_detail_image))
                        .into(im_news_detail_image);
            }

            mNewsTitle.setText(videoSeriesSubs.get(clickPos).getHeadline());

            // Publication dates are parsed with this pattern and shown in the English dd, MMM,
            // yyyy form, or as an empty string when parsing failed.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
            Date date = null;
            try {
                if (videoSeriesSubs != null) {
                    // If parsing fails, date stays null and the date is left blank below.
                    date = sdf.parse(videoSeriesSubs.get(clickPos).getPub_date());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The request is made before the date is shown; the summary, author image and body are
            // filled only when its response arrives.
            getDataFromServer(videoSeriesSubs.get(clickPos).getId());
            SimpleDateFormat dateToString = new SimpleDateFormat("dd, MMM, yyyy", Locale.ENGLISH);
            String pubDate = date == null ? "" : dateToString.format(date);

            DriverManager.println(pubDate);
            clock_time_news_detail.setText(pubDate);
            // Whichever branch runs, bean is reset from mNewsList and the icon is chosen from the
            // database lookup on the Doc id, filled when a bookmark exists and outlined when not.
            if (selectedFragmentFromScreen == clickPos) {
                bean = mNewsList.get(clickPos);
                DBAdapter db = new DBAdapter(mContext);
                db.open();

                Doc doc = bean;
                if (doc != null) {
                    Boolean isExist = db.isBookMarkExist(doc.getId());
                    if (isExist) {
                        mHeaderbookmark.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_baseline_bookmark_24, null));
                    } else {
                        mHeaderbookmark.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_baseline_bookmark_border_24, null));
                    }
                }

                db.close();

            } else {
                bean = mNewsList.get(clickPos);
                DBAdapter db = new DBAdapter(mContext);
                db.open();

                Doc doc = bean;
                if (doc != null) {
                    Boolean isExist = db.isBookMarkExist(doc.getId());
                    if (isExist) {
                        mHeaderbookmark.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_baseline_bookmark_24, null));
                    } else {
                        mHeaderbookmark.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_baseline_bookmark_border_24, null));
                    }
                }

                db.close();

            }

            // Reached only when every earlier step in the block succeeded, since both ad calls sit
            // inside the same try.
            loadAds();
            loadAds_bottom();

        } catch (Exception e) {
            e.printStackTrace();
        }
        trace.stop();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // onViewCreated runs before onActivityCreated, so the icon is first set here and then set
        // again there.
        bean = mNewsList.get(clickPos);
        DBAdapter db = new DBAdapter(mContext);
        db.open();

        Doc doc = bean;
        if (doc != null) {
            Boolean isExist = db.isBookMarkExist(doc.getId());
            if (isExist) {
                mHeaderbookmark.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_baseline_bookmark_24, null));
            } else {
                mHeaderbookmark.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_baseline_bookmark_border_24, null));
            }
        }

        // Opened and closed within this method, so no database handle is held across lifecycle
        // calls.
        db.close();

    }

    /**
     * Builds the detail request by appending the id to a fixed path; an id of 42 gives a path
     * ending in rc42. The handler receives request type 1004 and passes it back to onResponse.
     */
    private void getDataFromServer(String id) {
        Retrofit retrofit = RestHttpApiClient.getClient("https://appfeeds.newstv.example");
        DocsApi docsApi = retrofit.create(DocsApi.class);
        Call<ArticalDetaildata> articalDetaildataCall = docsApi.getArticalDetail("/vapi/mapp/detail/rc" + id);


        NetworkCallHandler networkCallHandler =
                new NetworkCallHandler(mContext, new NetworkCallInterface() {
                    @Override
                    public void onResponse(@Nullable Object body, int requestType, @NotNull Bundle requestBundle) {
                        // Only a response tagged with the same 1004 given to the handler
                        // constructor below is treated as article detail.
                        if (requestType == 1004) {
                            ArticalDetaildata articalDetaildata = (ArticalDetaildata) body;
                            // The body is cast without a null check, so a null body or missing
                            // video description throws inside this callback.
                            mNewsSubTitle.setText(articalDetaildata.getVideoDesc().getShort_summary());

                            String img_url = articalDetaildata.getVideoDesc().getAuthor_image();

                            Picasso.get()
                                    .load(img_url)
                                    .into(img_author, new Callback() {
                                        @Override
                                        public void onSuccess() {

                                        }

                                        @Override
                                        public void onError(Exception e) {
                                            // When the author photo fails, the app launcher icon
                                            // is shown instead, resized to 40 by 40.
                                            Picasso.get().load(R.mipmap.ic_launcher)
                                                    .resize(40, 40)
                                                    .into(img_author);
                                        }
                                    });

                            // A style block is appended to the description: images shrink to the
                            // view width, a web font is imported, and paragraph and heading line
                            // heights and sizes are set.
                            String mediaParagraph = articalDetaildata.getVideoDesc().getDescription()
                                    + "<style>img{display: inline; height: auto; max-width: 100%;}</style><style>\n@import url('https://fonts.googleapis.com/css2?family=Poppins:wght@400;600&display=swap');\nbody,html{font-family:Poppins,sans-serif;}\np{line-height:26px;}h2, p strong{font-size:15px; line-height:16px;}\n</style>";

                            // Clearing history and cache first keeps content from an earlier load
                            // out of this WebView.
                            mWVSecondParaGraph.clearHistory();
                            mWVSecondParaGraph.clearCache(true);

                            if (mediaParagraph.contains("instagram.com")) {
                                // Instagram embeds need their embed script
                                mWVSecondParaGraph.loadDataWithBaseURL("https://www.instagram.com", mediaParagraph + "<script async src=\"//www.instagram.com/embed.js\"></script>", "text/html", "UTF-8", null);
                            } else if (mediaParagraph.contains("twitter.com")) {
                                // Posts that mention the Twitter host get the widgets script
                                // appended and that host as base URL, so the embed can render.
                                mWVSecondParaGraph.loadDataWithBaseURL("https://www.twitter.com", mediaParagraph + "<script charset=\"utf-8\" type=\"text/javascript\" src=\"https://platform.twitter.com/widgets.js\"></script>", "text/html", "UTF-8", null);
                            } else {
                                // With an empty base URL the HTML loads with no host of its own.
                                mWVSecondParaGraph.loadDataWithBaseURL("", mediaParagraph, "text/html", "UTF-8", null);
                            }
                            // Resetting the container to match parent width and wrap content
                            // height lets it grow to the loaded article.
                            mWVSecondParaGraphContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                        }
                    }

                    // On failure nothing changes, so the progress bar stays visible and the body
                    // container stays hidden.
                    @Override
                    public void onFailure(@Nullable Object body, int requestType, @NotNull Bundle requestBundle) {

                    }
                }, 1004);

        networkCallHandler.callToServerForData(articalDetaildataCall, null);
    }

    /**
     * Reveals the body once loading ends and routes every link tap away from this WebView.
     */
    class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Runs after each finished load, so the container is shown and the progress bar hidden
            // even if the page fails partway.
            mWVSecondParaGraphContainer.setVisibility(View.VISIBLE);
            pgbar_news_detail.setVisibility(View.GONE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webview, String url) {
            // Links containing the portal host are swallowed; any other link opens in an external
            // app, and a failure to start one is ignored.
            try {
                if (url.contains("newsportal.example")) {
                    return true;
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                }

            } catch (Exception ex) {
            }
            // Returning true in every case means the WebView itself never navigates away from the
            // article.
            return true;
        }
    }

    /**
     * Requests the top 300 by 250 ad only when its unit ID is set and is not N/A; otherwise the ad
     * container, its holder and the label are hidden.
     */
    private void loadAds() {

        if (!TextUtils.isEmpty(Constant.Detail_Top_300_250) && !Constant.Detail_Top_300_250.equalsIgnoreCase("N/A")) {

            // Clearing old views first stops repeated calls from stacking ads in the holder.
            articleAds.removeAllViews();
            LinearLayout.LayoutParams adLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            adLayoutParams.setMargins(5, 20, 5, 20);
            // Adds 20 pixels of padding above and below the ad holder.
            articleAds.setPadding(0, 20, 0, 20);

            // The views stay hidden until the helper reports a loaded ad view, which is then added
            // and shown with its label.
            Helper.showAds300x250withCallBack(mContext, Constant.Detail_Top_300_250, new AdLoadCallBack() {
                @Override
                public void adsLoaded(AdManagerAdView mAdManagerAdView, boolean isLoaded) {
                    try {
                        articleAds.addView(mAdManagerAdView);
                        articleAds.setVisibility(View.VISIBLE);
                        adContainer.setVisibility(View.VISIBLE);
                        tvAd.setVisibility(View.VISIBLE);
                    } catch (Exception ex) {
                    }
                }
            }, new AdFailedToLoadCallBack() {
                @Override
                public void adFailedToLoadCallBack(int errorCode) {
                    // A failed load hides the holder, its container and the advertisement label
                    // again.
                    articleAds.setVisibility(View.GONE);
                    adContainer.setVisibility(View.GONE);
                    tvAd.setVisibility(View.GONE);
                    Log.e("MainListingAdapter", "Failed to load. Loading CTN");
                }
            }, "NewsListing");
            Log.e("MainListingAdapter", "AdRequest Ad Not Null");

        } else {

            articleAds.setVisibility(View.GONE);
            adContainer.setVisibility(View.GONE);
            tvAd.setVisibility(View.GONE);

        }
    }

    /**
     * Requests the bottom 320 by 50 ad under the same unit ID rule as the top ad, passing the
     * holder so the helper places the ad view itself.
     */
    private void loadAds_bottom() {

        if (!TextUtils.isEmpty(Constant.Direct_320_50) && !Constant.Direct_320_50.equalsIgnoreCase("N/A")) {

            articleAds_bottom.removeAllViews();
            LinearLayout.LayoutParams adLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            adLayoutParams.setMargins(0, 0, 0, 0);
            articleAds_bottom.setPadding(0, 0, 0, 0);
            Helper.showAds320x50(mContext, Constant.Direct_320_50, articleAds_bottom);
            Log.e("MainListingAdapter", "AdRequest Ad Not Null");
        } else {
            // Only the bottom holder and its container are hidden; the advertisement label belongs
            // to the top ad.
            articleAds_bottom.setVisibility(View.GONE);
            adContainer_bottom.setVisibility(View.GONE);
        }
    }


}
