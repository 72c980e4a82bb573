/*
 * Runs MainActivity and WebStoryhomeActivity under Robolectric and checks ads and analytics only
 * through what the stub ad and analytics classes write to the Android log and the views they add.
 * homeRow waits until the home list holds eight rows and then lays the list out, so individual
 * rows can be inspected. selectTabs selects tabs in order and drains the main looper after each
 * selection, because the stub loads post their results there. interstitialLog and messages read
 * ShadowLog by tag. The second test runs inside a FeedVariant built from home.json with both ad
 * unit ids replaced by N/A, and try-with-resources closes it.
 */
package com.zalrira.jagrantv.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.material.tabs.TabLayout;
import com.zalrira.jagrantv.AppHost;
import com.zalrira.jagrantv.FeedVariant;
import com.zalrira.jagrantv.R;
import com.zalrira.jagrantv.activity.MainActivity;
import com.zalrira.jagrantv.activity.WebStoryhomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

/** Ads and analytics, through their stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class AdsAndAnalyticsTest {

    @Test
    public void configuredIdsFillTheHomeAdRowAndTabOneShowsTheInterstitialOnce() {
        AppHost.start();
        Constant.mInterstitialsShowntoUser = true;
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        View adRow = homeRow(home, 1);
        ViewGroup adSlot = adRow.findViewById(R.id.articleCardListingads);
        // Waits until the slot holds a child, since the assertion below casts the first child to
        // AdManagerAdView and reads its unit id.
        AppHost.idleUntil(() -> adSlot.getChildCount() > 0);
        assertEquals("/6499/example/banner", ((AdManagerAdView) adSlot.getChildAt(0)).getAdUnitId());
        assertEquals(View.VISIBLE, adRow.findViewById(R.id.ad_container).getVisibility());

        // Visits tab 1, then tab 0, then tab 1 again, which the expected log traces: a load and a
        // show on the first visit, then one fresh load, so the interstitial is shown once across
        // two visits.
        selectTabs(home, 1, 0, 1);
        assertEquals(List.of("load unit=/6499/example/interstitial", "Interstitial shown: /6499/example/interstitial",
                "load unit=/6499/example/interstitial"), interstitialLog());
    }

    @Test
    public void naIdsLeaveTheAdRowEmptyAndLoadNoInterstitial() throws Exception {
        try (FeedVariant adsOff = FeedVariant.serve("home.json",
                json -> json.replace("/6499/example/banner", "N/A").replace("/6499/example/interstitial", "N/A"))) {
            Constant.mInterstitialsShowntoUser = true;
            MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
            View adRow = homeRow(home, 1);
            // The stub ad classes accept N/A as a non-empty id and would load with it, so an empty
            // slot and an empty interstitial log show that the app itself skips loading for that
            // value.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(0, ((ViewGroup) adRow.findViewById(R.id.articleCardListingads)).getChildCount());
            assertEquals(View.GONE, adRow.findViewById(R.id.ad_container).getVisibility());

            selectTabs(home, 1);
            assertEquals(List.of(), interstitialLog());
        }
    }

    @Test
    public void webStoriesViewAllOpensAScreenThatSendsItsCustomDimensions() {
        AppHost.start();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Robolectric records a started activity but does not launch it, so the recorded intent is
        // passed to WebStoryhomeActivity by hand.
        homeRow(home, 3).findViewById(R.id.tv_view_all).performClick();
        Intent stories = shadowOf(home).getNextStartedActivity();
        Robolectric.buildActivity(WebStoryhomeActivity.class, stories).setup();

        // Exactly one hit is expected, so any extra screenview from either activity fails the
        // test; cd1 to cd4 are the custom dimensions set on the hit builder.
        assertEquals(List.of("send [UA-000000-1] screen=webstory hit={&t=screenview, &cd1=Web Story Landing, "
                + "&cd2=Webstory, &cd3=Listing, &cd4=Hindi}"), messages("Tracker"));
    }

    /** The home tab's section list, once all eight rows (seven sections and the ad row) are in, laid out. */
    private static View homeRow(MainActivity home, int position) {
        AppHost.idleUntil(() -> {
            RecyclerView sections = home.findViewById(R.id.rvVideo);
            return sections != null && sections.getAdapter() != null && sections.getAdapter().getItemCount() == 8;
        });
        RecyclerView sections = home.findViewById(R.id.rvVideo);
        // An exact 1080 by 20000 px size gives all eight rows room to be bound; without a layout
        // pass, findViewHolderForAdapterPosition returns null.
        sections.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        sections.layout(0, 0, 1080, 20000);
        return sections.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void selectTabs(MainActivity home, int... positions) {
        TabLayout tabs = home.findViewById(R.id.tabLayout);
        for (int position : positions) {
            tabs.getTabAt(position).select();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static List<String> interstitialLog() {
        // Cuts everything from " request=" onward, so load lines do not depend on the request's
        // toString; show lines have no such part and pass through unchanged.
        return messages("AdManagerInterstitialAd").stream()
                .map(m -> m.replaceAll(" request=.*", "")).collect(Collectors.toList());
    }

    private static List<String> messages(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
    }
}
