/*
 * Tests the web-story flow: WebStoryhomeActivity lists a section's stories in a two-column grid
 * that pages on scroll, and a tap on a story image opens WebStoryDetailActivity, whose ViewPager
 * starts at the tapped story and loads it into a web view. openGrid builds the grid with the same
 * extras a section's "view all" passes, and grid waits for an exact card count through
 * VideoListingTest.shown. The variant tests serve edited story data so they can cover a failed
 * page, a story with no address and a story with no thumbnail.
 */
package com.zalrira.jagrantv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zalrira.jagrantv.activity.WebStoryDetailActivity;
import com.zalrira.jagrantv.activity.WebStoryhomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** A web-story section's "view all" grid and the story pager it opens. */
@RunWith(RobolectricTestRunner.class)
public class WebStoryTest {

    /** The grid as a web-story section's "view all" starts it (MainFragment.OnReadMoreClicked). */
    private static WebStoryhomeActivity openGrid(String subKey) {
        AppHost.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebStoryhomeActivity.class);
        // design_type "webstory" is passed with the key, just as the section's "view all" sends
        // it.
        intent.putExtra("sub_key", subKey);
        intent.putExtra("design_type", "webstory");
        return Robolectric.buildActivity(WebStoryhomeActivity.class, intent).setup().get();
    }

    private static RecyclerView grid(Activity activity, int count) {
        return VideoListingTest.shown(activity.findViewById(R.id.rv_webstory_home), count);
    }

    /** "webstories" holds 15 stories in the stand-in's data: 10 on page 1, 5 on page 2. */
    @Test
    public void gridShowsFirstPageAndScrollLoadsSecond() {
        WebStoryhomeActivity activity = openGrid("webstories");

        RecyclerView grid = grid(activity, 10);
        // Two spans means two cards in each grid row.
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals("Ten Monsoon Getaways Near the Hills", ((TextView) grid.findViewHolderForAdapterPosition(0)
                .itemView.findViewById(R.id.tv_title_webstory)).getText().toString());

        // A scroll to the end of page 1 should load the 5 stories of page 2: 10 + 5 = 15.
        grid.scrollBy(0, 10_000);
        grid(activity, 15);
    }

    @Test
    public void aFailedPageLetsALaterScrollAskForItAgain() throws Exception {
        WebStoryhomeActivity activity;
        RecyclerView grid;
        try (FeedVariant unreadable = FeedVariant.serve("webstories.json",
                json -> json.replace("\"Island Beaches with Clear Water\"", "{}"))) {
            activity = openGrid("webstories");
            grid = grid(activity, 10);
            grid.scrollBy(0, 10_000);
            View progress = activity.findViewById(R.id.pbar_webstory_home);
            // The hidden progress bar shows that the failed page 2 request has ended.
            AppHost.idleUntil(() -> progress.getVisibility() == View.GONE);
        }
        // Once the data is whole again, a fresh scroll to the end must ask for page 2 again.
        grid.scrollBy(0, -100);
        grid.scrollBy(0, 10_000);
        grid(activity, 15);
    }

    @Test
    public void storyTapOpensPagerAtThatStoryAndCloseFinishes() {
        WebStoryhomeActivity home = openGrid("webstories");
        RecyclerView grid = grid(home, 10);
        // The click goes to the image inside the card at position 1, not to the card view.
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_webstory).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(WebStoryDetailActivity.class.getName(), started.getComponent().getClassName());

        WebStoryDetailActivity detail = Robolectric.buildActivity(WebStoryDetailActivity.class, started).setup().get();
        // idleFor moves the main looper clock ahead by 500 ms, so delayed tasks on the detail
        // screen run before the pager is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ViewPager pager = detail.findViewById(R.id.vp_webstory_detail);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.GONE, detail.findViewById(R.id.pgbar_webstory_detail).getVisibility());

        Fragment shown = shownPage(detail);
        WebView web = shown.requireView().findViewById(R.id.tab_webView);
        // The page on screen must load the address of story 1, the story that was tapped.
        assertEquals("https://www.example.com/web-stories/street-food-trail-of-the-old-city-ws02",
                shadowOf(web).getLastLoadedUrl());

        shown.requireView().findViewById(R.id.iv_close_webstory).performClick();
        // The close icon on the page finishes the whole detail activity.
        assertTrue(detail.isFinishing());
    }

    /** Swiped to a story without an address, whose web view has no title, the host reports the page finished. */
    @Test
    public void aStoryPageWithoutATitleStillHidesItsSpinner() throws Exception {
        // The quotes are part of the match, so the JSON string value becomes the literal null
        // rather than a string holding the word null.
        String url = "\"https://www.example.com/web-stories/street-food-trail-of-the-old-city-ws02\"";
        try (FeedVariant noUrl = FeedVariant.serve("webstories.json", json -> json.replace(url, "null"))) {
            WebStoryhomeActivity home = openGrid("webstories");
            grid(home, 10).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_webstory).performClick();
            WebStoryDetailActivity detail = Robolectric.buildActivity(WebStoryDetailActivity.class,
                    shadowOf(home).getNextStartedActivity()).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            ((ViewPager) detail.findViewById(R.id.vp_webstory_detail)).setCurrentItem(1);
            shadowOf(Looper.getMainLooper()).idle();
            View page = shownPage(detail).requireView();
            WebView web = page.findViewById(R.id.tab_webView);
            // The test calls onPageFinished itself, and the 3 s idle then gives any delayed hiding
            // of the spinner time to run.
            shadowOf(web).getWebViewClient().onPageFinished(web, "about:blank");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            assertEquals(View.GONE, page.findViewById(R.id.tab_webView_progress_bar).getVisibility());
        }
    }

    /** A story without a thumbnail still takes its card in the grid, with the fallback image. */
    @Test
    public void aStoryWithoutAThumbnailStillShowsItsCard() throws Exception {
        String thumbnail = "\"https://images.example/webstories/street-food-trail-of-the-old-city.jpg\"";
        // The thumbnail value becomes an empty string, and card 1 must still show its image view.
        try (FeedVariant noThumbnail = FeedVariant.serve("webstories.json", json -> json.replace(thumbnail, "\"\""))) {
            RecyclerView grid = grid(openGrid("webstories"), 10);
            assertEquals(View.VISIBLE, grid.findViewHolderForAdapterPosition(1).itemView
                    .findViewById(R.id.iv_webstory).getVisibility());
        }
    }

    /**
     * Unlike NewsDetailTest.currentPage, this keeps the last resumed fragment and returns null
     * instead of throwing when none is resumed.
     */
    private static Fragment shownPage(WebStoryDetailActivity detail) {
        Fragment shown = null;
        for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
            if (f.isResumed()) {
                shown = f;
            }
        }
        return shown;
    }

    @Test
    public void failedRequestLeavesScreenUpWithProgressHidden() {
        // The key matches no data, so the request fails; the grid must hide its progress bar and
        // stay open.
        WebStoryhomeActivity activity = openGrid("no-such-key");
        View progress = activity.findViewById(R.id.pbar_webstory_home);
        AppHost.idleUntil(() -> progress.getVisibility() == View.GONE);
        assertFalse(activity.isFinishing());
    }
}
