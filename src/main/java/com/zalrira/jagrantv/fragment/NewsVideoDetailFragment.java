/*
 * Shows one video item from a list passed in through the arguments. The item at the clicked
 * position supplies the author, headline, date and YouTube video id, and a detail request adds a
 * summary, an author image and an HTML description, which is rendered into a WebView built at
 * runtime. onCreate reads the arguments and picks the item, onCreateView wires the views, click
 * handlers and player, and onActivityCreated fills the text, starts the detail request, sets the
 * bookmark icon and loads two ad slots. Bookmarks are toggled against a local database keyed by
 * the item id, and the static bean field is shared by every instance of the class.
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
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;
import com.zalrira.jagrantv.R;
import com.zalrira.jagrantv.activity.ActivityDeeplinking;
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
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.sql.DriverManager;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import retrofit2.Call;

/**
 * The host must be a NewsDetailsActivity, because onCreateView casts the attached context to it to
 * read the selected tab position.
 */
public class NewsVideoDetailFragment extends Fragment {

    /**
     * Argument keys. The two-string factory writes only the first two, and the list factory writes
     * the last four; onCreate reads all six, and any key that is absent returns the Bundle default
     * of 0, false or null.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String SUBCAT_NAME = "subcategory_name";
    private static final String ARG_SECTION_NUMBER = "section_number";
    private static final String BASE_URL_IDENTIFICATION = "base_url_identification";
    private static final String NEWS_LIST = "news_List";
    LinearLayout adContainer, adContainer_bottom;
    LinearLayout articleAds, articleAds_bottom;
    TextView tvAd;
    Context context;
    FragmentActivity mContextFrag;
    /**
     * Static, so one reference is shared by all instances of this fragment; onCreate, the bookmark
     * click and onActivityCreated each reassign it from mNewsList at clickPos before using it.
     */
    static Doc bean = new Doc();
    YouTubePlayer player;
    View rootView;
    /**
     * Tab position read from the host in onCreateView and compared with clickPos in
     * onActivityCreated; only on a match does this page send the analytics event.
     */
    private int selectedFragmentFromScreen = 0;
    private ImageView im_news_detail_image;
    private TextView tv_first_paragraph;
    private TextView mNewsTitle;
    private TextView clock_time_news_detail;
    private TextView author_name_news_detail;
    private ImageView img_author;
    private TextView infoTxtCredits;
    private ProgressBar pgbar_news_detail;
    private String mParam1;
    private String mParam2;
    private boolean baseUrlStatus = true;
    private String mSubcatName;
    /**
     * Index of this page's item in both mNewsList and videoSeriesSubs; for example, a section
     * number of 3 selects the fourth item.
     */
    private int clickPos;
    private TextView mNewsSubTitle;
    /**
     * Set only in the player's onReady, so it stays null until the player has initialised, which
     * is why onPause checks it.
     */
    private YouTubePlayer initializedYouTubePlayer;
    private LinearLayout mWVSecondParaGraphContainer;
    /**
     * Created by addWebView during onCreateView and filled by the detail response, so it already
     * exists by the time onActivityCreated starts the request.
     */
    private NewsWebView mWVSecondParaGraph;
    /**
     * Replaced in onCreate by the list from the arguments; the bookmark click writes the item back
     * into it with its updated flag.
     */
    ArrayList<Doc> mNewsList = new ArrayList<>();
    private Context mContext;
    /**
     * After onCreate this refers to the same list object as mNewsList, and it is used to read the
     * displayed fields and the video id.
     */
    private List<Doc> videoSeriesSubs;
    private ImageView mHeaderbookmark;
    private ImageView ivNewsShare;
    private ImageView ivComment;
    private FirebaseAnalytics mFirebaseAnalytics;


    /**
     * The stored context serves the database, the network handler, the ad helpers and the host
     * cast in onCreateView.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    /**
     * Stores only the two strings under the param keys; no list or position is written.
     */
    public static NewsVideoDetailFragment newInstance(String param1, String param2) {
        NewsVideoDetailFragment fragment = new NewsVideoDetailFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Packs the position, the flag, the subcategory name and the item list; putParcelableArrayList
     * requires Doc to be Parcelable.
     */
    public static NewsVideoDetailFragment newInstance(int sectionNumber, boolean baseUrlIdentification, String subcatName, ArrayList<Doc> mNewsList) {
        NewsVideoDetailFragment fragment = new NewsVideoDetailFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        args.putBoolean(BASE_URL_IDENTIFICATION, baseUrlIdentification);
        args.putString(SUBCAT_NAME, subcatName);
        args.putParcelableArrayList(NEWS_LIST, mNewsList);
        fragment.setArguments(args);
        // onCreate sets videoSeriesSubs again from the arguments, so a fragment rebuilt from its
        // arguments alone has the list that onActivityCreated and the player's onReady index into.
        fragment.videoSeriesSubs = mNewsList;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read on each creation, including re-creation, so every field that depends
        // on them is rebuilt here rather than relying on the factory.
        if (getArguments() != null) {
            clickPos = getArguments().getInt(ARG_SECTION_NUMBER);
            baseUrlStatus = getArguments().getBoolean(BASE_URL_IDENTIFICATION);
            mSubcatName = getArguments().getString(SUBCAT_NAME);
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);

            mNewsList = getArguments().getParcelableArrayList(NEWS_LIST);
            videoSeriesSubs = mNewsList;
            // Picks this page's item into the shared static field.
            bean = mNewsList.get(clickPos);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_news_video_detail, container, false);
          // requireNonNull throws if the fragment has no activity at this point.
          mFirebaseAnalytics= FirebaseAnalytics.getInstance(Objects.requireNonNull(getActivity()));
        // Initializing the view.
        adContainer = rootView.findViewById(R.id.ad_container);
        articleAds = rootView.findViewById(R.id.articleCardListingads);
        adContainer_bottom = rootView.findViewById(R.id.ad_container_bottom);
        articleAds_bottom = rootView.findViewById(R.id.articleCardListingads_bottom);
        tvAd = rootView.findViewById(R.id.tv_advertisement);
        mNewsTitle = rootView.findViewById(R.id.txt_news_detail_heading);
        mNewsSubTitle = rootView.findViewById(R.id.txt_news_detail_sub_heading);
        clock_time_news_detail = rootView.findViewById(R.id.txt_clock_time_news_detail);
        tv_first_paragraph = rootView.findViewById(R.id.tv_first_paragraph);
        // The first paragraph stays hidden, and the image is shown later only for an article-type
        // item that has a video id.
        tv_first_paragraph.setVisibility(View.GONE);
        author_name_news_detail = rootView.findViewById(R.id.txt_view_autor_name_news_detail);
        img_author = rootView.findViewById(R.id.img_author);
        infoTxtCredits = rootView.findViewById(R.id.infoTxtCredits);
        im_news_detail_image = rootView.findViewById(R.id.im_news_detail_image);
        im_news_detail_image.setVisibility(View.GONE);
        pgbar_news_detail = rootView.findViewById(R.id.pgbar_news_detail);
        // The progress bar stays visible until the WebView client reports a finished page, which
        // also reveals the description container.
        pgbar_news_detail.setVisibility(View.VISIBLE);
        final YouTubePlayerView youTubePlayerView = rootView.findViewById(R.id.youtube_player_view);
        mWVSecondParaGraphContainer = rootView.findViewById(R.id.wv_second_paragraph);
        mWVSecondParaGraphContainer.setVisibility(View.GONE);
        // The cast throws ClassCastException under any other host activity.
        selectedFragmentFromScreen = ((NewsDetailsActivity) (mContext)).getmSelectedTabPosition();
        ivNewsShare = rootView.findViewById(R.id.ivNewsShare);
        ivNewsShare.setOnClickListener(view -> {
           // Sharing is delegated to the host activity and does nothing under another host.
           if (requireActivity() instanceof NewsDetailsActivity) {
               ((NewsDetailsActivity) requireActivity()).shareClick();
           }
        });
        ivComment = rootView.findViewById(R.id.ivComment);

        ivComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The feedback message carries the device's ANDROID_ID along with the build
                // details.
                String androidId = Settings.Secure.getString(view.getContext().getContentResolver(),
                        Settings.Secure.ANDROID_ID);


                // Builds one "label :value" line per detail, each ending in a newline, which
                // Helper then hands to its mail sharing method.
                String message = new StringBuffer()
                        .append("App Version :").append("2.1.5")
                        .append("\n")
                        .append("Device Manufacturer  :").append(Build.MANUFACTURER)
                        .append("\n")
                        .append("Device Model  :").append(Build.MODEL)
                        .append("\n")
                        .append("OS Version  :").append(Build.VERSION.SDK_INT)
                        .append("\n")
                        .append("Version Release :").append(Build.VERSION.RELEASE)
                        .append("\n")
                        .append("Device ID :").append(androidId)
                        .append("\n")
                        .toString();


                Helper.shareAppFeedbackonGmail(mContext, message);
            }
        });

        mHeaderbookmark = rootView.findViewById(R.id.headerbookmark);

        // Click to open twitter url on a web browser.
        infoTxtCredits.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri
                        .parse("https://twitter.com/newschannel_"));
                startActivity(browserIntent);
            }
        });
        // Both branches of the tab check read the item at clickPos and run the same toggle, so the
        // outcome does not depend on which tab is selected.
        mHeaderbookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A fresh adapter is opened for each click and closed at the end of onClick.
                DBAdapter db = new DBAdapter(mContext);
                db.open();

                if (selectedFragmentFromScreen == clickPos) {
                    bean = mNewsList.get(clickPos);
                    if (bean != null) {

                        if (!db.isBookMarkExist(bean.getId())) {
                            mHeaderbookmark.setImageDrawable(ResourcesCompat.getDrawable(getResources(),
                                    R.drawable.ic_baseline_bookmark_24, null));
                            // Whether the row is stored decides the toggle. The in-memory flag,
                            // the list entry and the database row are changed together, and the
                            // icon switches to show the new state.
                            bean.setBookmark(true);
                            mNewsList.set(clickPos, bean);
                            db.insertBookMarkArticle(bean);

                        } else {
                            // Removing the row and clearing the flag means the next click inserts
                            // the item again, since isBookMarkExist then returns false.
                            mHeaderbookmark.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_baseline_bookmark_border_24, null));
                            bean.setBookmark(false);
                            mNewsList.set(clickPos, bean);
                            db.deleteBookMarkArticle(bean.getId());

                        }
                    }

                } else {
                    bean = mNewsList.get(clickPos);
                    if (bean != null) {

                        if (!db.isBookMarkExist(bean.getId())) {
                            mHeaderbookmark.setImageDrawable(ResourcesCompat.getDrawable(getResources(),
                                    R.drawable.ic_baseline_bookmark_24, null));
                            bean.setBookmark(true);
                            mNewsList.set(clickPos, bean);
                            db.insertBookMarkArticle(bean);

                        } else {
                            mHeaderbookmark.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_baseline_bookmark_border_24, null));
                            bean.setBookmark(false);
                            mNewsList.set(clickPos, bean);
                            db.deleteBookMarkArticle(bean.getId());

                        }
                    }
                }
                db.close();
            }
        });


        // Any exception is printed and view creation continues without a description WebView.
        try {
            addWebView();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Registering the view as a lifecycle observer lets the player follow the lifecycle of
        // this fragment's view, so it is released when that view is destroyed.
        getViewLifecycleOwner().getLifecycle().addObserver(youTubePlayerView);

        // The listener runs once the player is ready; cueVideo loads the video at 0 seconds
        // without starting playback, so the user must press play.
        youTubePlayerView.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
            @Override
            public void onReady(YouTubePlayer youTubePlayer) {
                String videoId = videoSeriesSubs.get(clickPos).getYoutube_video_id();

                youTubePlayer.cueVideo(videoId, 0);
                NewsVideoDetailFragment.this.initializedYouTubePlayer = youTubePlayer;
            }
        });


        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing on pause stops audio from continuing when the fragment leaves the foreground;
        // before onReady there is nothing to pause.
        if (initializedYouTubePlayer != null)
            initializedYouTubePlayer.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Everything up to myTrace.stop() is wrapped in a catch that logs any exception. A failure
        // partway through skips the remaining steps, including the bookmark icon and both ad
        // loads, but the trace is still stopped.
        Trace myTrace = FirebasePerformance.startTrace("NewsDetailFragmentOnActivityCreated");

        super.onActivityCreated(savedInstanceState);
        try {
            // These read videoSeriesSubs before the null check below, so that check only guards
            // the date parse.
            author_name_news_detail.setText(videoSeriesSubs.get(clickPos).getAuthor());
            mNewsTitle.setText(videoSeriesSubs.get(clickPos).getHeadline());
            // The pattern uses "hh", a 12-hour field. If parsing fails, convertedDate stays null
            // and the date is left blank.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
            Date convertedDate = null;
            try {
                if (videoSeriesSubs != null) {
                    convertedDate = simpleDateFormat.parse(videoSeriesSubs.get(clickPos).getPub_date());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Formats as day, comma, abbreviated English month, comma, four-digit year; the fixed
            // locale keeps the month name in English whatever the device language.
            SimpleDateFormat simpleDate = new SimpleDateFormat("dd, MMM, yyyy", Locale.ENGLISH);
            String firstStr = convertedDate == null ? "" : simpleDate.format(convertedDate);
            DriverManager.println(firstStr);
            clock_time_news_detail.setText(firstStr);

            // On the on-screen page the detail request is followed by the analytics event; other
            // pages fetch the detail without logging.
            if (selectedFragmentFromScreen == clickPos) {

                getDataFromServer(videoSeriesSubs.get(clickPos).getId());
                sendGA(videoSeriesSubs.get(clickPos).getWebcategory(), videoSeriesSubs.get(clickPos).getYoutube_video_id());

                // The big image is loaded through Picasso, with the same mipmap used as the
                // placeholder during loading and as the fallback on error.
                if (videoSeriesSubs.get(clickPos).getType().equalsIgnoreCase("article")) {

                    if (videoSeriesSubs.get(clickPos).getYoutube_video_id() != null) {
                        im_news_detail_image.setVisibility(View.VISIBLE);
                        String imgSrc = videoSeriesSubs.get(clickPos).getBigImage();
                        Picasso.get().load(imgSrc).
                                placeholder(mContext.getResources().getDrawable(R.mipmap.news_detail_image))
                                .error(mContext.getResources().getDrawable(R.mipmap.news_detail_image)).into(im_news_detail_image);
                    }

                }


                // The icon follows the database row, not the bookmark flag stored on the Doc.
                bean = mNewsList.get(clickPos);
                DBAdapter db = new DBAdapter(mContext);
                db.open();

                if (bean != null) {

                    Boolean isBookMarkExist = db.isBookMarkExist(bean.getId());
                    if (isBookMarkExist) {
                        mHeaderbookmark.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_baseline_bookmark_24, null));
                    } else
                        mHeaderbookmark.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_baseline_bookmark_border_24, null));

                }
                db.close();


            } else {
                // Off-screen pages show the big image only when the list holds a single item.
                if (videoSeriesSubs.size() == 1) {
                    if (videoSeriesSubs.get(clickPos).getType().equalsIgnoreCase("article")) {
                        if (videoSeriesSubs.get(clickPos).getYoutube_video_id() != null) {

                            im_news_detail_image.setVisibility(View.VISIBLE);
                            String imgSrc = videoSeriesSubs.get(clickPos).getBigImage();
                            Picasso.get().load(imgSrc).
                                    placeholder(mContext.getResources().getDrawable(R.mipmap.news_detail_image))
                                    .error(mContext.getResources().getDrawable(R.mipmap.news_detail_image)).into(im_news_detail_image);
                        }
                    }


                }
                getDataFromServer(videoSeriesSubs.get(clickPos).getId());
                bean = mNewsList.get(clickPos);
                DBAdapter db = new DBAdapter(mContext);
                db.open();

                if (bean != null) {

                    Boolean isBookMarkExist = db.isBookMarkExist(bean.getId());
                    if (isBookMarkExist) {
                        mHeaderbookmark.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_baseline_bookmark_24, null));
                    } else
                        mHeaderbookmark.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_baseline_bookmark_border_24, null));

                }
                db.close();
            }
            // The ads load after the content steps, so an exception earlier in the try skips both
            // slots.
            loadAds();
            loadAds_bottom();
        } catch (Exception e) {
            e.printStackTrace();
        }

        myTrace.stop();

    }

    /**
     * Builds the detail path from the item id, for example id "abc" gives "/vapi/mapp/detail/abc",
     * and tags the call with request code 1004.
     */
    private void getDataFromServer(String id) {
        String apiEndPoints = "/vapi/mapp/detail/" + id;
        String base = "https://appfeeds.newschannel.example";
        // A Retrofit client and DocsApi proxy are created for each call from the fixed base.
        Call<ArticalDetaildata> call = RestHttpApiClient.getClient(base)
                .create(DocsApi.class).getArticalDetail(apiEndPoints);
        new NetworkCallHandler(mContext, new NetworkCallInterface() {
            @Override
            public void onResponse(Object object, int requestCode, Bundle bundle) {

                // Only responses carrying code 1004 are handled, and the object is cast to
                // ArticalDetaildata on that basis.
                if (requestCode == 1004) {
                    ArticalDetaildata articleDetail = (ArticalDetaildata) object;
                    mNewsSubTitle.setText(articleDetail.getVideoDesc().getShort_summary());
                    String imgSrc = articleDetail.getVideoDesc().getAuthor_image();

                    // Load the author image, falling back to the launcher icon.
                    Picasso.get().load(imgSrc).into(img_author, new Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError(Exception e) {
                            Picasso.get().load(R.mipmap.ic_launcher).resize(40, 40).into(img_author);
                        }
                    });

                    // Description HTML with image and font styling appended.
                    String body_text = articleDetail.getVideoDesc().getDescription() + "<style>img{display: inline; height: auto; max-width: 100%;}</style>" +
                            "<style>\n@import url('https://fonts.googleapis.com/css2?family=Poppins:wght@400;600&display=swap');\n" +
                            "body,html{font-family:Poppins,sans-serif;}\n" +
                            "p{line-height:26px;}" +
                            "h2, p strong{font-size:15px; line-height:16px;}\n" +
                            "</style>";

                    // Previous history and cached resources are dropped before the new description
                    // is loaded into the reused WebView.
                    mWVSecondParaGraph.clearHistory();
                    mWVSecondParaGraph.clearCache(true);
                    // Instagram is checked first, so a body that mentions both services gets only
                    // the Instagram embed script and base URL; a body that mentions neither loads
                    // with an empty base URL and no script.
                    if (body_text.contains("instagram.com"))
                        mWVSecondParaGraph.loadDataWithBaseURL("https://www.instagram.com", body_text + "<script async src=\"//www.instagram.com/embed.js\"></script>", "text/html", "UTF-8", null);
                    else if (body_text.contains("twitter.com"))

                        mWVSecondParaGraph.loadDataWithBaseURL("https://www.twitter.com", body_text + "<script charset=\"utf-8\" type=\"text/javascript\" src=\"https://platform.twitter.com/widgets.js\"></script>", "text/html", "UTF-8", null);
                    else
                        mWVSecondParaGraph.loadDataWithBaseURL("", body_text, "text/html", "UTF-8", null);
                    // MATCH_PARENT width with WRAP_CONTENT height lets the container grow to the
                    // rendered description.
                    mWVSecondParaGraphContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                }
            }

            // On failure nothing is shown, and because no page load finishes, the progress bar
            // stays visible and the description container stays hidden.
            @Override
            public void onFailure(Object object, int requestCode, Bundle bundle) {

            }
        }, 1004).callToServerForData(call, null);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public boolean getUserVisibleHint() {
        return super.getUserVisibleHint();

    }


    /**
     * JavaScript is needed for the embed scripts added in getDataFromServer, and DOM storage is
     * enabled along with it; the transparent background lets the fragment's layout show behind the
     * text. The trace measures how long this setup takes.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void addWebView() {
        Trace myTrace = FirebasePerformance.startTrace("NewsDetailFragmentAddWebView");

        mWVSecondParaGraph = new NewsWebView(getActivity());
        mWVSecondParaGraphContainer.addView(mWVSecondParaGraph);
        mWVSecondParaGraph.setWebViewClient(new MyWebViewClient());
        mWVSecondParaGraph.getSettings().setJavaScriptEnabled(true);
        mWVSecondParaGraph.getSettings().setDomStorageEnabled(true);
        mWVSecondParaGraph.setBackgroundColor(Color.TRANSPARENT);
        myTrace.stop();
    }

    /**
     * Reveals the description once a page load completes and routes every tapped link out of the
     * WebView.
     */
    class MyWebViewClient extends WebViewClient {

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // This runs for every finished load, so reloading a description shows the container
            // again and hides the progress bar again.
            mWVSecondParaGraphContainer.setVisibility(View.VISIBLE);
            pgbar_news_detail.setVisibility(View.GONE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                // Story links go straight to the system's viewer for the URL.
                if (url.contains("amp-stories-en") || url.contains("amp-stories-hi")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                } else if (url.contains("newschannel.example") || url.contains("newsgroup.example")) {
                    String regExp = "=";
                    // split drops trailing empty strings, so "a?id=5" gives two parts and opens
                    // the deep-link activity, while "a?id=" gives one part and goes to the system
                    // viewer.
                    String[] splitAarray = url.split(regExp);
                    if (splitAarray.length > 1) {
                        Intent i = new Intent(mContext, ActivityDeeplinking.class);
                        // The extra tells ActivityDeeplinking that it was launched from inside the
                        // app rather than from outside.
                        i.putExtra("isOpenedFromActivity", true);
                        i.setAction(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(url));
                        startActivity(i);
                    } else {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    }

                } else {
                    // Every other link is handed to whatever app handles ACTION_VIEW for it.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                }


            } catch (Exception e) {
            }
            return true;
        }


    }
    /**
     * Runs only when the top unit id is non-empty and not "N/A" in any letter case. Old views are
     * removed before the request, the load callback adds the returned view and shows the slot, its
     * container and the label, and the failure callback hides all three.
     */
    private void loadAds() {
        if (!TextUtils.isEmpty(Constant.Detail_Top_300_250) && (!Constant.Detail_Top_300_250.equalsIgnoreCase("N/A"))) {
            articleAds.removeAllViews();

            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            linearParams.setMargins(5, 5, 5, 5);
            articleAds.setPadding(0, 5, 0, 5);

            Helper.showAds300x250withCallBack(mContext, Constant.Detail_Top_300_250, new AdLoadCallBack() {
                @SuppressLint("SetTextI18n")
                @Override
                public void adsLoaded(AdManagerAdView adManagerAdView, boolean isLoaded) {
                    try {
                        /*Add the added view*/
                        articleAds.addView(adManagerAdView);
                        articleAds.setVisibility(View.VISIBLE);
                        adContainer.setVisibility(View.VISIBLE);
                        tvAd.setVisibility(View.VISIBLE);
                    } catch (Exception e) {

                    }

                }
            }, new AdFailedToLoadCallBack() {
                @Override
                public void adFailedToLoadCallBack(int errorCode) {


                    articleAds.setVisibility(View.GONE);
                    adContainer.setVisibility(View.GONE);
                    tvAd.setVisibility(View.GONE);
                    Log.e("MainListingAdapter", "Failed to load. Loading CTN");

                }
            }, "NewsListing");

            Log.e("MainListingAdapter", "AdRequest Ad Not Null");
        } else {
            // With no usable unit id, the slot, its container and the label are hidden.
            articleAds.setVisibility(View.GONE);
            adContainer.setVisibility(View.GONE);
            tvAd.setVisibility(View.GONE);

        }
    }

    /**
     * Sets the current screen to "video_detail" and logs a "detail" event whose label and
     * subcategory are the item's web category; the article id is prefixed, so video id "xyz" is
     * sent as "Video_xyz".
     */
    private void sendGA(String category, String videoId) {
        String screenName = "video_detail";
        // requireNonNull throws if the fragment is detached when this runs.
        mFirebaseAnalytics.setCurrentScreen(Objects.requireNonNull(getActivity()), screenName, null);

        Bundle params = new Bundle();
        String subCategoryName = category;


        params.putString("eventCategory", "Video");
        params.putString("eventAction", "Video-detail");
        params.putString("eventLabel", subCategoryName);
        params.putString("screenType", "Video_detail");
        params.putString("category", "Video_detail");
        params.putString("subCategory", subCategoryName);
        params.putString("article_id", "Video_" + videoId);


        mFirebaseAnalytics.logEvent("detail", params);
        // The log pieces are joined without separators, so the fields run together in one string.
        Log.i("GA:", "category= " + category + "Action=" + screenName + "_open"
                + "Label=subCategoryName" + "screenType=" + screenName + "article_id=" + "Video_" + videoId);

    }

    /**
     * Same unit-id check as the top slot, using the 320x50 id; Helper places the ad directly into
     * articleAds_bottom, and with no callback passed, this method leaves the bottom containers'
     * visibility unchanged when the id is usable.
     */
    private void loadAds_bottom() {
        if (!TextUtils.isEmpty(Constant.Direct_320_50) && (!Constant.Direct_320_50.equalsIgnoreCase("N/A"))) {
            articleAds_bottom.removeAllViews();
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            linearParams.setMargins(0, 0, 0, 0);
            articleAds_bottom.setPadding(0, 0, 0, 0);

            Helper.showAds320x50(mContext, Constant.Direct_320_50, articleAds_bottom);

            Log.e("MainListingAdapter", "AdRequest Ad Not Null");
        } else {
            // With no usable unit id, both the bottom slot and its container are hidden.
            articleAds_bottom.setVisibility(View.GONE);
            adContainer_bottom.setVisibility(View.GONE);
        }
    }



}
