/*
 * Checks the main screen's category tabs and the home tab's section list, plus MainFragment and
 * the section adapter on their own, under Robolectric. Helpers at the bottom are shared with
 * MenuTabTest: sectionsOfTab idles until a tab's page fragment, found by its ViewPager tag inside
 * the container fragment, shows a list with a given row count; layOut and layOutAll measure and
 * place a list so its rows get holders; row and text read a bound row. Tests that vary the served
 * JSON run inside a FeedVariant try block, which rewrites the named file for that block.
 */
package com.zalrira.jagrantv.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.Gson;
import com.zalrira.jagrantv.AppHost;
import com.zalrira.jagrantv.FeedVariant;
import com.zalrira.jagrantv.adapter.RecyclerMainAdapter;
import com.zalrira.jagrantv.model.home_json.videodetails.Doc;
import com.zalrira.jagrantv.model.home_json.Sub;
import com.zalrira.jagrantv.R;
import com.zalrira.jagrantv.Singleton;
import com.zalrira.jagrantv.activity.MainActivity;
import com.zalrira.jagrantv.activity.NewsDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

/** The start, the category tabs and the first tab's sections, against the feed stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {

    /**
     * The home tab must show eight rows: a featured pager, an ad, five titled sections and a
     * series section whose heading is tv_category. Clicking the second Latest News card must start
     * NewsDetailsActivity with a position extra that indexes the Singleton's video docs at the doc
     * whose headline the card shows.
     */
    @Test
    public void startShowsDataTabsAndSectionsAndCardTapOpensThatDoc() {
        AppHost.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView sections = sectionsOfTab(activity, 0, 8);

        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        List<String> tabTitles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            tabTitles.add(text(tabs.getTabAt(i).getCustomView(), R.id.tab_item_tv_category_name));
        }
        // Menu follows the four feed categories as the last tab.
        assertEquals(Arrays.asList("Home", "News", "Videos", "Entertainment", "Menu"), tabTitles);

        layOutAll(sections);
        assertNotNull(row(sections, 0).findViewById(R.id.viewPager));
        assertEquals(View.VISIBLE, row(sections, 1).findViewById(R.id.ad_container).getVisibility());
        List<String> titles = new ArrayList<>();
        for (int i = 2; i < 7; i++) {
            titles.add(text(row(sections, i), R.id.tv_title));
        }
        titles.add(text(row(sections, 7), R.id.tv_category));
        assertEquals(Arrays.asList("Latest News", "Web Stories", "Entertainment", "Top Stories",
                "Personalities", "Election Special"), titles);

        RecyclerView cards = row(sections, 2).findViewById(R.id.recycler_slider);
        assertEquals(10, cards.getAdapter().getItemCount());
        // Position 1 is clicked so the card position and the doc index in the shared list have to
        // agree beyond the first element.
        View card = cards.findViewHolderForAdapterPosition(1).itemView;
        card.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(text(card, R.id.tv_title),
                Singleton.Companion.getInstance().getVideodocs().get(detail.getIntExtra("position", -1)).getHeadline());
    }

    @Test
    public void anUnreadableHomeFeedHidesTheSpinnerAndSaysSo() throws Exception {
        // Serves videos as an empty array instead of the object holding appCategorys, which the
        // screen cannot read; it must hide progress_bar and toast the error.
        try (FeedVariant unreadable = FeedVariant.serve("home.json", json -> "{\"videos\": []}")) {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            View spinner = activity.findViewById(R.id.progress_bar);
            AppHost.idleUntil(() -> spinner.getVisibility() == View.GONE);
            assertEquals("Unable to get results", ShadowToast.getTextOfLatestToast());
        }
    }

    /** A failed section leaves the rest to a scroll, and each section that then arrives keeps the list where it was. */
    @Test
    public void afterAFailedSectionAScrollLoadsTheRestAndKeepsItsPlace() {
        AppHost.start();
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Three sections are given; the middle one names a sub key expected to fail to load.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, MainFragment.newInstance(Arrays.asList(
                new Sub("10", "1", "latest-news", "Latest News", "Latest News", "listing"),
                new Sub("1", "1", "no-such-stories", "Web Stories", "Web Stories", "Listing_slid_web"),
                new Sub("4", "1", "entertainment", "Entertainment", "Entertainment", "listing_grid")))).commitNow();
        RecyclerView sections = host.findViewById(R.id.rvVideo);
        // After the failed section the list stops at two rows; the remaining section waits for a
        // scroll.
        AppHost.idleUntil(() -> sections.getAdapter() != null && sections.getAdapter().getItemCount() == 2);
        // A 300 px viewport keeps the list short of its end, and the 100 px scroll is what prompts
        // the next section.
        layOut(sections, 300);
        sections.scrollBy(0, 100);
        AppHost.idleUntil(() -> sections.getAdapter().getItemCount() == 3);
        layOut(sections, 300);
        // A positive offset after the new row arrives shows the list kept its scrolled place
        // instead of jumping back to the top.
        assertTrue(sections.computeVerticalScrollOffset() > 0);
    }

    /**
     * Two featured docs, one dated in another pattern and one undated, and a listed doc without a
     * type: every row still shows, and the featured pager moves a page each 3 s tick, wrapping at
     * its own two pages.
     */
    @Test
    public void oddDocsStillShowAndTheFeaturedPagerAdvancesEachTickWithinItsPages() throws Exception {
        // The first replaceAll drops the first "featured" entry after each of rc1003, rc1004 and
        // rc1005; the other edits re-date one doc, remove one creationDate and strip the type of
        // rc1020.
        try (FeedVariant odd = FeedVariant.serve("docs.json", json -> json
                .replaceAll("(\"id\": \"rc100[345]\"(?s:.*?))\"featured\",", "$1")
                .replace("\"2024-05-07 07:45:00\"", "\"7 May 2024\"")
                .replace("\"creationDate\": \"2024-05-25 07:37:00\",", "")
                .replaceAll("(\"id\": \"rc1020\",)\\s*\"type\": \"article\",", "$1"))) {
            AppHost.start();
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            RecyclerView sections = sectionsOfTab(activity, 0, 8);
            layOutAll(sections);
            ViewPager pager = row(sections, 0).findViewById(R.id.viewPager);
            assertEquals(2, pager.getAdapter().getCount());
            List<Integer> selected = new ArrayList<>();
            // Records each page selection; starting from page 0, the first two ticks must select 1
            // and then 0, a wrap at the adapter's count of two.
            pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    selected.add(position);
                }
            });
            AppHost.idleUntil(() -> selected.size() == 2);
            assertEquals(Arrays.asList(1, 0), selected);
        }
    }

    /** A series row reused for a section with no docs shows nothing of the series it showed. */
    @Test
    public void aSeriesRowReusedForAnEmptySectionIsHidden() {
        AppHost.start();
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Doc doc = new Doc();
        doc.setHeadline("Phase one polling ends");
        LinkedHashMap<Sub, List<Doc>> sections = new LinkedHashMap<>();
        sections.put(new Sub("4", "1", "election-special", "Election Special", "Election Special", "series"), Arrays.asList(doc));
        sections.put(new Sub("4", "1", "by-polls", "By-polls", "By-polls", "series"), new ArrayList<>());
        RecyclerMainAdapter adapter = new RecyclerMainAdapter(host, sections, null, null);
        // One holder is created for the view type of position 0 and bound to position 1 and back,
        // as recycling would; it must turn GONE for the empty section and VISIBLE again for the
        // filled one.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(new FrameLayout(host), adapter.getItemViewType(0));
        adapter.bindViewHolder(holder, 0);
        adapter.bindViewHolder(holder, 1);
        assertEquals(View.GONE, holder.itemView.getVisibility());
        adapter.bindViewHolder(holder, 0);
        assertEquals(View.VISIBLE, holder.itemView.getVisibility());
    }

    /** The user's pull on the list: SwipeRefreshLayout shows its spinner and reports the refresh. */
    public static void pullToRefresh(SwipeRefreshLayout layout) throws ReflectiveOperationException {
        // setRefreshing(true) alone does not notify the listener, so the listener is read from the
        // private mListener field and called directly.
        layout.setRefreshing(true);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    @Test
    public void aFeedWithThreeCategoriesShowsThemAndTheMenuTab() throws Exception {
        // Keeps the first three entries of appCategorys by removing index 3 until three remain,
        // then serialises the tree back to the served text.
        try (FeedVariant three = FeedVariant.serve("home.json", json -> {
            JsonObject home = new Gson().fromJson(json, JsonObject.class);
            JsonArray categories = home.getAsJsonObject("videos").getAsJsonArray("appCategorys");
            while (categories.size() > 3) {
                categories.remove(3);
            }
            return home.toString();
        })) {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            sectionsOfTab(activity, 0, 8);
            TabLayout tabs = activity.findViewById(R.id.tabLayout);
            // With three categories, index 3 is the Menu tab, the highest tab this feed gives.
            tabs.getTabAt(3).select();
            List<String> tabTitles = new ArrayList<>();
            for (int i = 0; i < tabs.getTabCount(); i++) {
                tabTitles.add(text(tabs.getTabAt(i).getCustomView(), R.id.tab_item_tv_category_name));
            }
            assertEquals(Arrays.asList("Home", "News", "Videos", "Menu"), tabTitles);
        }
    }

    /** Waits until the page of the given tab lists the given number of rows, and returns its list. */
    static RecyclerView sectionsOfTab(MainActivity activity, int tab, int rows) {
        // A one-element array lets the lambda, which can only capture effectively final locals,
        // hand the found list out.
        RecyclerView[] found = new RecyclerView[1];
        AppHost.idleUntil(() -> {
            Fragment container = activity.getSupportFragmentManager().findFragmentById(R.id.container);
            // The tag is the one FragmentPagerAdapter gives each page, android:switcher:<pager
            // id>:<position>; the container, the page or its view may each still be missing while
            // loading.
            Fragment page = container == null ? null : container.getChildFragmentManager()
                    .findFragmentByTag("android:switcher:" + R.id.pager + ":" + tab);
            found[0] = page == null || page.getView() == null ? null : page.getView().findViewById(R.id.rvVideo);
            // The count must match exactly, so a partly filled list keeps the wait going.
            return found[0] != null && found[0].getAdapter() != null && found[0].getAdapter().getItemCount() == rows;
        });
        return found[0];
    }

    /** Lays the list out tall enough for every row to be bound. */
    static void layOutAll(RecyclerView list) {
        layOut(list, 10000);
    }

    static void layOut(RecyclerView list, int height) {
        // Exact specs fix the width at 320 px and the height at the given value; only rows inside
        // that height get holders.
        list.measure(MeasureSpec.makeMeasureSpec(320, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, height);
    }

    static View row(RecyclerView list, int position) {
        // Valid only for positions inside the laid-out height.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View parent, int id) {
        // The view under id must be a TextView.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
