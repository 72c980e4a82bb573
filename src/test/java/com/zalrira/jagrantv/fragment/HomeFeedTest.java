package com.zalrira.jagrantv.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.zalrira.jagrantv.AppHost;
import com.zalrira.jagrantv.R;
import com.zalrira.jagrantv.Singleton;
import com.zalrira.jagrantv.activity.MainActivity;
import com.zalrira.jagrantv.activity.NewsDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Issue 7: the start, the category tabs and the first tab's sections, against the feed stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {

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
        View card = cards.findViewHolderForAdapterPosition(1).itemView;
        card.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(text(card, R.id.tv_title),
                Singleton.Companion.getInstance().getVideodocs().get(detail.getIntExtra("position", -1)).getHeadline());
    }

    /** Waits until the page of the given tab lists the given number of rows, and returns its list. */
    static RecyclerView sectionsOfTab(MainActivity activity, int tab, int rows) {
        RecyclerView[] found = new RecyclerView[1];
        AppHost.idleUntil(() -> {
            Fragment container = activity.getSupportFragmentManager().findFragmentById(R.id.container);
            Fragment page = container == null ? null : container.getChildFragmentManager()
                    .findFragmentByTag("android:switcher:" + R.id.pager + ":" + tab);
            found[0] = page == null || page.getView() == null ? null : page.getView().findViewById(R.id.rvVideo);
            return found[0] != null && found[0].getAdapter() != null && found[0].getAdapter().getItemCount() == rows;
        });
        return found[0];
    }

    /** Lays the list out tall enough for every row to be bound. */
    static void layOutAll(RecyclerView list) {
        list.measure(MeasureSpec.makeMeasureSpec(320, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(10000, MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 10000);
    }

    static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
