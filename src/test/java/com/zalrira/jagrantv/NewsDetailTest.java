/*
 * Drives the app from a card tap on the home screen into NewsDetailsActivity, then checks what the
 * page on screen shows: its fields, its web-view body, its bookmark row in the app's SQLite table,
 * its share chooser, its feedback mail intent and the handling of links in its body. tapHomeCard
 * returns the intent that the tap produced, and open builds the detail activity from it, so
 * tapHomeCard must run first. Some tests insert rows or edit the docs held by Singleton between
 * those two calls, so the screen opens on that state. currentPage, view and the other readers look
 * inside the resumed page fragment, so the same assertion follows whichever page the ViewPager has
 * moved to.
 */
package com.zalrira.jagrantv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zalrira.jagrantv.activity.ActivityDeeplinking;
import com.zalrira.jagrantv.activity.MainActivity;
import com.zalrira.jagrantv.activity.NewsDetailsActivity;
import com.zalrira.jagrantv.activity.NotificationDetail;
import com.zalrira.jagrantv.fragment.NewsVideoDetailFragment;
import com.zalrira.jagrantv.model.home_json.videodetails.Doc;
import com.zalrira.jagrantv.util.DBAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

/** The news/video detail pager opened from a card on the home screen. */
@RunWith(RobolectricTestRunner.class)
public class NewsDetailTest {

    /** Starts the app, waits for the home section labelled {@code section} and taps a card. */
    static Intent tapHomeCard(String section, int card) {
        AppHost.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A one-slot array lets the lambda below store the list it finds, because a lambda may
        // only capture effectively final locals.
        RecyclerView[] cards = new RecyclerView[1];
        // The condition both searches and stores, so it is retried while sectionCards returns
        // null, that is, until the labelled section has been bound.
        AppHost.idleUntil(() -> (cards[0] = sectionCards(main, section)) != null);
        // A very wide layout, 20000 by 4000, lets the horizontal card list bind many cards, so
        // that positions such as 3 have a view holder to click.
        layout(cards[0], 20000, 4000);
        // The card index is an adapter position; if that position was not laid out,
        // findViewHolderForAdapterPosition gives null and this line throws.
        cards[0].findViewHolderForAdapterPosition(card).itemView.performClick();
        // Robolectric records started activities instead of launching them; getNextStartedActivity
        // takes the oldest recorded intent off that queue.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsDetailsActivity.class.getName(), started.getComponent().getClassName());
        return started;
    }

    /**
     * Returns null while the home list or its adapter is missing, or while no bound row has a
     * title equal to label, which tells idleUntil to try again.
     */
    private static RecyclerView sectionCards(MainActivity main, String label) {
        RecyclerView home = main.findViewById(R.id.rvVideo);
        if (home == null || home.getAdapter() == null) {
            return null;
        }
        // The list is laid out again on every attempt, tall enough (40000 px) that rows below the
        // first screen also get view holders.
        layout(home, 1080, 40000);
        for (int i = 0; i < home.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = home.findViewHolderForAdapterPosition(i);
            // Positions not laid out have no holder and are skipped rather than failing.
            TextView title = holder == null ? null : holder.itemView.findViewById(R.id.tv_title);
            // contentEquals compares the label with the CharSequence title directly, without
            // converting it to a String first.
            if (title != null && label.contentEquals(title.getText())) {
                return holder.itemView.findViewById(R.id.recycler_slider);
            }
        }
        return null;
    }

    private static void layout(View view, int width, int height) {
        // EXACTLY specs force the view to exactly width by height; RecyclerView binds its view
        // holders only during measure and layout.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    static NewsDetailsActivity open(Intent intent) {
        return Robolectric.buildActivity(NewsDetailsActivity.class, intent).setup().get();
    }

    /** The fragment of the page on screen (the only one resumed). */
    static Fragment currentPage(FragmentActivity detail) {
        // The first resumed fragment wins; an AssertionError fails the test when no fragment is
        // resumed, for example before the pager has attached its pages.
        for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
            if (f.isResumed()) {
                return f;
            }
        }
        throw new AssertionError("no page on screen");
    }

    static View view(FragmentActivity detail, int id) {
        // requireView throws when the page fragment has no view yet.
        return currentPage(detail).requireView().findViewById(id);
    }

    /** The HTML put into the page's web view, once the detail reply has come. */
    static String loadedBody(FragmentActivity detail) {
        // The web view is the first child of the wv_second_paragraph container, not the container
        // itself.
        WebView web = (WebView) ((ViewGroup) view(detail, R.id.wv_second_paragraph)).getChildAt(0);
        ShadowWebView shadow = shadowOf(web);
        // ShadowWebView keeps the arguments of the last loadDataWithBaseURL call; a null value
        // means nothing has been loaded yet.
        AppHost.idleUntil(() -> shadow.getLastLoadDataWithBaseURL() != null);
        // data is the HTML string that was passed in, and base URL and mime type are left out.
        return shadow.getLastLoadDataWithBaseURL().data;
    }

    static String text(FragmentActivity detail, int id) {
        return ((TextView) view(detail, id)).getText().toString();
    }

    /** True when the header bookmark shows the filled icon, false for the border icon. */
    static boolean bookmarkFilled(FragmentActivity detail) {
        ImageView icon = (ImageView) view(detail, R.id.headerbookmark);
        Drawable.ConstantState shown = icon.getDrawable().getConstantState();
        // Drawables inflated from the same resource share one ConstantState, so equality tells
        // whether the filled icon is set; any other drawable, such as the border icon, gives
        // false.
        return shown.equals(ResourcesCompat.getDrawable(detail.getResources(), R.drawable.ic_baseline_bookmark_24, null).getConstantState());
    }

    static List<String> storedIds() {
        // The database file is opened read-only, apart from the app's own adapter, so the test
        // reads exactly the rows the app has committed.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication()
                .getDatabasePath("JAGRANTV.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        List<String> ids = new ArrayList<>();
        // ORDER BY ID makes the list order stable, so it can be compared with List.of;
        // try-with-resources closes the cursor before the database is closed.
        try (Cursor c = db.rawQuery("SELECT ID FROM BookMarkTable ORDER BY ID", null)) {
            while (c.moveToNext()) {
                ids.add(c.getString(0));
            }
        }
        db.close();
        return ids;
    }

    static String sharedText(Activity activity) {
        // peek does not consume the intent, so the condition can be checked again and again; the
        // get call below then takes it off the queue.
        AppHost.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real send intent as its EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void articleCardOpensTheArticleWithItsBodyFromTheFeed() {
        // Card 1 of "Latest News" is the article rc1009; the title, date and author views belong
        // to the article page layout.
        NewsDetailsActivity detail = open(tapHomeCard("Latest News", 1));
        assertTrue(loadedBody(detail).contains("<p>This is the body of rc1009, a article"));
        assertEquals("Election Manifesto Focuses on Jobs and Housing", text(detail, R.id.txt_news_title));
        assertEquals("26, May, 2024", text(detail, R.id.clock_text));
        assertEquals("Ritu Sharma", text(detail, R.id.author_name_));
        // Both ad containers must become visible; the condition is checked again on each idle step
        // until both hold.
        AppHost.idleUntil(() -> view(detail, R.id.ad_container).getVisibility() == View.VISIBLE
                && view(detail, R.id.articleCardListingads_bottom).getVisibility() == View.VISIBLE);
    }

    @Test
    public void videoCardOpensTheVideoPageWithItsBody() {
        // Card 3 is the video rc1019, which opens a NewsVideoDetailFragment page with its own
        // heading and clock view ids.
        NewsDetailsActivity detail = open(tapHomeCard("Latest News", 3));
        assertTrue(currentPage(detail) instanceof NewsVideoDetailFragment);
        assertTrue(loadedBody(detail).contains("This is the body of rc1019, a video"));
        assertEquals("Startup Founders Share Lessons from Failure", text(detail, R.id.txt_news_detail_heading));
        assertEquals("25, May, 2024", text(detail, R.id.txt_clock_time_news_detail));
    }

    @Test
    public void bookmarkTapStoresTheRowAndASecondTapRemovesIt() {
        NewsDetailsActivity detail = open(tapHomeCard("Latest News", 1));
        assertFalse(bookmarkFilled(detail));
        // Each tap flips both the stored row and the icon: the first tap stores ID 1009, and the
        // second leaves the table empty.
        view(detail, R.id.headerbookmark).performClick();
        assertEquals(List.of("1009"), storedIds());
        assertTrue(bookmarkFilled(detail));
        view(detail, R.id.headerbookmark).performClick();
        assertEquals(List.of(), storedIds());
        assertFalse(bookmarkFilled(detail));
    }

    @Test
    public void bookmarkStoredInAnEarlierRunShowsFilledAndOneTapRemovesIt() {
        Intent intent = tapHomeCard("Latest News", 1);
        // Rows are inserted after the tap and before the detail screen opens, one for each doc the
        // singleton holds at that moment, so the screen finds them already stored.
        DBAdapter db = new DBAdapter(RuntimeEnvironment.getApplication()).open();
        for (Doc doc : Singleton.Companion.getInstance().getVideodocs()) {
            db.insertBookMarkArticle(doc);
        }
        db.close();
        NewsDetailsActivity detail = open(intent);
        for (int page : new int[]{1, 3}) { // the article rc1009, then the video rc1019
            ((ViewPager) detail.findViewById(R.id.container)).setCurrentItem(page);
            // setCurrentItem does not resume the new page at once, so the test waits until the
            // resumed page's section_number argument equals the target page.
            AppHost.idleUntil(() -> currentPage(detail).getArguments().getInt("section_number") == page);
            assertTrue(bookmarkFilled(detail));
            view(detail, R.id.headerbookmark).performClick();
            assertFalse(bookmarkFilled(detail));
        }
        assertFalse(storedIds().contains("1009"));
        assertFalse(storedIds().contains("1019"));
        // Each of the two taps removes one row, and 8 of the inserted rows are expected to remain.
        assertEquals(8, storedIds().size());
    }

    @Test
    public void pagesTheSystemRecreatesShowTheirDocAgain() {
        Intent intent = tapHomeCard("Latest News", 1);
        // recreate destroys the activity and rebuilds it from its saved state, as the system does,
        // and the page must then show its doc again.
        NewsDetailsActivity article = Robolectric.buildActivity(NewsDetailsActivity.class, intent).setup().recreate().get();
        assertEquals("Election Manifesto Focuses on Jobs and Housing", text(article, R.id.txt_news_title));
        assertTrue(loadedBody(article).contains("This is the body of rc1009, a article"));
        // The same intent with position 3 opens the pager on the video page instead of the
        // article.
        intent.putExtra("position", 3);
        NewsDetailsActivity video = Robolectric.buildActivity(NewsDetailsActivity.class, intent).setup().recreate().get();
        assertEquals("Startup Founders Share Lessons from Failure", text(video, R.id.txt_news_detail_heading));
    }

    @Test
    public void aPubDateInAnotherFormatLeavesTheDateBlankAndStillLoadsTheBodyAndAds() {
        Intent intent = tapHomeCard("Latest News", 1);
        List<Doc> docs = Singleton.Companion.getInstance().getVideodocs();
        // Indexes 1 and 3 are the article and the video opened below; their dates get a
        // day/month/year form that differs from the one shown in the other tests.
        docs.get(1).setPub_date("26/05/2024 08:08");
        docs.get(3).setPub_date("25/05/2024 10:46");
        NewsDetailsActivity detail = open(intent);
        assertTrue(loadedBody(detail).contains("This is the body of rc1009, a article"));
        // The date view is expected to stay empty rather than fail, while the body and the ads
        // still load.
        assertEquals("", text(detail, R.id.clock_text));
        AppHost.idleUntil(() -> view(detail, R.id.ad_container).getVisibility() == View.VISIBLE);
        ((ViewPager) detail.findViewById(R.id.container)).setCurrentItem(3);
        AppHost.idleUntil(() -> currentPage(detail).getArguments().getInt("section_number") == 3);
        assertTrue(loadedBody(detail).contains("This is the body of rc1019, a video"));
    }

    @Test
    public void shareOpensAChooserWithTheHeadlineAndTheLinkOfThePageOnScreen() {
        NewsDetailsActivity detail = open(tapHomeCard("Latest News", 1));
        view(detail, R.id.ivNewsShare).performClick();
        String text = sharedText(detail);
        // The text is passed as the assertion message, so a failure shows what was shared.
        assertTrue(text, text.startsWith("Election Manifesto Focuses on Jobs and Housing\n https://links.newsportal.example/"));

        ((ViewPager) detail.findViewById(R.id.container)).setCurrentItem(2);
        AppHost.idleUntil(() -> text(detail, R.id.txt_news_title).equals("Border Talks Resume after Two Years"));
        view(detail, R.id.ivNewsShare).performClick();
        String second = sharedText(detail);
        assertTrue(second, second.startsWith("Border Talks Resume after Two Years\n https://links.newsportal.example/"));
        // split on "\n" makes element 1 the link part of the first share, so the second share must
        // carry a different link.
        assertFalse(second.contains(text.split("\n")[1]));
    }

    @Test
    public void feedbackOpensTheMailIntentWithTheDeviceDetails() {
        NewsDetailsActivity detail = open(tapHomeCard("Latest News", 1));
        // The feedback icon should start a send intent aimed at one mail package, with the
        // recipient and a body that begins with the app-version line.
        view(detail, R.id.ivComment).performClick();
        Intent mail = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("com.google.android.gm", mail.getPackage());
        assertEquals("support@app.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("App Version :2.1.5\n"));
    }

    @Test
    public void bodyLinksOnTheChannelOpenThatArticleAndOthersGoOutside() {
        NewsDetailsActivity detail = open(tapHomeCard("Latest News", 1));
        loadedBody(detail);
        WebView web = (WebView) ((ViewGroup) view(detail, R.id.wv_second_paragraph)).getChildAt(0);

        // The test calls the web view client's shouldOverrideUrlLoading directly, as a tapped link
        // would; a link to another site must become an ACTION_VIEW intent for the same URI.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.example.org/elsewhere");
        Intent outside = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals(Uri.parse("https://www.example.org/elsewhere"), outside.getData());

        // A link to an article on the channel's own site goes through ActivityDeeplinking and
        // NotificationDetail before it reaches NewsDetailsActivity; each hop is built here by hand
        // from the captured intent.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.newschannel.example/news/article?id=rc1006");
        Intent deeplink = shadowOf(detail).getNextStartedActivity();
        assertEquals(ActivityDeeplinking.class.getName(), deeplink.getComponent().getClassName());
        Activity linking = Robolectric.buildActivity(ActivityDeeplinking.class, deeplink).setup().get();
        Intent notification = shadowOf(linking).getNextStartedActivity();
        assertEquals(NotificationDetail.class.getName(), notification.getComponent().getClassName());
        Activity loader = Robolectric.buildActivity(NotificationDetail.class, notification).setup().get();
        // NotificationDetail starts the detail screen only after some idle steps, so the test
        // waits for a recorded intent before it takes one.
        AppHost.idleUntil(() -> shadowOf(loader).peekNextStartedActivity() != null);
        NewsDetailsActivity linked = open(shadowOf(loader).getNextStartedActivity());
        assertEquals("Election Commission Announces Polling Dates", text(linked, R.id.txt_news_title));
        assertTrue(loadedBody(linked).contains("This is the body of rc1006"));
    }
}
