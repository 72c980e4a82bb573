/*
 * Checks MainActivity's menu tab and what it leads to: ActivityOtherCategories for a category's
 * sections, the share intent and the rate-app dialog, reusing HomeFeedTest's wait and layout
 * helpers. openCategory builds the category screen straight from an intent whose list extra is a
 * JSON array of objects made by sub, so each test chooses its sections' keys, labels, types and
 * item counts. The rate tests seed the rated flag and the last prompt time in preferences before
 * launching MainActivity, then look the dialog up by its tag.
 */
package com.zalrira.jagrantv.fragment;

import static com.zalrira.jagrantv.fragment.HomeFeedTest.layOutAll;
import static com.zalrira.jagrantv.fragment.HomeFeedTest.row;
import static com.zalrira.jagrantv.fragment.HomeFeedTest.sectionsOfTab;
import static com.zalrira.jagrantv.fragment.HomeFeedTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.zalrira.jagrantv.AppHost;
import com.zalrira.jagrantv.FeedVariant;
import com.zalrira.jagrantv.R;
import com.zalrira.jagrantv.activity.ActivityOtherCategories;
import com.zalrira.jagrantv.activity.MainActivity;
import com.zalrira.jagrantv.util.Constant;
import com.zalrira.jagrantv.util.Helper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

/** The menu tab, the other categories, share and the rate-app dialog. */
@RunWith(RobolectricTestRunner.class)
public class MenuTabTest {

    /**
     * Row 1 of the menu must switch the pager to tab 1; row 4 must open ActivityOtherCategories
     * with a Sports section, an ad row and a Cricket section of three cards.
     */
    @Test
    public void menuRowOneSwitchesTabAndRowFourOpensThatCategorysSections() {
        AppHost.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView rows = menuPage(activity).findViewById(R.id.fragment_last_recycler_view);
        layOutAll(rows);

        row(rows, 1).performClick();
        // The pager switch is not immediate, so the test idles until it lands.
        AppHost.idleUntil(() -> ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem() == 1);

        row(rows, 4).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityOtherCategories.class.getName(), intent.getComponent().getClassName());
        ActivityOtherCategories other = Robolectric.buildActivity(ActivityOtherCategories.class, intent).setup().get();
        RecyclerView sections = other.findViewById(R.id.rvVideo);
        AppHost.idleUntil(() -> sections.getAdapter() != null && sections.getAdapter().getItemCount() == 3);
        layOutAll(sections);
        assertEquals("Sports", ((Toolbar) other.findViewById(R.id.aoc_toolbar)).getTitle());
        assertEquals("Sports", text(row(sections, 0), R.id.tv_title));
        assertNotNull(row(sections, 1).findViewById(R.id.ad_container));
        assertEquals("Cricket", text(row(sections, 2), R.id.tv_title));
        assertEquals(3, ((RecyclerView) row(sections, 2).findViewById(R.id.recycler_slider)).getAdapter().getItemCount());
    }

    @Test
    public void aStorySectionWithNoStoriesIsSkippedAndTheNextSectionLoads() {
        // The stories section, given first with an item count of 2, is expected to yield no row,
        // leaving the Cricket section at position 0.
        RecyclerView sections = openCategory(sub("news-stories", "Stories", "Listing_slid_web", 2) + "," + CRICKET);
        AppHost.idleUntil(() -> sections.getAdapter() != null && sections.getAdapter().getItemCount() == 1);
        layOutAll(sections);
        assertEquals("Cricket", text(row(sections, 0), R.id.tv_title));
    }

    @Test
    public void pullToRefreshFetchesEverySectionAgain() throws Exception {
        RecyclerView sections = openCategory(sub("sports", "Sports", "listing", 5) + "," + CRICKET);
        AppHost.idleUntil(() -> sections.getAdapter() != null && sections.getAdapter().getItemCount() == 3);
        RecyclerView.Adapter<?> before = sections.getAdapter();
        // Docs that listed both sports and cricket now list only sports, so after the refresh the
        // Cricket slider must shrink from three cards to one.
        try (FeedVariant fewer = FeedVariant.serve("docs.json", json -> json.replace("\"sports\",\n      \"cricket\"", "\"sports\""))) {
            // On this screen the SwipeRefreshLayout is the list's direct parent.
            HomeFeedTest.pullToRefresh((SwipeRefreshLayout) sections.getParent());
            // The row count is three before and after, so a new adapter instance is what marks the
            // refreshed load.
            AppHost.idleUntil(() -> sections.getAdapter() != before && sections.getAdapter().getItemCount() == 3);
            layOutAll(sections);
            assertEquals(1, ((RecyclerView) row(sections, 2).findViewById(R.id.recycler_slider)).getAdapter().getItemCount());
        }
    }

    /**
     * A Listing_bigImage section for the cricket key with three items, the second section in both
     * category tests.
     */
    private static final String CRICKET = sub("cricket", "Cricket", "Listing_bigImage", 3);

    /**
     * label fills both sub_label and sub_label_en, read_more is fixed at 1 and item_count is
     * written as a string.
     */
    private static String sub(String key, String label, String type, int count) {
        return String.format("{\"item_count\":\"%d\",\"read_more\":\"1\",\"sub_key\":\"%s\",\"sub_label\":\"%s\",\"sub_label_en\":\"%s\",\"sub_type\":\"%s\"}",
                count, key, label, label, type);
    }

    /** A category's sections screen, as the menu's rows from the fifth on start it (FragmentLast). */
    private static RecyclerView openCategory(String subs) {
        AppHost.start();
        // The list extra is the section array as JSON text and categoryName is the toolbar title;
        // the screen is built straight from this intent without going through the menu.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityOtherCategories.class)
                .putExtra("list", "[" + subs + "]").putExtra("categoryName", "Sports");
        return Robolectric.buildActivity(ActivityOtherCategories.class, intent).setup().get().findViewById(R.id.rvVideo);
    }

    @Test
    public void shareStartsSendWithTheStoreLink() {
        AppHost.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // menuPage waits for the menu list first, so the share control exists before the click.
        menuPage(activity).findViewById(R.id.container_share).performClick();
        Intent send = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(Constant.PLAY_STORE_URL));
    }

    @Test
    public void rateDialogShowsWhenUnratedAndLastPromptOverThreeDaysOld() {
        AppHost.start();
        // Four days since the last prompt and not yet rated passes the three-day gap, so the
        // dialog shows; Rate now must open the market URI for this package and set the rated flag.
        MainActivity activity = launchWithRatePrefs(false, TimeUnit.DAYS.toMillis(4));
        // The dialog is a platform android.app.Fragment, so it is looked up in getFragmentManager,
        // not the support manager.
        android.app.Fragment dialog = activity.getFragmentManager().findFragmentByTag("Dialog Fragment");
        assertNotNull(dialog);

        dialog.getView().findViewById(R.id.btn_rate_now).performClick();
        assertEquals("market://details?id=com.zalrira.jagrantv",
                shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(Helper.getBooleanValueFromPrefs(activity, Constant.AppPrefences.RATE_THE_APP_STATUS));
    }

    @Test
    public void rateDialogStaysHiddenWhenRatedOrPromptedWithinThreeDays() {
        AppHost.start();
        // Either condition alone keeps the dialog away: rated with an old prompt, or unrated with
        // a prompt two days ago.
        assertNull(launchWithRatePrefs(true, TimeUnit.DAYS.toMillis(4))
                .getFragmentManager().findFragmentByTag("Dialog Fragment"));
        assertNull(launchWithRatePrefs(false, TimeUnit.DAYS.toMillis(2))
                .getFragmentManager().findFragmentByTag("Dialog Fragment"));
    }

    private static MainActivity launchWithRatePrefs(boolean rated, long promptedAgo) {
        // Stores the rated flag and a last prompt time promptedAgo milliseconds before now; the
        // activity is launched afterwards and the looper idled so a due dialog gets committed.
        Helper.setBooleanValueinPrefs(RuntimeEnvironment.getApplication(), Constant.AppPrefences.RATE_THE_APP_STATUS, rated);
        Helper.setLongValueinPrefs(RuntimeEnvironment.getApplication(), Constant.AppPrefences.LAST_TIME_RATE_APP,
                System.currentTimeMillis() - promptedAgo);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Waits until the menu tab lists every category, and returns its view. */
    private static View menuPage(MainActivity activity) {
        // Waiting for the home tab's eight rows first ensures the categories have loaded before
        // the menu page is read.
        sectionsOfTab(activity, 0, 8);
        Fragment container = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        // Page 4 is the Menu tab, found by the same pager tag as the other pages.
        View menu = container.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":4").getView();
        // With the default feed the menu must list seven rows.
        assertEquals(7, ((RecyclerView) menu.findViewById(R.id.fragment_last_recycler_view)).getAdapter().getItemCount());
        return menu;
    }
}
