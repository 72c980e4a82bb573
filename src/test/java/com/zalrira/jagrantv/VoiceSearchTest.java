/*
 * Tests ActivityVoiceSearch, where a query typed in the SearchView or returned by the speech
 * recognizer lists matching headlines in pages of 10 and a tap opens the detail screen. Each query
 * is submitted through setQuery with submit true, and results reuses VideoListingTest.shown to
 * wait for an exact row count. The failure and ampersand tests run inside a FeedVariant and open
 * the screen only after that variant is serving.
 */
package com.zalrira.jagrantv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalrira.jagrantv.activity.ActivityVoiceSearch;
import com.zalrira.jagrantv.activity.NewsDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/** Search from the toolbar, typed in the SearchView or spoken through the recognizer. */
@RunWith(RobolectricTestRunner.class)
public class VoiceSearchTest {

    /** The screen as the toolbar's search item starts it (FragmentContainer: a plain Intent). */
    private static ActivityVoiceSearch open() {
        AppHost.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityVoiceSearch.class);
        return Robolectric.buildActivity(ActivityVoiceSearch.class, intent).setup().get();
    }

    private static RecyclerView results(ActivityVoiceSearch activity, int count) {
        // The 480 by 800 layout binds only the rows on screen, so a later row may need a scroll
        // before it has a holder.
        return VideoListingTest.shown(activity.findViewById(R.id.as_rv_videos), count);
    }

    private static String headline(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.tv_headline)).getText().toString();
    }

    @Test
    public void typedQueryListsMatchingHeadlinesAndTapOpensDetail() {
        ActivityVoiceSearch activity = open();
        ((SearchView) activity.findViewById(R.id.as_sv_search_view)).setQuery("parliament", true);

        RecyclerView list = results(activity, 1);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals("Inside the New Parliament Building: A Guided Tour", headline(list, 0));

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsDetailsActivity.class.getName(), started.getComponent().getClassName());
        // The position extra is the adapter position of the tapped result, 0.
        assertEquals(0, started.getIntExtra("position", -1));
    }

    @Test
    public void queryMatchingNothingShowsNoItemView() {
        ActivityVoiceSearch activity = open();
        ((SearchView) activity.findViewById(R.id.as_sv_search_view)).setQuery("no such headline", true);

        View noItem = activity.findViewById(R.id.voice_tv_no_item);
        // The empty-result view appears after the reply, so the test waits for it; a list with no
        // adapter counts as empty, just like an empty adapter.
        AppHost.idleUntil(() -> noItem.getVisibility() == View.VISIBLE);
        RecyclerView list = activity.findViewById(R.id.as_rv_videos);
        assertTrue(list.getAdapter() == null || list.getAdapter().getItemCount() == 0);
    }

    /** 12 headlines hold "election": 10 on page 1, 2 more on scroll, also after a one-hit search. */
    @Test
    public void newQueryStartsAtPageOneAndPagesOnScroll() {
        ActivityVoiceSearch activity = open();
        SearchView searchView = activity.findViewById(R.id.as_sv_search_view);
        // A one-hit search runs first, so the next query shows whether paging starts again at page
        // 1.
        searchView.setQuery("monsoon", true);
        results(activity, 1);

        searchView.setQuery("election", true);
        // Exactly 10 rows means the new query restarted at page 1 and did not append to the
        // earlier result.
        RecyclerView list = results(activity, 10);
        for (int i = 0; i < 10; i++) {
            // Rows beyond the 800 px layout have no holder and are skipped.
            if (list.findViewHolderForAdapterPosition(i) != null) {
                assertTrue(headline(list, i).toLowerCase().contains("election"));
            }
        }
        list.scrollBy(0, 10_000);
        // Page 2 adds the remaining 2 matches: 10 + 2 = 12.
        results(activity, 12);
    }

    /** "on" matches 23 headlines; the unreadable doc is the fifteenth, so page 2 fails until the data is whole again. */
    @Test
    public void aFailedPageHidesTheProgressAndALaterScrollAsksForItAgain() throws Exception {
        ActivityVoiceSearch activity;
        RecyclerView list;
        // With 23 matches, page 2 covers matches 11 to 20 and so contains the unreadable 15th doc,
        // while page 1 still loads.
        try (FeedVariant unreadable = VideoListingTest.pageTwoUnreadable()) {
            activity = open();
            ((SearchView) activity.findViewById(R.id.as_sv_search_view)).setQuery("on", true);
            list = results(activity, 10);
            list.scrollBy(0, 10_000);
            AppHost.idleUntil(() -> "Unable to get results".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(View.GONE, activity.findViewById(R.id.voice_pb_progress).getVisibility());
        }
        // After the data is whole again, a fresh scroll to the end reloads page 2: 10 + 10 = 20
        // rows, and the last 3 matches stay on a page not yet asked for.
        list.scrollBy(0, -100);
        list.scrollBy(0, 10_000);
        results(activity, 20);
    }

    @Test
    public void aQueryWithAnAmpersandIsSentWhole() throws Exception {
        try (FeedVariant ampersand = FeedVariant.serve("docs.json", json -> json.replace(
                "Election Manifesto Focuses on Jobs and Housing", "Election & Housing: Manifesto Focuses on Jobs"))) {
            ActivityVoiceSearch activity = open();
            ((SearchView) activity.findViewById(R.id.as_sv_search_view)).setQuery("Election & Housing", true);
            // The edited headline is the only one expected to match the whole query, so exactly
            // one row holding it is the check.
            assertEquals("Election & Housing: Manifesto Focuses on Jobs", headline(results(activity, 1), 0));
        }
    }

    @Test
    public void spokenResultRunsTheSameSearch() {
        AppHost.start();
        // The permission is granted before the screen opens, because a recognizer is expected to
        // be listening right after setup.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ActivityVoiceSearch activity = open();

        ShadowSpeechRecognizer recognizer = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
        Intent listening = recognizer.getLastRecognizerIntent();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, listening.getAction());
        assertEquals(RecognizerIntent.LANGUAGE_MODEL_WEB_SEARCH,
                listening.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL));

        Bundle spoken = new Bundle();
        // Two candidates are given; the assertions expect the first, "Monsoon", to become the
        // query.
        spoken.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION,
                new ArrayList<>(Arrays.asList("Monsoon", "mon soon")));
        recognizer.triggerOnResults(spoken);

        RecyclerView list = results(activity, 1);
        assertEquals("Monsoon Arrives Early: What It Means for Farmers", headline(list, 0));
        assertEquals("Monsoon", ((SearchView) activity.findViewById(R.id.as_sv_search_view)).getQuery().toString());
    }

    @Test
    public void recognizerErrorShowsItsString() {
        AppHost.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ActivityVoiceSearch activity = open();

        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
        // Idling the main looper runs anything the error callback posted before the views are
        // read.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertEquals(activity.getString(R.string.error_no_match),
                ((TextView) activity.findViewById(R.id.search_tv_text)).getText().toString());
        // After the error, the voice button must be visible again.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.search_fab_voice).getVisibility());
    }
}
