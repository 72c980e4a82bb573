/*
 * Shows one bookmarked video item, chosen by position from a list passed in the fragment
 * arguments, with its title, author, date, summary, HTML body, YouTube player, bookmark icon and
 * two ad slots. The second newInstance overload stores the position and list, and onCreate reads
 * them back into clickPos, mNewsList and videoSeriesSubs. onCreateView inflates the layout and
 * builds the body WebView, and onViewCreated sets up the player. onActivityCreated then fills the
 * header fields, starts the detail request, sets the bookmark icon from the local database and
 * requests the ads. The detail response fills the summary, author image and WebView, and
 * MyWebViewClient shows the body and hides the spinner once the page finishes.
 */
package com.zalrira.jagrantv.fragment;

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
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;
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

import retrofit2.Call;
import retrofit2.Retrofit;

public class BookMarkNewsVideoDetailFragment extends Fragment {
    /**
     * Bundle key for the list position that onCreate reads into clickPos.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";
    /**
     * Neither newInstance overload writes this key or SUBCAT_NAME, so onCreate gets false and null
     * for them unless a caller builds the arguments itself.
     */
    private static final String BASE_URL_IDENTIFICATION = "base_url_identification";
    private static final String SUBCAT_NAME = "subcategory_name";
    private static final String NEWS_LIST = "news_List";

    /**
     * These two keys are written only by the string overload of newInstance.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private TextView mNewsTitle,
            mNewsSubTitle,
            clock_time_news_detail,
            tv_first_paragraph,
            author_name_news_detail, infoTxtCredits;
    private ImageView im_news_detail_image, img_author,mHeaderbookmark,ivNewsShare,ivComment;
    private NewsWebView mWVSecondParaGraph;
    private LinearLayout mWVSecondParaGraphContainer,fabIcon;
    private ProgressBar pgbar_news_detail;
    LinearLayout adContainer,adContainer_bottom, articleAds, articleAds_bottom;
    private Context mContext;
    FragmentActivity mContextFrag;
    private String mParam1;
    private String mParam2;
    /**
     * After onCreate this holds the same list object as videoSeriesSubs, because both are assigned
     * the one list read from the bundle.
     */
    ArrayList<Doc> mNewsList = new ArrayList<>();
    /**
     * Static, so every instance shares one value, and the last onCreate or onActivityCreated to
     * run decides which item it holds.
     */
    static Doc bean = new Doc();

    /**
     * Index into both lists; it is 0 when the argument is absent, since getInt returns 0 for a
     * missing key.
     */
    private int clickPos;
    private String mSubcatName;
    TextView tvAd;
    View rootView;
    private List<Doc> videoSeriesSubs;
    private YouTubePlayerView youTubePlayerView;
    /**
     * Set only once the player reports ready, and onPause reads it to pause playback.
     */
    private YouTubePlayer initializedYouTubePlayer;
    YouTubePlayer player;
    /**
     * Tab position read from the host activity in onCreateView and compared with clickPos in
     * onActivityCreated.
     */
    private int selectedFragmentFromScreen = 0;
    private boolean baseUrlStatus = true;
    Context context;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Later used for the database, resources, the network handler and the ad helpers, so those
        // steps need the fragment to be attached.
        mContext = context;
    }

    public static BookMarkNewsVideoDetailFragment newInstance(String param1, String param2) {
        // Stores only the two strings and no list or position.
        BookMarkNewsVideoDetailFragment fragment = new BookMarkNewsVideoDetailFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public static BookMarkNewsVideoDetailFragment newInstance(int sectionNumber, ArrayList<Doc> newsList) {
        // Stores the position and the parcelable list that onCreate later reads back.
        BookMarkNewsVideoDetailFragment fragment = new BookMarkNewsVideoDetailFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        args.putParcelableArrayList(NEWS_LIST, newsList);
        fragment.setArguments(args);
        // Only this overload fills videoSeriesSubs. onCreate sets it again from the arguments, so a
        // recreated fragment has it too. The display code in onActivityCreated, onViewCreated and
        // the player listener reads videoSeriesSubs, while the bookmark lookup reads mNewsList
        // from the bundle.
        fragment.videoSeriesSubs = newsList;
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            clickPos = getArguments().getInt(ARG_SECTION_NUMBER);

            baseUrlStatus = getArguments().getBoolean(BASE_URL_IDENTIFICATION);
            mSubcatName = getArguments().getString(SUBCAT_NAME);

            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
            mNewsList = getArguments().getParcelableArrayList(NEWS_LIST);
            videoSeriesSubs = mNewsList;
            // clickPos must be between 0 and the list size minus one, or get throws here.
            bean = mNewsList.get(clickPos);

        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_news_video_detail, container,
                false);

        adContainer = rootView.findViewById(R.id.ad_container);
        articleAds = rootView.findViewById(R.id.articleCardListingads);
        tvAd = rootView.findViewById(R.id.tv_advertisement);
        adContainer_bottom = rootView.findViewById(R.id.ad_container_bottom);
        articleAds_bottom = rootView.findViewById(R.id.articleCardListingads_bottom);

        mNewsTitle = rootView.findViewById(R.id.tv_news_title_detail);
        mNewsSubTitle = rootView.findViewById(R.id.tv_news_sub_title_detail);
        clock_time_news_detail = rootView.findViewById(R.id.clock_time_news_detail);
        tv_first_paragraph = rootView.findViewById(R.id.tv_first_paragraph);
        // The first paragraph, big image, floating icon and body container start hidden while the
        // spinner shows. onPageFinished later shows the body and hides the spinner.
        tv_first_paragraph.setVisibility(View.GONE);
        author_name_news_detail = rootView.findViewById(R.id.author_name_news_detail);
        img_author = rootView.findViewById(R.id.img_author);
        infoTxtCredits = rootView.findViewById(R.id.infoTxtCredits);
        im_news_detail_image = rootView.findViewById(R.id.im_news_detail_image);
        im_news_detail_image.setVisibility(View.GONE);
        fabIcon = rootView.findViewById(R.id.fabIcon);
        fabIcon.setVisibility(View.GONE);
        pgbar_news_detail = rootView.findViewById(R.id.pgbar_news_detail);
        pgbar_news_detail.setVisibility(View.VISIBLE);
        youTubePlayerView = rootView.findViewById(R.id.youtube_player_view);
        mWVSecondParaGraphContainer = rootView.findViewById(R.id.wv_second_paragraph);
        mWVSecondParaGraphContainer.setVisibility(View.GONE);
        // The cast requires the host to be a BookMarkNewsDetailsActivity, and any other host
        // throws ClassCastException here.
        selectedFragmentFromScreen = (((BookMarkNewsDetailsActivity) mContext)).getmSelectedTabPosition();
        ivNewsShare = rootView.findViewById(R.id.ivNewsShare);
        // Calls the host's shareClick only when the host is a NewsDetailsActivity, and otherwise
        // the tap does nothing.
        ivNewsShare.setOnClickListener((view)->{
            if(requireActivity() instanceof NewsDetailsActivity){
                ((NewsDetailsActivity) requireActivity()).shareClick();
            }
        });
        ivComment = rootView.findViewById(R.id.ivComment);
        ivComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds feedback text with one labelled line each for app version, manufacturer,
                // model, SDK level, release name and Android ID, then hands it to the feedback
                // helper.
                String myAndroidDeviceId = Settings.Secure.getString(v.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
                StringBuffer strBuf = new StringBuffer();
                strBuf.append("App Version :").append("2.1.5").append("\n")
                        .append("Device Manufacturer  :").append(Build.MANUFACTURER).append("\n")
                        .append("Device Model  :").append(Build.MODEL).append("\n")
                        .append("OS Version  :").append(Build.VERSION.SDK_INT).append("\n")
                        .append("Version Release :").append(Build.VERSION.RELEASE).append("\n")
                        .append("Device ID :").append(myAndroidDeviceId).append("\n");
                Helper.shareAppFeedbackonGmail(mContext,strBuf.toString());
            }
        });
        mHeaderbookmark = rootView.findViewById(R.id.headerbookmark);
        infoTxtCredits.setOnClickListener( new View.OnClickListener(){
            public void onClick(View view) {
                // Opens a fixed external profile link through an ACTION_VIEW intent.
                Intent twitterintent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/newsportal_example"));
                startActivity(twitterintent);
            }
        } );
        mHeaderbookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // The WebView must exist before the detail response arrives, and this runs in
        // onCreateView, before onActivityCreated starts the request. A failure is only printed,
        // and the view is still returned.
        try {
            addWebView();
        }catch (Exception e){
            e.printStackTrace();
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The trace measures this whole method, and trace.stop still runs after a failure because
        // the catch below swallows it.
        Trace trace = FirebasePerformance.startTrace("NewsDetailFragmentOnActivityCreated");

        super.onActivityCreated(savedInstanceState);


        // Any exception in this block is logged and skips all later steps in it, including the
        // bookmark icon and both ad loads.
        try {
            author_name_news_detail.setText(videoSeriesSubs.get(clickPos).getAuthor());

            mNewsTitle.setText(videoSeriesSubs.get(clickPos).getHeadline());
            // Parses the publish date in the default locale. The output below uses an English day,
            // abbreviated month and year separated by commas.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
            Date date1 = null;

                try {
                    if (videoSeriesSubs != null) {
                        // If parsing fails, date1 stays null and the date is left blank below.
                        date1 = simpleDateFormat.parse(videoSeriesSubs.get(clickPos).getPub_date());

                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            // Starts the asynchronous detail request, whose callback fills the summary and body
            // later, after this method has finished.
            getDataFromServer(videoSeriesSubs.get(clickPos).getId());

            // An empty string is shown when the date was missing or failed to parse.
            String finalDataStr = date1 == null ? "" : new SimpleDateFormat("dd, MMM, yyyy", Locale.ENGLISH).format(date1);
            DriverManager.println(finalDataStr);
            clock_time_news_detail.setText(finalDataStr);

            // Both branches set the bookmark icon. Only when this page's position equals the
            // host's selected tab does it also set up the player again and, for an article with a
            // video id, load the big image.
            if (selectedFragmentFromScreen == clickPos) {
                if (videoSeriesSubs.get(clickPos).getType().equalsIgnoreCase("article") && videoSeriesSubs.get(clickPos).getYoutube_video_id() != null) {
                    initYouTubePlayerView();
                    im_news_detail_image.setVisibility(View.VISIBLE);
                    String thumb_img = videoSeriesSubs.get(clickPos).getBigImage();
                    // Picasso shows the bundled drawable while loading and again if the image
                    // fails.
                    Picasso.get().load(thumb_img).placeholder(mContext.getResources().getDrawable(R.mipmap.news_detail_image)).error(mContext.getResources().getDrawable(R.mipmap.news_detail_image)).into(im_news_detail_image);
                } else {
                    initYouTubePlayerView();
                }
                // Refreshes the shared static bean with this page's item before the lookup.
                bean = mNewsList.get(clickPos);

                // The database is opened for this single lookup and closed right after. A filled
                // icon means the id is already bookmarked, and an outline icon means it is not.
                DBAdapter db = new DBAdapter(mContext);
                db.open();
                if (bean != null) {
                    boolean status = db.isBookMarkExist(bean.getId());
                    if (status) {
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
                if (bean != null) {
                    boolean status = db.isBookMarkExist(bean.getId());
                    if (status) {
                        mHeaderbookmark.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_baseline_bookmark_24, null));

                    } else {
                        mHeaderbookmark.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_baseline_bookmark_border_24, null));
                    }
                }
                db.close();
            }

            // The top and bottom slots load independently, each checking its own ad unit.
            loadAds();
            loadAds_bottom();


        } catch (Exception e) {
            e.printStackTrace();
        }

        trace.stop();

    }

    /**
     * Builds the detail path by appending the id straight after the fixed prefix with no
     * separator, so id 123 gives a path ending in rc123.
     */
    private void getDataFromServer(String newsId){
            Retrofit retrofit = RestHttpApiClient.getClient("https://appfeeds.newsportal.example");
            DocsApi apiService = retrofit.create(DocsApi.class);
            String detailPath = "/vapi/mapp/detail/rc" + newsId;
            Call<ArticalDetaildata> call = apiService.getArticalDetail(detailPath);
            NetworkCallHandler networkCallHandler = new NetworkCallHandler(mContext, new NetworkCallInterface() {
                @Override
                public void onResponse(Object responseObject, int requestCode, Bundle bundle) {
                    // 1004 matches the request code passed to the handler below, so only this
                    // request's response is handled here.
                    if (requestCode == 1004) {
                        ArticalDetaildata articalDetaildata = (ArticalDetaildata) responseObject;

                        mNewsSubTitle.setText(articalDetaildata.getVideoDesc().getShort_summary());
                        String img = articalDetaildata.getVideoDesc().getAuthor_image();
                        // If the author image fails, the launcher icon is loaded instead, resized
                        // to 40 by 40.
                        Picasso.get().load(img).into(img_author, new Callback() {
                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onError(Exception e) {
                                Picasso.get().load(R.mipmap.ic_launcher).resize(40, 40).into(img_author);
                            }
                        });


                        String yourData = articalDetaildata.getVideoDesc().getDescription();
                        // The style block goes after the body HTML. It caps image width at the
                        // view width, loads the Poppins font and sets paragraph and heading line
                        // heights.
                        String yourCSS = "<style>img{display: inline; height: auto; max-width: 100%;}</style><style>\n" +
                                "@import url('https://fonts.googleapis.com/css2?family=Poppins:wght@400;600&display=swap');\n" +
                                "body,html{font-family:Poppins,sans-serif;}\n" +
                                "p{line-height:26px;}" +
                                "h2, p strong{font-size:15px; line-height:16px;}\n" +
                                "</style>";
                        String articleHtml = yourData + yourCSS;
                        // Clears history and cache so each load starts from a clean WebView.
                        mWVSecondParaGraph.clearHistory();
                        mWVSecondParaGraph.clearCache(true);
                        // Instagram is checked first, so a body with both embeds gets only the
                        // Instagram script. The base URL gives the protocol-relative script source
                        // the https scheme.
                        if(articleHtml.contains("instagram.com")) {
                            mWVSecondParaGraph.loadDataWithBaseURL("https://www.instagram.com", articleHtml + "<script async src=\"//www.instagram.com/embed.js\"></script>", "text/html", "UTF-8", null);
                        }else if(articleHtml.contains("twitter.com")){
                            mWVSecondParaGraph.loadDataWithBaseURL("https://www.twitter.com", articleHtml + "<script charset=\"utf-8\" type=\"text/javascript\" src=\"https://platform.twitter.com/widgets.js\"></script>", "text/html", "UTF-8", null);
                        }else{
                            // With no embeds the HTML loads under an empty base URL.
                            mWVSecondParaGraph.loadDataWithBaseURL("", articleHtml, "text/html", "UTF-8", null);
                        }


                        // Full width and wrap-content height let the container grow with the
                        // rendered body.
                        mWVSecondParaGraphContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    }
                }

                // A failed request changes nothing, so the spinner stays visible and the body
                // stays hidden.
                @Override
                public void onFailure(Object responseObject, int requestCode, Bundle bundle) {
                }
            }, 1004);
            networkCallHandler.callToServerForData(call,null);


    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Only defers to the superclass; visibility is handled elsewhere.
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs right after onCreateView and before onActivityCreated. Both branches make the same
        // call.
        if (videoSeriesSubs.get(clickPos).getType().equalsIgnoreCase("article") && videoSeriesSubs.get(clickPos).getYoutube_video_id() != null) {
            initYouTubePlayerView();

        } else {
            initYouTubePlayerView();

        }

    }

    private void initYouTubePlayerView() {
         // Registering the player view as a lifecycle observer ties its lifecycle to this
         // fragment's view. This method runs from onViewCreated and can run again from
         // onActivityCreated, and each call adds another listener.
         getViewLifecycleOwner().getLifecycle().addObserver(youTubePlayerView);
        // When the player is ready it cues this page's video at second 0 without starting
        // playback, and keeps the player so onPause can pause it.
        youTubePlayerView.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
            @Override
            public void onReady(@NonNull YouTubePlayer youTubePlayer) {
              youTubePlayer.cueVideo(videoSeriesSubs.get(clickPos).getYoutube_video_id(), 0);
                initializedYouTubePlayer = youTubePlayer;
            }
        });
    }

    public void addWebView() {
        Trace trace = FirebasePerformance.startTrace("NewsDetailFragmentAddWebView");
        // The WebView is built with the activity context and added to the hidden container.
        mWVSecondParaGraph = new NewsWebView(getActivity());

        mWVSecondParaGraphContainer.addView(mWVSecondParaGraph);
        mWVSecondParaGraph.setWebViewClient(new MyWebViewClient());
        // JavaScript and DOM storage are enabled so the Instagram and Twitter embed scripts can
        // run.
        mWVSecondParaGraph.getSettings().setJavaScriptEnabled(true);
        mWVSecondParaGraph.getSettings().setDomStorageEnabled(true);

        // A transparent background lets the layout background show behind the HTML.
        mWVSecondParaGraph.setBackgroundColor(Color.TRANSPARENT);
        trace.stop();

    }

    class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            mWVSecondParaGraphContainer.setVisibility(View.VISIBLE);
            pgbar_news_detail.setVisibility(View.GONE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String urlNewString) {
            // Every path returns true, so the WebView never navigates itself. Any failure to start
            // an external activity is ignored.
            try {
                // Links to the own site are swallowed; everything else opens externally
                if(urlNewString.contains("newsportal.example")){
                    return true;
                }

                // Any other link is handed to an external app through ACTION_VIEW.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlNewString));
                startActivity(browserIntent);


            }  catch (Exception e) {
            }
            return true;
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        // Before the player is ready the field is null and nothing is paused.
        if (initializedYouTubePlayer != null) {
            initializedYouTubePlayer.pause();
        }
    }

    private void loadAds() {
        // An empty ad unit, or one equal to N/A in any letter case, hides the top slot and its
        // label.
        if (!TextUtils.isEmpty(Constant.Detail_Top_300_250) && !Constant.Detail_Top_300_250.equalsIgnoreCase("N/A")) {
            // Removing earlier views keeps ads from stacking if this runs more than once.
            articleAds.removeAllViews();
            LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mLayoutParams.setMargins(5, 20, 5, 20);
            articleAds.setPadding(0, 20, 0, 20);
            Helper.showAds300x250withCallBack(
                    mContext,
                    Constant.Detail_Top_300_250,
                    new AdLoadCallBack() {
                        @Override
                        public void adsLoaded(AdManagerAdView adView, boolean isLoaded) {
                            try {
                                // On success the ad view is added and the slot, container and
                                // label are shown.
                                articleAds.addView(adView);
                                articleAds.setVisibility(View.VISIBLE);
                                adContainer.setVisibility(View.VISIBLE);
                                tvAd.setVisibility(View.VISIBLE);
                            } catch (Exception ex) {
                            }
                        }
                    }, new AdFailedToLoadCallBack() {
                        @Override
                        public void adFailedToLoadCallBack(int errorCode) {
                            // On failure the slot, container and label are hidden again, so no
                            // empty frame remains.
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


    private void loadAds_bottom() {
        // The same empty or N/A check hides the bottom slot and its container.
        if (!TextUtils.isEmpty(Constant.Direct_320_50) && !Constant.Direct_320_50.equalsIgnoreCase("N/A")) {
            articleAds_bottom.removeAllViews();
            LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mLayoutParams.setMargins(0, 0, 0, 0);
            articleAds_bottom.setPadding(0, 0, 0, 0);
            // The helper is given the container directly. This method sets no visibility in this
            // branch.
            Helper.showAds320x50(mContext, Constant.Direct_320_50, articleAds_bottom);
            Log.e("MainListingAdapter", "AdRequest Ad Not Null");
        } else {
            articleAds_bottom.setVisibility(View.GONE);
            adContainer_bottom.setVisibility(View.GONE);
        }
    }

}
