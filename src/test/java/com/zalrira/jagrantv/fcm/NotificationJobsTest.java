/*
 * Exercises the notification center, the push message service and the screens their notifications
 * open, under Robolectric, usually after AppHost.start(). The center tests lay the notification
 * list out at 1080 by 4000 so the feed's rows get view holders, then read or click each row's
 * article card; rows whose card is not visible are launch rows and are left out of the shown
 * titles. Push tests go through post, which delivers one data message, idles the main looper,
 * requires exactly one posted notification, cancels it so the next call starts from zero, and
 * returns the saved content intent for the caller to check or launch.
 */
package com.zalrira.jagrantv.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge;
import com.zalrira.jagrantv.AppHost;
import com.zalrira.jagrantv.FeedVariant;
import com.zalrira.jagrantv.R;
import com.zalrira.jagrantv.Singleton;
import com.zalrira.jagrantv.activity.MainActivity;
import com.zalrira.jagrantv.activity.NewsDetailsActivity;
import com.zalrira.jagrantv.activity.NotificationCenter;
import com.zalrira.jagrantv.activity.NotificationDetail;
import com.zalrira.jagrantv.activity.WebViewFCM;
import com.zalrira.jagrantv.activity.YoutubePlayerActivity;
import com.zalrira.jagrantv.model.home_json.videodetails.Doc;
import com.zalrira.jagrantv.util.Helper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Notification center, push messages, token upload, WebViewFCM, the YouTube player. */
@RunWith(RobolectricTestRunner.class)
public class NotificationJobsTest {

    /**
     * Address carried by the url row of the feed and reused as the data of a url push; clicking
     * row 3 of the center must load exactly this string in WebViewFCM.
     */
    private static final String STOCKS_URL = "https://www.example.com/business/stock-markets-close-at-record-high.html";

    /**
     * Four titles are expected in feed order; the launch row hides its card, so shownTitles skips
     * it. Tapping the first card goes through NotificationDetail, which must finish itself after
     * starting NewsDetailsActivity and leave the fetched doc at index 0 of the Singleton's video
     * docs.
     */
    @Test
    public void centerListsTheFeedWithoutLaunchRowsAndAnIdTapOpensTheArticle() {
        AppHost.start();
        NotificationCenter center = Robolectric.buildActivity(NotificationCenter.class).setup().get();
        RecyclerView list = laidOutList(center);

        assertEquals(List.of("Heatwave alert issued for northern plains", "Election Commission announces polling dates",
                "Watch: stock markets close at a record high", "Web story: ten monsoon getaways near the hills"), shownTitles(list));

        // Position 0 leads to NotificationDetail rather than WebViewFCM, the screen an id push
        // also opens.
        card(list, 0).performClick();
        Intent detail = shadowOf(center).getNextStartedActivity();
        assertEquals(NotificationDetail.class.getName(), detail.getComponent().getClassName());
        NotificationDetail loader = Robolectric.buildActivity(NotificationDetail.class, detail).setup().get();
        // NotificationDetail finishes only after its asynchronous load, so the test idles until
        // isFinishing before reading the next started activity.
        AppHost.idleUntil(loader::isFinishing);
        assertEquals(NewsDetailsActivity.class.getName(), shadowOf(loader).getNextStartedActivity().getComponent().getClassName());
        // rc1008 is the id behind the first notification; the loader is expected to place that doc
        // first in the shared list.
        assertEquals("rc1008", Singleton.Companion.getInstance().getVideodocs().get(0).getId());
    }

    /** The holder of the hidden launch row, reused for another notification, shows its card whole. */
    @Test
    public void aLaunchRowsHolderReusedForANotificationShowsItsWholeCard() {
        AppHost.start();
        RecyclerView list = laidOutList(Robolectric.buildActivity(NotificationCenter.class).setup().get());
        // Scans from position 0 for the first row whose card is not visible, the hidden launch
        // row.
        int launch = 0;
        while (card(list, launch).getVisibility() == View.VISIBLE) {
            launch++;
        }
        // Rebinds the launch row's holder with a notification position (1 if the launch row is at
        // 0, otherwise 0), as recycling would, so any hidden state left on the holder has to be
        // undone by the bind.
        RecyclerView.ViewHolder reused = list.findViewHolderForAdapterPosition(launch);
        list.getAdapter().bindViewHolder(reused, launch == 0 ? 1 : 0);
        // An exact 1080 px width and an unspecified height let the card measure to its content; a
        // card left collapsed would stay at or near 0, under the 10 px floor.
        reused.itemView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertTrue(reused.itemView.findViewById(R.id.articleCard).getMeasuredHeight() > 10);
    }

    /**
     * Covers both inputs of WebViewFCM: a url row passes an address that is loaded with loadUrl,
     * while a url push carries HTML text that is loaded as data with a base URL.
     */
    @Test
    public void webViewFcmLoadsTheUrlOfAUrlRowOrTheHtmlOfAUrlPush() {
        AppHost.start();
        NotificationCenter center = Robolectric.buildActivity(NotificationCenter.class).setup().get();
        card(laidOutList(center), 3).performClick();
        WebViewFCM page = Robolectric.buildActivity(WebViewFCM.class, shadowOf(center).getNextStartedActivity()).setup().get();
        assertEquals(STOCKS_URL, shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());

        // The push reuses the url type but with markup as its data, and its content intent is
        // launched directly as the activity's intent.
        Intent fromPush = post(service(), "url", "<p>Polling <b>dates</b> announced</p>");
        page = Robolectric.buildActivity(WebViewFCM.class, fromPush).setup().get();
        assertEquals("<p>Polling <b>dates</b> announced</p>",
                shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void anEmptyFeedShowsTheEmptyView() throws Exception {
        // FeedVariant serves notifications.json rewritten to an empty array until the try block
        // closes it; the center must then show the empty view and hide the loading spinner.
        try (FeedVariant empty = FeedVariant.serve("notifications.json", json -> "[]")) {
            NotificationCenter center = Robolectric.buildActivity(NotificationCenter.class).setup().get();
            View emptyView = center.findViewById(R.id.empty_list_item);
            AppHost.idleUntil(() -> emptyView.getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, center.findViewById(R.id.idPBLoading).getVisibility());
        }
    }

    @Test
    public void anUnreadableFeedHidesTheSpinnerAndSaysSo() throws Exception {
        // Putting an object where the first title string was leaves a feed the center cannot read,
        // so it must hide the spinner and toast the error text instead of listing rows.
        try (FeedVariant unreadable = FeedVariant.serve("notifications.json", json -> json.replace("\"Heatwave alert issued for northern plains\"", "{}"))) {
            NotificationCenter center = Robolectric.buildActivity(NotificationCenter.class).setup().get();
            View spinner = center.findViewById(R.id.idPBLoading);
            AppHost.idleUntil(() -> spinner.getVisibility() == View.GONE);
            assertEquals("Unable to get results", ShadowToast.getTextOfLatestToast());
        }
    }

    /**
     * Because each post call demands exactly one notification, each type is checked on its own:
     * video carries a parcelable list of Doc under doc, launch opens MainActivity, and url and id
     * put their data into the intent's action.
     */
    @Test
    public void eachDataMessagePostsOneNotificationThatOpensItsScreen() {
        MyFirebaseMessagingService service = service();

        Intent video = post(service, "video", "vid00000001");
        assertEquals(YoutubePlayerActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("vid00000001", video.<Doc>getParcelableArrayListExtra("doc").get(0).getYoutube_video_id());
        assertEquals(MainActivity.class.getName(), post(service, "launch", "").getComponent().getClassName());
        Intent url = post(service, "url", STOCKS_URL);
        assertEquals(WebViewFCM.class.getName(), url.getComponent().getClassName());
        assertEquals(STOCKS_URL, url.getAction());
        Intent id = post(service, "id", "rc1006");
        assertEquals(NotificationDetail.class.getName(), id.getComponent().getClassName());
        assertEquals("rc1006", id.getAction());
    }

    @Test
    public void aPushWhoseImageIsStillLoadingKeepsItsOwnTitleBesideALaterPush() {
        MyFirebaseMessagingService service = service();
        // The image path points under the host's address at a file name expected to be missing, so
        // the first push's notification may be posted after the second.
        String image = AppHost.start().getUrl() + "/images/no-such-image.png";
        service.onMessageReceived(message(Map.of("type", "launch", "title", "First", "data", "", "imageURL", image)));
        service.onMessageReceived(message(Map.of("type", "launch", "title", "Second", "data", "")));
        // Waits until both notifications are posted, whichever order they arrive in.
        AppHost.idleUntil(() -> shadowOf(notifications()).size() == 2);
        List<String> titles = new ArrayList<>();
        for (Notification posted : shadowOf(notifications()).getAllNotifications()) {
            // contentView is a RemoteViews; applying it inflates the custom layout so its title
            // TextView can be read.
            View shown = posted.contentView.apply(RuntimeEnvironment.getApplication(), null);
            titles.add(((TextView) shown.findViewById(R.id.title)).getText().toString());
        }
        // Sorting removes the posting order from the check; the titles must stay First and Second,
        // each with its own push rather than swapped or overwritten by the later one.
        titles.sort(null);
        assertEquals(List.of("First", "Second"), titles);
        notifications().cancelAll();
    }

    /**
     * Three rejected cases: an unknown type, no type at all, and a url type with no data; after
     * idling, the manager must hold no notifications.
     */
    @Test
    public void messagesWithoutAKnownTypeOrAUrlPostNothing() {
        MyFirebaseMessagingService service = service();
        service.onMessageReceived(message(Map.of("type", "poll", "title", "Vote now", "data", "x")));
        service.onMessageReceived(message(Map.of("title", "No type", "data", "rc1006")));
        service.onMessageReceived(message(Map.of("type", "url", "title", "No address")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(notifications()).size());
    }

    @Test
    public void aNewTokenReachesTheStandIn() {
        // onNewToken is expected to send the token on asynchronously; the test passes once the
        // host's recorded tokens contain it.
        service().onNewToken("token-from-a-test");
        AppHost.idleUntil(() -> AppHost.start().tokens().contains("token-from-a-test"));
    }

    @Test
    public void eachVideoPushOpensItsVideoAndTheRecentListKeepsTheTenNewest() {
        MyFirebaseMessagingService service = service();
        // i runs from 0 through 10 inclusive, eleven videos, one more than the recent list keeps;
        // vid00000005 is then opened a second time.
        for (int i = 0; i <= 10; i++) {
            Robolectric.buildActivity(YoutubePlayerActivity.class, post(service, "video", String.format("vid%08d", i))).setup();
        }
        Robolectric.buildActivity(YoutubePlayerActivity.class, post(service, "video", "vid00000005")).setup();

        // recent_video holds a JSON list of Doc, newest first. The expected ten ids show
        // vid00000000 dropped as the eleventh and the reopened vid00000005 kept once, in its older
        // place rather than moved to the front.
        List<Doc> recent = new Gson().fromJson(Helper.getStringValuefromPrefs(RuntimeEnvironment.getApplication(), "recent_video"),
                new TypeToken<List<Doc>>() { }.getType());
        List<String> ids = new ArrayList<>();
        recent.forEach(doc -> ids.add(doc.getYoutube_video_id()));
        assertEquals(List.of("vid00000010", "vid00000009", "vid00000008", "vid00000007", "vid00000006",
                "vid00000005", "vid00000004", "vid00000003", "vid00000002", "vid00000001"), ids);
    }

    @Test
    public void thePlayerLoadsTheVideoWhenReadyAndBackFromANotificationGoesHome() {
        YoutubePlayerActivity player = Robolectric.buildActivity(YoutubePlayerActivity.class,
                post(service(), "video", "vid00000042")).setup().get();
        // The hosts' part: the system reports the network, the player page's script reports ready.
        ConnectivityManager network = player.getSystemService(ConnectivityManager.class);
        // Fires onAvailable on each callback the activity registered with the connectivity
        // manager, then idles so its reaction runs.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(network).getNetworkCallbacks()) {
            callback.onAvailable(network.getActiveNetwork());
        }
        shadowOf(Looper.getMainLooper()).idle();
        WebView web = webViewIn(player.findViewById(R.id.youtube_view));
        // The player library registers a JavaScript interface named YouTubePlayerBridge on its
        // WebView; calling its IFrame-API-ready and ready callbacks plays the page script's part.
        YouTubePlayerBridge bridge = (YouTubePlayerBridge) shadowOf(web).getJavascriptInterface("YouTubePlayerBridge");
        bridge.sendYouTubeIFrameAPIReady();
        bridge.sendReady();
        shadowOf(Looper.getMainLooper()).idle();
        // The last loadUrl is expected to be a script call loading vid00000042; String.valueOf
        // turns a missing URL into text for the assertion message.
        String script = String.valueOf(shadowOf(web).getLastLoadedUrl());
        assertTrue(script, script.contains("loadVideo('vid00000042'"));

        // Opened from a notification, the back button must start MainActivity and finish the
        // player.
        player.findViewById(R.id.backbutton).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());
        assertTrue(player.isFinishing());
    }

    // ---- the hosts' parts ----

    private static MyFirebaseMessagingService service() {
        // AppHost is started before the service is created, so every push test runs with the host
        // up; create() runs onCreate but delivers no message.
        AppHost.start();
        return Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
    }

    private static NotificationManager notifications() {
        return RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
    }

    private static RemoteMessage message(Map<String, String> data) {
        // Only a data map is set; the tests put type, title, data and sometimes imageURL in it.
        return new RemoteMessage.Builder("app@fcm.example").setData(new HashMap<>(data)).build();
    }

    /** Delivers a data message, checks it posted exactly one notification, clears it, and returns its content intent. */
    private static Intent post(MyFirebaseMessagingService service, String type, String data) {
        // Every post uses the same HTML title, so only type and data differ between calls.
        service.onMessageReceived(message(Map.of("type", type, "title", "<b>Breaking</b> news", "data", data)));
        // Idling runs work the service queued on the main thread before the notifications are
        // counted.
        shadowOf(Looper.getMainLooper()).idle();
        List<Notification> posted = shadowOf(notifications()).getAllNotifications();
        assertEquals(1, posted.size());
        // Cancelling empties the manager so the next post call can again expect exactly one.
        notifications().cancelAll();
        // The content intent is a PendingIntent; its shadow gives back the Intent it wraps.
        return shadowOf(posted.get(0).contentIntent).getSavedIntent();
    }

    private static RecyclerView laidOutList(NotificationCenter center) {
        RecyclerView list = center.findViewById(R.id.idRVNotification);
        // The adapter is set only once the feed has loaded, so the list is laid out after that
        // wait.
        AppHost.idleUntil(() -> list.getAdapter() != null);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    private static View card(RecyclerView list, int position) {
        // The position must lie in the laid-out area; otherwise no holder exists for it.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.articleCard);
    }

    private static List<String> shownTitles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        // Keeps the title of each row whose card is visible, so launch rows, which hide their
        // card, are left out.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (card(list, i).getVisibility() == View.VISIBLE) {
                titles.add(((TextView) card(list, i).findViewById(R.id.tv_article_title)).getText().toString());
            }
        }
        return titles;
    }

    /**
     * Depth-first search for the first WebView at or below the view, returning null when there is
     * none; the player view nests its WebView inside its own layout.
     */
    private static WebView webViewIn(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webViewIn(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
