/*
 * Shows one article from a list passed in through the arguments. The entry at the clicked position
 * supplies the author, big image, headline and publish date. A network call then fetches the
 * summary, the author image and the HTML body, which is drawn in a web view built in code.
 * onCreate reads the arguments, onCreateView binds the views, wires the buttons and adds the web
 * view, onViewCreated sets the bookmark icon, and onActivityCreated fills the views, starts the
 * fetch and requests the ads. The list and the position are shared by all of these steps, and the
 * progress bar stays up until the web view reports a finished page.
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
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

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
import retrofit2.Retrofit;

/**
 * Must be hosted by a NewsDetailsActivity, because onCreateView casts the attached context to that
 * class to read the selected tab.
 */
public class NewsDetailFragment extends Fragment {

    /**
     * Bundle keys that newInstance writes and onCreate reads. A key changed in only one of the two
     * places leaves that value at its type default.
     */
    private static final String BASE_URL_IDENTIFICATION = "base_url_identification";
    private static final String ARG_SECTION_NUMBER = "section_number";
    private static final String NEWS_LIST = "news_List";
    private static final String SUBCAT_NAME = "subcategory_name";
    private ImageView im_news_detail_image;
    private TextView mNewsSubTitle, mNewsTitle;
    private TextView clock_time_news_detail, tv_first_paragraph;
    private NewsWebView mWVSecondParaGraph;
    private LinearLayout mWVSecondParaGraphContainer;
    private ProgressBar pgbar_news_detail;

    private Context mContext;
    private ImageView img_author;
    private TextView author_name_news_detail;

    /**
     * Read from ARG_PARAM1 and ARG_PARAM2, which newInstance never writes, so they are null for a
     * fragment built through newInstance.
     */
    private String mParam1, mParam2;
    /**
     * Tab position reported by the host activity. It is compared with clickPos to decide whether
     * the analytics event is sent.
     */
    private int selectedFragmentFromScreen = 0;
    /**
     * Index into mNewsList and videoSeriesSubs, taken from the section number. Every get(clickPos)
     * in this class throws if it is outside the list.
     */
    private int clickPos;
    private ImageView ivComment, ivNewsShare;
    /**
     * Static, so every instance of the fragment shares this one field. Each lifecycle step and
     * bookmark click overwrites it with its own list entry, and it holds whichever entry was read
     * last.
     */
    static Doc bean = new Doc();
    private ImageView mHeaderbookmark;
    /**
     * Stays true only when no arguments are set. Otherwise onCreate copies the flag from the
     * Bundle.
     */
    private boolean baseUrlStatus = true;
    private String mSubcatName;
    /**
     * Replaced in onCreate by the list from the arguments. Bookmark clicks write the updated entry
     * back into it.
     */
    ArrayList<Doc> mNewsList = new ArrayList<>();
    /**
     * After onCreate this is the same list object as mNewsList. The display code reads article
     * fields from it.
     */
    private List<Doc> videoSeriesSubs;

    private FirebaseAnalytics mFirebaseAnalytics;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private TextView infoTxtCredits;

    LinearLayout adContainer;
    LinearLayout articleAds;
    LinearLayout adContainer_bottom;
    LinearLayout articleAds_bottom;
    TextView tvAd;
    View rootView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the activity cast, the database helper, the drawables and the ad helpers used
        // later.
        mContext = context;
    }

    /**
     * sectionNumber becomes clickPos, the index of the article to show. For example, 2 with a
     * five-item list shows the third entry.
     */
    public static NewsDetailFragment newInstance(int sectionNumber, boolean baseUrlIdentification, String subcategoryName, ArrayList<Doc> newsList) {
        NewsDetailFragment fragment = new NewsDetailFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        args.putBoolean(BASE_URL_IDENTIFICATION, baseUrlIdentification);
        args.putString(SUBCAT_NAME, subcategoryName);
        args.putParcelableArrayList(NEWS_LIST, newsList);
        fragment.setArguments(args);
        // onCreate sets videoSeriesSubs again from the arguments, so a fragment the system
        // recreates from its Bundle has the list too.
        fragment.videoSeriesSubs = newsList;

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments the fields keep their defaults: position 0 and an empty list.
        if (getArguments() != null) {
            clickPos = getArguments().getInt(ARG_SECTION_NUMBER);
            baseUrlStatus = getArguments().getBoolean(BASE_URL_IDENTIFICATION);
            mSubcatName = getArguments().getString(SUBCAT_NAME);
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
            mNewsList = getArguments().getParcelableArrayList(NEWS_LIST);
            videoSeriesSubs = mNewsList;
            // Picks the entry for this page before any view exists, so later steps start with the
            // right article.
            bean = mNewsList.get(clickPos);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_news_detail, container, false);

        // requireNonNull throws if the fragment is not attached to an activity at this point.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(Objects.requireNonNull(getActivity()));

        adContainer = rootView.findViewById(R.id.ad_container);
        articleAds = rootView.findViewById(R.id.articleCardListingads);
        adContainer_bottom = rootView.findViewById(R.id.ad_container_bottom);
        articleAds_bottom = rootView.findViewById(R.id.articleCardListingads_bottom);
        tvAd = rootView.findViewById(R.id.tv_advertisement);

        mNewsTitle = rootView.findViewById(R.id.txt_news_title);
        mNewsSubTitle = rootView.findViewById(R.id.txt_sub_news_title);


        pgbar_news_detail = rootView.findViewById(R.id.pgbar_news_detail);
        // The spinner is shown and the body container hidden until MyWebViewClient.onPageFinished
        // swaps them.
        pgbar_news_detail.setVisibility(View.VISIBLE);

        mWVSecondParaGraphContainer = rootView.findViewById(R.id.wv_second_paragraph);
        mWVSecondParaGraphContainer.setVisibility(View.GONE);
        clock_time_news_detail = rootView.findViewById(R.id.clock_text);
        im_news_detail_image = rootView.findViewById(R.id.im_news_detail_image);
        tv_first_paragraph = rootView.findViewById(R.id.tv_first_paragraph);
        author_name_news_detail = rootView.findViewById(R.id.author_name_);
        img_author = rootView.findViewById(R.id.img_author);
        infoTxtCredits = rootView.findViewById(R.id.infoTxtCredits);
        tv_first_paragraph.setVisibility(View.GONE);

        // Throws ClassCastException if the host is any other activity.
        selectedFragmentFromScreen = ((NewsDetailsActivity) mContext).getmSelectedTabPosition();

        ivNewsShare = rootView.findViewById(R.id.ivNewsShare);
        ivNewsShare.setOnClickListener(v -> {
            // Sharing is handled by the activity. On any other host the click does nothing.
            if (requireActivity() instanceof NewsDetailsActivity) {
                ((NewsDetailsActivity) requireActivity()).shareClick();
            }
        });

        ivComment = rootView.findViewById(R.id.ivComment);
        ivComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The device's ANDROID_ID is added to the feedback text. The annotation silences
                // the lint warning about reading hardware identifiers.
                @SuppressLint("HardwareIds")
                final String android_id = Settings.Secure.getString(v.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
                // One "label :value" line per field, for example "OS Version  :" followed by
                // Build.VERSION.SDK_INT.
                StringBuffer strBuff = new StringBuffer()
                        .append("App Version :").append("2.1.5").append("\n")
                        .append("Device Manufacturer  :").append(Build.MANUFACTURER).append("\n")
                        .append("Device Model  :").append(Build.MODEL).append("\n")
                        .append("OS Version  :").append(Build.VERSION.SDK_INT).append("\n")
                        .append("Version Release :").append(Build.VERSION.RELEASE).append("\n")
                        .append("Device ID :").append(android_id).append("\n");
                // The assembled text is passed to Helper.shareAppFeedbackonGmail along with the
                // attached context.
                Helper.shareAppFeedbackonGmail(mContext, strBuff.toString());
            }
        });

        mHeaderbookmark = rootView.findViewById(R.id.headerbookmark);

        infoTxtCredits.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the profile link with ACTION_VIEW. startActivity throws
                // ActivityNotFoundException if no installed app handles it.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/newschannel_example"));
                startActivity(intent);
            }
        });

        mHeaderbookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh database helper is opened on each click and closed after the toggle, so
                // no connection outlives the click.
                DBAdapter db = new DBAdapter(mContext);
                db.open();
                // Both branches toggle the bookmark in the same way, by whether the row is stored.
                // The flag on the list entry and the database row are changed together so that
                // the icon, the list and the stored bookmarks agree.
                if (selectedFragmentFromScreen == clickPos) {
                    // The entry is read again from the list so the toggle acts on this page's
                    // article and not on the shared static field.
                    bean = mNewsList.get(clickPos);

                    if (bean != null) {
                        // Not yet stored: the icon turns filled, the flag becomes true and a row
                        // is inserted. Already stored: the icon turns to the border version, the
                        // flag becomes false and the row is deleted by id.
                        if (!db.isBookMarkExist(bean.getId())) {
                            mHeaderbookmark.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_baseline_bookmark_24, null));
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
                } else {
                    bean = mNewsList.get(clickPos);

                    if (bean != null) {
                        if (!db.isBookMarkExist(bean.getId())) {
                            mHeaderbookmark.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_baseline_bookmark_24, null));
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
        // A failure while building the web view is only logged, and the layout is still returned
        // without the body view.
        try {
            addWebView();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        // Every step of the body runs inside one try, so a failure in any step is logged and skips
        // the rest, including the ads. The trace is still stopped at the end.
        final Trace myTrace = FirebasePerformance.startTrace("NewsDetailFragmentOnActivityCreated");
        super.onActivityCreated(savedInstanceState);
        try {
            // Author, image, headline and date come from the list entry, so they appear before the
            // network response arrives.
            author_name_news_detail.setText(videoSeriesSubs.get(clickPos).getAuthor());

            String imageUrl = videoSeriesSubs.get(clickPos).getBigImage();
            // The placeholder and the error image are the same bundled picture, so a slow or
            // failed download shows it. The catch covers Picasso throwing on the URL itself, for
            // example an empty string, and loads the bundled image directly.
            try {
                Picasso.get()
                        .load(imageUrl)
                        .placeholder(mContext.getResources().getDrawable(R.mipmap.news_detail_image))
                        .error(mContext.getResources().getDrawable(R.mipmap.news_detail_image))
                        .into(im_news_detail_image);
            } catch (Exception e1) {
                Picasso.get()
                        .load(R.mipmap.news_detail_image)
                        .placeholder(mContext.getResources().getDrawable(R.mipmap.news_detail_image))
                        .error(mContext.getResources().getDrawable(R.mipmap.news_detail_image))
                        .into(im_news_detail_image);
            }
            mNewsTitle.setText(videoSeriesSubs.get(clickPos).getHeadline());

            // The hh in the pattern is the 12-hour field. Any publish date that does not match the
            // pattern fails to parse, and date stays null.
            @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
            Date date = null;

            try {
                if (videoSeriesSubs != null) {
                    date = simpleDateFormat.parse(videoSeriesSubs.get(clickPos).getPub_date());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            @SuppressLint("SimpleDateFormat") SimpleDateFormat newFormat = new SimpleDateFormat("dd, MMM, yyyy", Locale.ENGLISH);
            // A parsed date is shown as two-digit day, abbreviated English month name and
            // four-digit year, separated by commas. A parse failure shows an empty label.
            String finalDateString = date == null ? "" : newFormat.format(date);
            DriverManager.println(finalDateString);
            clock_time_news_detail.setText(finalDateString);

            // The two branches differ only in sendGA. The analytics event is sent only when this
            // page's position equals the activity's selected tab, while the body fetch and the
            // icon refresh run in both branches.
            if (selectedFragmentFromScreen == clickPos) {
                getDataFromServer(videoSeriesSubs.get(clickPos).getId());
                sendGA(videoSeriesSubs.get(clickPos).getWebcategory(), videoSeriesSubs.get(clickPos).getId());
                bean = mNewsList.get(clickPos);
                DBAdapter db = new DBAdapter(mContext);
                db.open();
                if (bean != null) {
                    if (db.isBookMarkExist(bean.getId())) {
                        mHeaderbookmark.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_baseline_bookmark_24, null));
                    } else {
                        mHeaderbookmark.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_baseline_bookmark_border_24, null));
                    }
                }
                db.close();
            } else {
                getDataFromServer(videoSeriesSubs.get(clickPos).getId());
                bean = mNewsList.get(clickPos);
                DBAdapter db = new DBAdapter(mContext);
                db.open();

                if (bean != null) {
                    if (db.isBookMarkExist(bean.getId())) {
                        mHeaderbookmark.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_baseline_bookmark_24, null));
                    } else {
                        mHeaderbookmark.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_baseline_bookmark_border_24, null));
                    }
                }
                db.close();
            }

            // The ads are requested only after the article fields are filled.
            loadAds();
            loadAds_bottom();


        } catch (Exception e) {
            e.printStackTrace();
        }


        myTrace.stop();
    }

    private void getDataFromServer(String articalId) {

        // A Retrofit client for the feed host. DocsApi supplies the typed call for the detail
        // endpoint.
        Retrofit retrofit = RestHttpApiClient.getClient("https://appfeeds.newschannel.example");
        DocsApi docsApi = retrofit.create(DocsApi.class);

        // The article id is appended to a fixed path. For example, id 123 requests
        // "/vapi/mapp/detail/123".
        Call<ArticalDetaildata> articleDetailCall = docsApi.getArticalDetail("/vapi/mapp/detail/" + articalId);

        // The handler is tagged with request code 1004. The callback checks the same code, so
        // responses carrying any other code are ignored.
        NetworkCallHandler networkCallHandler = new NetworkCallHandler(mContext, new NetworkCallInterface() {
            @Override
            public void onResponse(Object response, int whichApiCalled, Bundle bundle) {

                if (whichApiCalled == 1004) {

                    ArticalDetaildata data = (ArticalDetaildata) response;
                    // The short summary from the detail response becomes the subtitle under the
                    // headline.
                    mNewsSubTitle.setText(data.getVideoDesc().getShort_summary());

                    String imageUrl = data.getVideoDesc().getAuthor_image();
                    // When the author image fails to load, the launcher icon is shown instead,
                    // resized to 40 by 40.
                    Picasso.get().load(imageUrl).into(img_author, new Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError(Exception e) {
                            Picasso.get()
                                    .load(R.mipmap.ic_launcher)
                                    .resize(40, 40)
                                    .into(img_author);

                        }
                    });

                    String mdata = data.getVideoDesc().getDescription();
                    // Style rules appended to the body: images shrink to the page width, text uses
                    // the Poppins web font, and paragraph and heading line heights are fixed. The
                    // font comes from a remote stylesheet, so without network the sans-serif
                    // fallback is used.
                    String mstyle = "<style>img{display: inline; height: auto; max-width: 100%;}</style><style>\n" +
                            "@import url('https://fonts.googleapis.com/css2?family=Poppins:wght@400;600&display=swap');\n" +
                            "body,html{font-family:Poppins,sans-serif;}\n" +
                            "p{line-height:26px;}h2, p strong{font-size:15px; line-height:16px;}\n" +
                            "</style>";


                    final String mMimeType = "text/html";
                    final String mEncoding = "UTF-8";

                    // History and cache are cleared before each load, so the view does not keep
                    // state from earlier content.
                    mWVSecondParaGraph.clearHistory();
                    mWVSecondParaGraph.clearCache(true);
                    // The style block goes after the body markup, and the rules still apply to the
                    // whole document.
                    mdata = mdata + mstyle;


                    // Checked before Twitter, so a body that mentions both gets only the Instagram
                    // script. The script src has no scheme and resolves against the https base URL
                    // passed to the load.
                    if (mdata.contains("instagram.com")) {
                        mdata = mdata + "<script async src=\"//www.instagram.com/embed.js\"></script>";

                        mWVSecondParaGraph.loadDataWithBaseURL("https://www.instagram.com", mdata, mMimeType, mEncoding, null);
                    } else if (mdata.contains("twitter.com")) {
                        // Adds the Twitter widgets script so embedded tweets in the body are
                        // rendered, with the Twitter site as base URL.
                        mdata = mdata + "<script charset=\"utf-8\" type=\"text/javascript\" src=\"https://platform.twitter.com/widgets.js\"></script>";
                        mWVSecondParaGraph.loadDataWithBaseURL("https://www.twitter.com", mdata, mMimeType, mEncoding, null);
                    } else {
                        // Bodies with neither embed are loaded without any added script.
                        mWVSecondParaGraph.loadDataWithBaseURL("", mdata, mMimeType, mEncoding, null);
                    }
                    // Full width and content height let the container grow to fit the body that
                    // the web view lays out.
                    mWVSecondParaGraphContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                }

            }

            // On failure nothing changes, so the spinner stays visible and the body container
            // stays hidden.
            @Override
            public void onFailure(Object error, int whichApiCalled, Bundle bundle) {

            }
        }, 1004);
        // The call runs through the handler, which delivers the result to the interface above with
        // code 1004.
        networkCallHandler.callToServerForData(articleDetailCall, null);

    }


    /**
     * Must run after the container is bound in onCreateView and before the detail response
     * arrives, because the response handler writes into mWVSecondParaGraph.
     */
    public void addWebView() {
        // The Firebase trace measures how long it takes to build and configure the web view.
        Trace myTrace = FirebasePerformance.startTrace("NewsDetailFragmentAddWebView");
        // Add the web view to the layout

        mWVSecondParaGraph = new NewsWebView(getActivity());
        // The view is created with the activity as context and added to the container, which is
        // still hidden at this point.
        mWVSecondParaGraphContainer.addView(mWVSecondParaGraph);
        mWVSecondParaGraph.setWebViewClient(new MyWebViewClient());

        WebSettings settings = mWVSecondParaGraph.getSettings();
        // JavaScript is needed for the embed scripts, and DOM storage is enabled for pages that
        // use it.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A transparent background lets the fragment's layout background show behind the article
        // text.
        mWVSecondParaGraph.setBackgroundColor(Color.TRANSPARENT);

        myTrace.stop();
    }

    /**
     * Inner class, so it can reach the fragment's views and call startActivity.
     */
    class MyWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Fires once the body has loaded, revealing the article and removing the spinner.
            mWVSecondParaGraphContainer.setVisibility(View.VISIBLE);
            pgbar_news_detail.setVisibility(View.GONE);
        }


        /**
         * Every path returns true, so the web view never navigates itself, and tapped links always
         * open outside it.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            try {

                // Story links are tested first, so a story link on either domain below still opens
                // with ACTION_VIEW and not in the deep-link activity.
                if (url.contains("amp-stories-en") || url.contains("amp-stories-hi")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);

                } else {
                    // Links containing either domain string go to ActivityDeeplinking with an
                    // extra flag, and the URL is passed as the intent data.
                    if (url.contains("newschannel.example") || url.contains("newsgroup.example")) {
                        Intent intent = new Intent(mContext, ActivityDeeplinking.class);
                        intent.putExtra("isOpenedFromActivity", true);
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                        return true;

                    } else {
                        // All other links go to whatever app handles ACTION_VIEW for that URL.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }

                }
            } catch (Exception e) {
                // Any failure, such as no app handling the link, is swallowed, and the tap is
                // still treated as handled.
                return true;
            }

            return true;
        }


    }


    /**
     * Requests the top 300x250 ad only when its unit id is non-empty and not "N/A" in any letter
     * case. Otherwise the slot, its container and the label are hidden.
     */
    private void loadAds() {
        if (!TextUtils.isEmpty(Constant.Detail_Top_300_250) && !Constant.Detail_Top_300_250.equalsIgnoreCase("N/A")) {

            // Old views are removed first, so a repeated call does not stack a second ad in the
            // slot.
            articleAds.removeAllViews();
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(5, 5, 5, 5); // 组件间距
            articleAds.setPadding(0, 5, 0, 5);
            Helper.showAds300x250withCallBack(mContext, Constant.Detail_Top_300_250, new AdLoadCallBack() {
                @Override
                public void adsLoaded(AdManagerAdView adView, boolean isLoaded) {
                    try {
                        // The ad view arrives through the callback and is added to the slot, and
                        // the slot, container and label are then shown.
                        articleAds.addView(adView);
                        articleAds.setVisibility(View.VISIBLE);
                        adContainer.setVisibility(View.VISIBLE);
                        tvAd.setVisibility(View.VISIBLE);
                    } catch (Exception e) {

                    }
                }
            }, new AdFailedToLoadCallBack() {
                @Override
                public void adFailedToLoadCallBack(int errorCode) {
                    // A failed request hides the same three views that a successful one reveals.
                    articleAds.setVisibility(View.GONE);
                    adContainer.setVisibility(View.GONE);
                    tvAd.setVisibility(View.GONE);
                    Log.e("MainListingAdapter", "Failed to load. Loading CTN");
                }
            }, "NewsListing");
            // Logged as soon as the request is issued, before the result is known.
            Log.e("MainListingAdapter", "AdRequest Ad Not Null");

        } else {
            articleAds.setVisibility(View.GONE);
            adContainer.setVisibility(View.GONE);
            tvAd.setVisibility(View.GONE);
        }
    }

    /**
     * Bottom 320x50 banner, using the same unit-id check as the top ad. The Helper places the ad
     * into articleAds_bottom itself.
     */
    private void loadAds_bottom() {
        if (!TextUtils.isEmpty(Constant.Direct_320_50) && !Constant.Direct_320_50.equalsIgnoreCase("N/A")) {

            articleAds_bottom.removeAllViews();
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, 0, 0); // 组件间距
            articleAds_bottom.setPadding(0, 0, 0, 0);
            Helper.showAds320x50(mContext, Constant.Direct_320_50, articleAds_bottom);
            Log.e("MainListingAdapter", "AdRequest Ad Not Null");
        } else {
            // With no unit id, both the bottom slot and its container are hidden. The
            // advertisement label is left as it is.
            articleAds_bottom.setVisibility(View.GONE);
            adContainer_bottom.setVisibility(View.GONE);
        }
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bean = mNewsList.get(clickPos);
        DBAdapter db = new DBAdapter(mContext);
        db.open();

        if (bean != null) {
            if (db.isBookMarkExist(bean.getId())) {
                mHeaderbookmark.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_baseline_bookmark_24, null));
            } else {
                mHeaderbookmark.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_baseline_bookmark_border_24, null));
            }
        }

        db.close();
    }

    /**
     * Marks the current screen as article_detail and logs one "detail" event with five string
     * parameters. The label and category both carry the web category, and the article id appears
     * only in the log line.
     */
    private void sendGA(String eventCategory, String article_id) {
        mFirebaseAnalytics.setCurrentScreen(Objects.requireNonNull(getActivity()), "article_detail", null /* class override */);

        String strEventCategory = "detail";
        String strEventAction = "article_detail_open";
        String strEventlabel = eventCategory;
        String strScreenType = "article_detail";
        String category = eventCategory;

        Bundle bundle = new Bundle();
        bundle.putString("eventCategory", strEventCategory);
        bundle.putString("eventAction", strEventAction);
        bundle.putString("eventLabel", strEventlabel);
        bundle.putString("screenType", strScreenType);
        bundle.putString("category", category);

        mFirebaseAnalytics.logEvent("detail", bundle);
        // The parts are joined with no separators. For example, category "sports" and id 42 give
        // "category=
        // sportsAction=article_detail_openLabel=sportsscreenType=article_detailarticle_id=Article_42".
        Log.i("GA:", "category= " + eventCategory + "Action=article_detail_open" + "Label=" + eventCategory + "screenType=article_detail" + "article_id=" + "Article_" + article_id);
    }
}
