/*
 * Shows a swipeable pager of news or video items taken from the shared singleton's video list,
 * opening at the position passed in the launching intent. onCreate reads the intent extras and
 * that list, builds the pager through setViewPagerAdapter, and then listens for page changes,
 * recording the new index and logging a Firebase Analytics detail event for the item now shown.
 * The fields docs, selectPostion and mSelectedTabPosition are shared by the page listener, the
 * analytics call and shareClick, which turns the current item into a shortened Firebase Dynamic
 * Link and opens the system share chooser. The back button either just closes the screen or, when
 * the screen was opened from a notification, first starts MainActivity with a tab name.
 */
package com.zalrira.jagrantv.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;
import com.zalrira.jagrantv.R;
import com.zalrira.jagrantv.Singleton;
import com.zalrira.jagrantv.adapter.NewsDetailPagerAdapter;
import com.zalrira.jagrantv.model.home_json.videodetails.Doc;
import com.zalrira.jagrantv.util.Constant;

import java.util.ArrayList;

public class NewsDetailsActivity extends AppCompatActivity {

    /**
     * Built anew by each setViewPagerAdapter call from the current docs list and baseUrlFlag; it
     * supplies the pager's pages.
     */
    NewsDetailPagerAdapter mSectionsPagerAdapter;
    private ViewPager mViewPager;
    /**
     * Read from the baseUrl_status extra (true when absent) and handed to the pager adapter, so it
     * has to be set before setViewPagerAdapter runs, as onCreate does.
     */
    public boolean baseUrlFlag = true;
    /**
     * Index of the page on screen: it starts at the intent's position, is overwritten by
     * onPageSelected and is returned by getmSelectedTabPosition.
     */
    public int mSelectedTabPosition = 0;

    /**
     * Items behind the pager, the analytics call and sharing; assigned only when the singleton's
     * list is non-null and non-empty, otherwise it stays null.
     */
    ArrayList<Doc> docs;
    /**
     * Index into docs used by onPageSelected and shareClick; shareClick forces it to 0 when docs
     * holds a single item.
     */
    public int selectPostion;
    /**
     * Fixed tab name sent as the tab_name extra to MainActivity when back is pressed on a screen
     * opened from a notification.
     */
    private String typeOfButton = "बड़ी खबरें" ;
    int position = 0;
    int start=0;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Set from the isfromnotification extra (false when absent) and checked by the back button.
     */
    boolean isFromnotification;

    String title="";
    public NewsDetailsActivity() {

    }

    ArrayList<String> strings = new ArrayList();

    /**
     * Order matters here: the content view must be set before any findViewById, and
     * setViewPagerAdapter must run before the page listener is attached, because mViewPager is
     * only looked up inside that method and would still be null otherwise.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_details);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        ImageView back_new_detail = findViewById(R.id.back_new_detail);

        TextView tvTitle = findViewById(R.id.title_new_detail);
        tvTitle.setText("");//actionbar
        back_new_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When launched from a notification, back starts MainActivity with the tab name
                // before finishing; otherwise it only finishes and returns to whatever is below.
                if (isFromnotification){
                    Intent intent = new Intent(NewsDetailsActivity.this, MainActivity.class);
                    intent.putExtra("tab_name",typeOfButton);

                    // With CLEAR_TOP, an existing MainActivity in the task has the activities
                    // above it removed and is brought forward instead of a second copy being
                    // stacked.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();

                }else {
                    finish();
                }
            }
        });

        if (getIntent() != null) {
            Intent intent = getIntent();
            // The title extra is both shown in the header and kept in the title field; a missing
            // extra yields null, which the TextView shows as empty text.
            tvTitle.setText(title=intent.getStringExtra("title"));//actionbar
            isFromnotification=getIntent().getBooleanExtra("isfromnotification",false);
            // Items come only from the singleton; with a null or empty list docs stays null and
            // the pager adapter receives null.
            if((Singleton.Companion.getInstance().getVideodocs()!=null) && (Singleton.Companion.getInstance().getVideodocs().size()>0)) {
                docs = Singleton.Companion.getInstance().getVideodocs();
            }
            // Starting page, 0 when the extra is absent; it is copied into mSelectedTabPosition
            // and passed to setViewPagerAdapter.
            selectPostion = intent.getIntExtra("position", 0);
            baseUrlFlag = getIntent().getBooleanExtra("baseUrl_status", true);
            mSelectedTabPosition = selectPostion;
            setViewPagerAdapter(mSelectedTabPosition);

            // Attached after setCurrentItem has already run inside setViewPagerAdapter, so the
            // page shown first does not pass through onPageSelected and gets no event from here;
            // only later page changes do.
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    selectPostion = position;
                    mSelectedTabPosition = position;
                    // Logs the newly shown item with its type as category, its YouTube video id as
                    // action and its id as label; swiping to index 2 sends those three values of
                    // docs.get(2).
                    sendGA(docs.get(selectPostion).getType(), docs.get(selectPostion).getYoutube_video_id(), docs.get(selectPostion).getId());

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });



        }

    }

    /**
     * Sets the current screen name and logs one event named detail; category picks the screen
     * name, article_detail for article and video_detail for any other value, null included. The
     * bundle is built the same way in both branches: for category video and action abc,
     * eventAction is video-detail, screenType and category are video_detail, subCategory is video
     * and type is video_abc.
     */
    private void sendGA(String category, String action, String labelId) {

        // Putting the constant first keeps a null category from throwing and sends it to the video
        // branch.
        if ("article".equals(category)) {
            mFirebaseAnalytics.setCurrentScreen(this, "article_detail", null);
            Bundle bundle = new Bundle();
            bundle.putString("eventCategory", category);
            bundle.putString("eventAction", category+"-detail");
            bundle.putString("eventLabel", category);
            bundle.putString("screenType", category+"_detail");
            bundle.putString("category", category+"_detail");
            bundle.putString("subCategory", category);
            // String concatenation turns a null action into the text null, so an item without a
            // video id gives type article_null.
            bundle.putString("type", category+"_"+action);
            mFirebaseAnalytics.logEvent("detail",bundle);

            // Only a logcat trace; in this branch it prints labelId as the type suffix, while the
            // bundle above uses action.
            Log.i("GA:",  "category= "+category+"Action="+category+"_detail_open_swip"+"Label="+category+"screenType="+category+"_detail"+"type="+category+ "_" +labelId);

        } else {
            mFirebaseAnalytics.setCurrentScreen(this, "video_detail", null);
            Bundle bundle = new Bundle();
            bundle.putString("eventCategory", category);
            bundle.putString("eventAction", category+"-detail");
            bundle.putString("eventLabel", category);
            bundle.putString("screenType", category+"_detail");
            bundle.putString("category", category+"_detail");
            bundle.putString("subCategory", category);
            bundle.putString("type", category+"_"+action);
            mFirebaseAnalytics.logEvent("detail",bundle);
            // Here the trace uses action, matching the bundle.
            Log.i("GA:",  "category= "+category+"Action="+category+"_detail_open_swip"+"Label="+category+"screenType="+category+"_detail"+"type="+category+ "_" +action);
        }
    }

    /**
     * The parameter shadows the selectPostion field and only chooses the starting page. The
     * adapter is rebuilt and reattached on every call from the current docs and baseUrlFlag, and
     * mViewPager is assigned here, so any code using the pager needs this to have run first.
     */
    public void setViewPagerAdapter(int selectPostion) {
        mSectionsPagerAdapter = new NewsDetailPagerAdapter(getSupportFragmentManager(), this,baseUrlFlag,docs);
        mViewPager = findViewById(R.id.container);
        // Keeps one page on each side of the visible one created; at index 3, pages 2 and 4 stay
        // alive.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setAdapter(mSectionsPagerAdapter);
        // Jumps to the requested page; ViewPager clamps an index past the last item to the last
        // page.
        mViewPager.setCurrentItem(selectPostion);
        mSectionsPagerAdapter.notifyDataSetChanged();
    }

    /**
     * Returns the index last set by onPageSelected, or the intent's starting position if no page
     * change has happened.
     */
    public int getmSelectedTabPosition() {
        return mSelectedTabPosition;
    }




    public void bookMarkClick() {


    }

    /**
     * Shares the current item: builds a long Firebase Dynamic Link pointing at the site prefix
     * plus the item's share_url, with Android package parameters and social preview tags (fixed
     * title, headline as description, big image), then asks Firebase to shorten it and on success
     * opens the system chooser. The four branches differ only in that the single-item branch with
     * a video id sets no minimum app version, while the other three set one.
     */
    public void shareClick() {

        // With exactly one item the index is pinned to 0, so that item is shared whatever
        // selectPostion held.
        if (docs.size()==1){
            selectPostion=0;
            // Whether the item has a YouTube video id picks the branch; in this single-item case
            // it decides whether a minimum app version is attached.
            if(docs.get(0).getYoutube_video_id()!=null){

                if (docs!=null && docs.size()>0){

                    // The share path is appended to a fixed site prefix; for share_url /a/b the
                    // link is the prefix followed by /a/b, and a null share_url becomes the text
                    // null.
                    String shareUrl = "https://www.newsportal.example"+docs.get(selectPostion).getShare_url();
                    String headline = docs.get(selectPostion).getHeadline();


                    if (shareUrl != null && shareUrl.length() > 0) {

                        // The long link is assembled locally from these parts; only the shortening
                        // below goes over the network.
                        DynamicLink deepLink = FirebaseDynamicLinks.getInstance().createDynamicLink()
                                .setLink(Uri.parse(shareUrl))
                                .setDomainUriPrefix("https://links.newsportal.example")
                                .setAndroidParameters(
                                        new DynamicLink.AndroidParameters.Builder("com.zalrira.jagrantv")
                                                .build())
                                .setSocialMetaTagParameters(
                                        new DynamicLink.SocialMetaTagParameters.Builder()
                                                .setTitle("Khabar TV")
                                                .setDescription(headline)
                                                .setImageUrl(Uri.parse(docs.get(selectPostion).getBigImage()))
                                                .build())
                                .buildDynamicLink();

                        // Shortening is asynchronous; both listeners are registered with this
                        // activity, so the Tasks API removes them when the activity stops and no
                        // chooser opens after the screen is left.
                        FirebaseDynamicLinks.getInstance().createDynamicLink()
                                .setLongLink(deepLink.getUri())
                                .buildShortDynamicLink(ShortDynamicLink.Suffix.SHORT)
                                .addOnFailureListener(this, new OnFailureListener() {
                                    @Override
                                    public void onFailure(@NonNull Exception exception) {
                                        // A failed shortening is only logged; the user sees no
                                        // message.
                                        Log.d("FAIL","fail"+exception.getMessage());
                                    }
                                })
                                .addOnCompleteListener(this, new OnCompleteListener<ShortDynamicLink>() {
                                    @Override
                                    public void onComplete(@NonNull Task<ShortDynamicLink> task) {
                                        // Only a successful task reaches the chooser; an
                                        // unsuccessful one has already been logged by the failure
                                        // listener.
                                        if (task.isSuccessful()) {
                                            // Short link created
                                            Uri shortLink = task.getResult().getShortLink();
                                            Intent sendIntent = new Intent();
                                            sendIntent.setAction(Intent.ACTION_SEND);
                                            sendIntent.setType("text/plain");
                                            // The shared text is the headline, a newline and
                                            // space, the short link, a download line and the store
                                            // URL from Constant, each on its own line.
                                            sendIntent.putExtra(Intent.EXTRA_TEXT,headline+"\n "+shortLink+"\n"+"Click to download Khabar TV App \n"+ Constant.PLAY_STORE_URL);
                                            startActivity(Intent.createChooser(sendIntent, "Share"));

                                        }
                                    }
                                });


                    } else {
                        Toast.makeText(this, "Unable to share Khabar TV, please try again", Toast.LENGTH_SHORT).show();
                    }
                }



            }else {

                // Single item without a video id: same link flow as above.
                if (docs!=null && docs.size()>0){

                    String shareUrl = "https://www.newsportal.example"+docs.get(selectPostion).getShare_url();
                    String headline = docs.get(selectPostion).getHeadline();


                    if (shareUrl != null && shareUrl.length() > 0) {

                        // The minimum version on the Android parameters is the only difference
                        // from the first branch.
                        DynamicLink deepLink = FirebaseDynamicLinks.getInstance().createDynamicLink()
                                .setLink(Uri.parse(shareUrl))
                                .setDomainUriPrefix("https://links.newsportal.example")
                                .setAndroidParameters(
                                        new DynamicLink.AndroidParameters.Builder("com.zalrira.jagrantv")
                                                .setMinimumVersion(118)
                                                .build())
                                .setSocialMetaTagParameters(
                                        new DynamicLink.SocialMetaTagParameters.Builder()
                                                .setTitle("Khabar TV")
                                                .setDescription(headline)
                                                .setImageUrl(Uri.parse(docs.get(selectPostion).getBigImage()))
                                                .build())
                                .buildDynamicLink();

                        FirebaseDynamicLinks.getInstance().createDynamicLink()
                                .setLongLink(deepLink.getUri())
                                .buildShortDynamicLink(ShortDynamicLink.Suffix.SHORT)
                                .addOnFailureListener(this, new OnFailureListener() {
                                    @Override
                                    public void onFailure(@NonNull Exception exception) {
                                        Log.d("FAIL","fail"+exception.getMessage());
                                    }
                                })
                                .addOnCompleteListener(this, new OnCompleteListener<ShortDynamicLink>() {
                                    @Override
                                    public void onComplete(@NonNull Task<ShortDynamicLink> task) {
                                        if (task.isSuccessful()) {
                                            // Short link created
                                            Uri shortLink = task.getResult().getShortLink();
                                            Intent sendIntent = new Intent();
                                            sendIntent.setAction(Intent.ACTION_SEND);
                                            sendIntent.setType("text/plain");
                                            sendIntent.putExtra(Intent.EXTRA_TEXT,headline+"\n "+shortLink+"\n"+"Click to download Khabar TV App \n" + Constant.PLAY_STORE_URL);
                                            startActivity(Intent.createChooser(sendIntent, "Share"));

                                        }
                                    }
                                });


                    } else {
                        Toast.makeText(this, "Unable to share Khabar TV, please try again", Toast.LENGTH_SHORT).show();
                    }
                }
            }

        }else {

            // With several items, the item at selectPostion, kept current by onPageSelected, is
            // shared; the video-id test here picks between two branches that build identical
            // links.
            if(docs.get(selectPostion).getYoutube_video_id()!=null){

                if (docs!=null && docs.size()>0){

                    String shareUrl = "https://www.newsportal.example"+docs.get(selectPostion).getShare_url();
                    String headline = docs.get(selectPostion).getHeadline();


                    if (shareUrl != null && shareUrl.length() > 0) {

                        // Same long-link parameters as the single-item branch without a video id,
                        // minimum version included.
                        DynamicLink deepLink = FirebaseDynamicLinks.getInstance().createDynamicLink()
                                .setLink(Uri.parse(shareUrl))
                                .setDomainUriPrefix("https://links.newsportal.example")
                                .setAndroidParameters(
                                        new DynamicLink.AndroidParameters.Builder("com.zalrira.jagrantv")
                                                .setMinimumVersion(118)
                                                .build())
                                .setSocialMetaTagParameters(
                                        new DynamicLink.SocialMetaTagParameters.Builder()
                                                .setTitle("Khabar TV")
                                                .setDescription(headline)
                                                .setImageUrl(Uri.parse(docs.get(selectPostion).getBigImage()))
                                                .build())
                                .buildDynamicLink();

                        FirebaseDynamicLinks.getInstance().createDynamicLink()
                                .setLongLink(deepLink.getUri())
                                .buildShortDynamicLink(ShortDynamicLink.Suffix.SHORT)
                                .addOnFailureListener(this, new OnFailureListener() {
                                    @Override
                                    public void onFailure(@NonNull Exception exception) {
                                        Log.d("FAIL","fail"+exception.getMessage());
                                    }
                                })
                                .addOnCompleteListener(this, new OnCompleteListener<ShortDynamicLink>() {
                                    @Override
                                    public void onComplete(@NonNull Task<ShortDynamicLink> task) {
                                        if (task.isSuccessful()) {
                                            // Short link created
                                            Uri shortLink = task.getResult().getShortLink();
                                            Intent sendIntent = new Intent();
                                            sendIntent.setAction(Intent.ACTION_SEND);
                                            sendIntent.setType("text/plain");
                                            sendIntent.putExtra(Intent.EXTRA_TEXT,headline+"\n "+shortLink+"\n"+"Click to download Khabar TV App \n"+Constant.PLAY_STORE_URL);
                                            startActivity(Intent.createChooser(sendIntent, "Share"));

                                        }
                                    }
                                });


                    } else {
                        Toast.makeText(this, "Unable to share Khabar TV, please try again", Toast.LENGTH_SHORT).show();
                    }
                }



            }else {

                // Item without a video id in a multi-item list: the same link flow as the branch
                // above.
                if (docs!=null && docs.size()>0){

                    String shareUrl = "https://www.newsportal.example"+docs.get(selectPostion).getShare_url();
                    String headline = docs.get(selectPostion).getHeadline();


                    if (shareUrl != null && shareUrl.length() > 0) {

                        DynamicLink deepLink = FirebaseDynamicLinks.getInstance().createDynamicLink()
                                .setLink(Uri.parse(shareUrl))
                                .setDomainUriPrefix("https://links.newsportal.example")
                                .setAndroidParameters(
                                        new DynamicLink.AndroidParameters.Builder("com.zalrira.jagrantv")
                                                .setMinimumVersion(118)
                                                .build())
                                .setSocialMetaTagParameters(
                                        new DynamicLink.SocialMetaTagParameters.Builder()
                                                .setTitle("Khabar TV")
                                                .setDescription(headline)
                                                .setImageUrl(Uri.parse(docs.get(selectPostion).getBigImage()))
                                                .build())
                                .buildDynamicLink();

                        // The short link again arrives only through these activity-scoped
                        // listeners, and only a successful result opens the chooser.
                        FirebaseDynamicLinks.getInstance().createDynamicLink()
                                .setLongLink(deepLink.getUri())
                                .buildShortDynamicLink(ShortDynamicLink.Suffix.SHORT)
                                .addOnFailureListener(this, new OnFailureListener() {
                                    @Override
                                    public void onFailure(@NonNull Exception exception) {
                                        Log.d("FAIL","fail"+exception.getMessage());
                                    }
                                })
                                .addOnCompleteListener(this, new OnCompleteListener<ShortDynamicLink>() {
                                    @Override
                                    public void onComplete(@NonNull Task<ShortDynamicLink> task) {
                                        if (task.isSuccessful()) {
                                            // Short link created
                                            Uri shortLink = task.getResult().getShortLink();
                                            Intent sendIntent = new Intent();
                                            sendIntent.setAction(Intent.ACTION_SEND);
                                            sendIntent.setType("text/plain");
                                            sendIntent.putExtra(Intent.EXTRA_TEXT,headline+"\n "+shortLink+"\n"+"Click to download Khabar TV App \n"+ Constant.PLAY_STORE_URL);
                                            startActivity(Intent.createChooser(sendIntent, "Share"));

                                        }
                                    }
                                });


                    } else {
                        Toast.makeText(this, "Unable to share Khabar TV, please try again", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }

    }

}
