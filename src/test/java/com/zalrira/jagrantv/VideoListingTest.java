/*
 * Tests VideoListingActivity as a section's "view all" opens it for the "latest-news" key: the
 * first page, the next page on scroll, the stop after a short page, retrying a page that failed,
 * pull-to-refresh and refresh while offline, plus reuse of VideoDocsAdapter rows. shown is shared
 * with the search and web-story tests, and pageTwoUnreadable with the search test. Each test opens
 * the activity only after the feed it needs is in place.
 */
package com.zalrira.jagrantv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zalrira.jagrantv.activity.NewsDetailsActivity;
import com.zalrira.jagrantv.activity.VideoListingActivity;
import com.zalrira.jagrantv.fragment.HomeFeedTest;
import com.zalrira.jagrantv.adapter.VideoDocsAdapter;
import com.zalrira.jagrantv.model.home_json.videodetails.Doc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/** A section's "view all", the paged video listing. */
@RunWith(RobolectricTestRunner.class)
public class VideoListingTest {

    /** Runs the main looper until the list holds count rows, then lays it out (also for the search and web-story tests). */
    static RecyclerView shown(RecyclerView list, int count) {
        // The count must match exactly, so a page that loads twice or not at all keeps the test
        // waiting.
        AppHost.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        // A 480 by 800 layout binds only the rows that fit on screen, so callers check for null
        // holders or scroll first.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    /** As MainFragment's "view all" starts it. */
    private static VideoListingActivity openLatestNews() {
        AppHost.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoListingActivity.class);
        intent.putExtra("sub_key", "latest-news");
        intent.putExtra("title", "Latest News");
        return Robolectric.buildActivity(VideoListingActivity.class, intent).setup().get();
    }

    /** Serves the docs with the eleventh newest latest-news doc (rc1012) unreadable, so page 2 of 10 fails. */
    static FeedVariant pageTwoUnreadable() throws Exception {
        // The regex matches the first quoted JSON string that contains "thumb/" and ends in
        // rc1012.jpg, and puts an empty object where that string was, so that doc cannot be read.
        return FeedVariant.serve("docs.json", json -> json.replaceFirst("\"[^\"]*thumb/[^\"]*rc1012\\.jpg\"", "{}"));
    }

    /** "latest-news" holds 15 docs in the stand-in's data: a page of 10, then a short page of 5. */
    @Test
    public void listsPageOneThenPageTwoOnScrollAndStopsAfterShortPage() {
        VideoListingActivity activity = openLatestNews();

        RecyclerView list = shown(activity.findViewById(R.id.recycler_view), 10);
        assertEquals("Latest News", ((TextView) activity.findViewById(R.id.heading_name)).getText().toString());
        assertEquals("Schools Reopen with New Safety Rules", ((TextView) list
                .findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_headline)).getText().toString());

        // Scrolling 10000 px reaches the end of the 10 rows, which should ask for page 2.
        list.scrollBy(0, 10_000);
        shown(list, 15);
        // Page 2 held only 5 rows, so a further scroll to the end should ask for nothing and leave
        // the spinner off.
        list.scrollBy(0, 10_000);
        assertFalse(((SwipeRefreshLayout) activity.findViewById(R.id.srlRefresh)).isRefreshing());

        list.findViewHolderForAdapterPosition(14).itemView.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsDetailsActivity.class.getName(), started.getComponent().getClassName());
        // The position extra equals the adapter position of the tapped row, 14.
        assertEquals(14, started.getIntExtra("position", -1));
        assertEquals("Latest News", started.getStringExtra("title"));
    }

    @Test
    public void aFailedPageStopsTheSpinnerAndALaterScrollAsksForItAgain() throws Exception {
        VideoListingActivity activity;
        RecyclerView list;
        SwipeRefreshLayout spinner;
        // The edited feed stays active while page 1 loads and page 2 fails; close restores
        // feeds.url and stops that server, so the retry reads the default data.
        try (FeedVariant unreadable = pageTwoUnreadable()) {
            activity = openLatestNews();
            spinner = activity.findViewById(R.id.srlRefresh);
            list = shown(activity.findViewById(R.id.recycler_view), 10);
            list.scrollBy(0, 10_000);
            AppHost.idleUntil(() -> !spinner.isRefreshing());
        }
        // A small scroll up and another down to the end make a new request for page 2, which now
        // loads whole: 10 + 5 = 15 rows.
        list.scrollBy(0, -100);
        list.scrollBy(0, 10_000);
        shown(list, 15);
    }

    @Test
    public void pullToRefreshListsPageOneAgainAndOfflineStopsTheSpinner() throws Exception {
        VideoListingActivity activity = openLatestNews();
        RecyclerView list = shown(activity.findViewById(R.id.recycler_view), 10);
        list.scrollBy(0, 10_000);
        shown(list, 15);
        SwipeRefreshLayout layout = activity.findViewById(R.id.srlRefresh);
        HomeFeedTest.pullToRefresh(layout);
        // The refresh replaces the list with page 1 alone, so 15 rows fall back to 10 rather than
        // grow to 25.
        shown(list, 10);

        ConnectivityManager network = activity.getSystemService(ConnectivityManager.class);
        // A null active NetworkInfo is how the test puts the device offline; the refresh must then
        // end with the spinner stopped.
        shadowOf(network).setActiveNetworkInfo(null);
        HomeFeedTest.pullToRefresh(layout);
        assertFalse(layout.isRefreshing());
    }

    /** A row that showed a video, reused for a doc without a type, drops the play button. */
    @Test
    public void aRowReusedForADocWithoutATypeDropsThePlayButton() {
        AppHost.start();
        Doc video = new Doc();
        video.setType("video");
        VideoDocsAdapter adapter = new VideoDocsAdapter(RuntimeEnvironment.getApplication(),
                new ArrayList<>(Arrays.asList(video, new Doc())), "Latest News");
        // The FrameLayout only serves as the parent for inflation, and 0 is the view type.
        RecyclerView.ViewHolder row = adapter.createViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.bindViewHolder(row, 0);
        // The same holder is bound first to a video and then to a doc with no type, so a play
        // button left visible from the first bind would fail the check.
        adapter.bindViewHolder(row, 1);
        assertEquals(View.GONE, row.itemView.findViewById(R.id.play_button).getVisibility());
    }
}
