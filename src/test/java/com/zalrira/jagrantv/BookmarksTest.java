/*
 * Each test seeds the bookmark table through DBAdapter with docs from the local feed server's
 * latest-news listing. It then drives BookmarksActivity and BookMarkNewsDetailsActivity under
 * Robolectric and checks rows, dialogs, detail fields and the ids left in the table. Seeding comes
 * before the screen is built, except in the test that checks the list rereads the table on resume.
 * rows() forces a layout so the ListView has child views to inspect. openRow and show turn a row
 * tap into a built detail and wait for a pager page, while the text, page and id readers come from
 * NewsDetailTest.
 */
package com.zalrira.jagrantv;

import static com.zalrira.jagrantv.NewsDetailTest.bookmarkFilled;
import static com.zalrira.jagrantv.NewsDetailTest.currentPage;
import static com.zalrira.jagrantv.NewsDetailTest.loadedBody;
import static com.zalrira.jagrantv.NewsDetailTest.storedIds;
import static com.zalrira.jagrantv.NewsDetailTest.text;
import static com.zalrira.jagrantv.NewsDetailTest.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zalrira.jagrantv.activity.BookMarkNewsDetailsActivity;
import com.zalrira.jagrantv.activity.BookmarksActivity;
import com.zalrira.jagrantv.activity.MainActivity;
import com.zalrira.jagrantv.fragment.BookMarkNewsVideoDetailFragment;
import com.zalrira.jagrantv.model.home_json.videodetails.Doc;
import com.zalrira.jagrantv.retrofit.DocsApi;
import com.zalrira.jagrantv.retrofit.RestHttpApiClient;
import com.zalrira.jagrantv.util.Constant;
import com.zalrira.jagrantv.util.DBAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** The bookmark list from the menu tab, its delete, and the bookmark detail. */
@RunWith(RobolectricTestRunner.class)
public class BookmarksTest {

    /** Bookmarks the stand-in's docs with these ids, in this order, as the detail screen does. */
    private static void store(String... ids) throws Exception {
        // Starts the local feed server and points the REST client at it before the listing
        // request.
        AppHost.start();
        // execute() runs synchronously on the test thread, so no looper has to turn.
        List<Doc> latest = RestHttpApiClient.getClient(Constant.BASE_URL).create(DocsApi.class)
                .getDocs("vapi/mapp/listing?category=latest-news").execute().body().getResponse().getDocs();
        DBAdapter db = new DBAdapter(RuntimeEnvironment.getApplication()).open();
        // Iterating the ids in the outer loop keeps the insert order of the arguments; an id
        // absent from the listing inserts nothing.
        for (String id : ids) {
            for (Doc doc : latest) {
                if (doc.getId().equals(id)) {
                    db.insertBookMarkArticle(doc);
                }
            }
        }
        db.close();
    }

    private static BookmarksActivity openList() {
        return Robolectric.buildActivity(BookmarksActivity.class, new Intent(RuntimeEnvironment.getApplication(), BookmarksActivity.class)).setup().get();
    }

    private static List<View> rows(BookmarksActivity list) {
        ListView view = list.findViewById(R.id.list_book_marks);
        // ListView creates its child rows only during layout, so one is forced at a fixed size
        // tall enough for the few rows stored here.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 4000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < view.getChildCount(); i++) {
            rows.add(view.getChildAt(i));
        }
        return rows;
    }

    /** Taps the row at {@code row} and builds the bookmark detail it starts. */
    private static ActivityController<BookMarkNewsDetailsActivity> openRow(BookmarksActivity list, int row) {
        ((ListView) list.findViewById(R.id.list_book_marks)).performItemClick(rows(list).get(row), row, row);
        // performItemClick fires the list's click handler, which starts the detail; its intent is
        // taken from the shadow, and the detail is built through setup.
        return Robolectric.buildActivity(BookMarkNewsDetailsActivity.class, shadowOf(list).getNextStartedActivity()).setup();
    }

    private static void show(BookMarkNewsDetailsActivity detail, int page) {
        ((ViewPager) detail.findViewById(R.id.container)).setCurrentItem(page, false);
        // The pager builds fragments through the main looper, so this waits until the current
        // page's section_number matches.
        AppHost.idleUntil(() -> currentPage(detail).getArguments().getInt("section_number") == page);
    }

    private static String headline(View row) {
        return ((TextView) row.findViewById(R.id.bookmark_tv_headline)).getText().toString();
    }

    @Test
    public void menuBookmarksListsTheStoredDocsAndDeletesOnlyTheCheckedOne() throws Exception {
        // rc1009 is an article and rc1019 a video in the feed data, as the detail test below
        // shows.
        store("rc1009", "rc1019");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits until MainActivity has the bookmark entry view before clicking it.
        AppHost.idleUntil(() -> main.findViewById(R.id.container_bookmark) != null);
        main.findViewById(R.id.container_bookmark).performClick();
        BookmarksActivity list = Robolectric.buildActivity(BookmarksActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        List<View> rows = rows(list);
        assertEquals("Election Manifesto Focuses on Jobs and Housing", headline(rows.get(0)));
        assertEquals("Startup Founders Share Lessons from Failure", headline(rows.get(1)));
        assertEquals(2, rows.size());

        // Clicking the check box sets that doc's bookmark flag through the adapter, which marks
        // only the first row.
        rows.get(0).findViewById(R.id.bookmark_cb_select).performClick();
        list.findViewById(R.id.book_btn_del).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to remove the bookmark ?", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits until the dialog has closed before checking the table and the rows.
        AppHost.idleUntil(() -> !confirm.isShowing());

        // Stored ids lack the rc prefix of the feed ids.
        assertEquals(List.of("1019"), storedIds());
        rows = rows(list);
        assertEquals(1, rows.size());
        assertEquals("Startup Founders Share Lessons from Failure", headline(rows.get(0)));
    }

    @Test
    public void deleteWithNothingCheckedAsksToSelectAndKeepsTheRows() throws Exception {
        store("rc1009");
        BookmarksActivity list = openList();
        list.findViewById(R.id.book_btn_del).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Please select articles that you want to delete", shadowOf(ask).getMessage().toString());
        // With nothing checked, the dialog's positive button only closes it: the table and the
        // rows stay as they were.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idleUntil(() -> !ask.isShowing());
        assertEquals(List.of("1009"), storedIds());
        assertEquals(1, rows(list).size());
    }

    @Test
    public void withNothingStoredTheEmptyViewShowsAndABookmarkAddedMeanwhileBringsBackDelete() throws Exception {
        AppHost.start();
        DBAdapter db = new DBAdapter(RuntimeEnvironment.getApplication()).open();
        // Each test starts with an empty bookmark table; this check guards the empty-state
        // assertions below.
        assertTrue(db.getAllBookMarksArticle().isEmpty());
        db.close();
        ActivityController<BookmarksActivity> screen = Robolectric.buildActivity(BookmarksActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BookmarksActivity.class)).setup();
        BookmarksActivity list = screen.get();
        // With no rows the empty view shows, and the delete button is gone rather than only
        // hidden.
        assertEquals(View.VISIBLE, list.findViewById(R.id.empty_list_item).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.book_btn_del).getVisibility());
        assertTrue(rows(list).isEmpty());

        store("rc1009");
        // The bookmark is added after the screen is built, so the list must reread the table on
        // resume for the delete button to return.
        screen.pause().resume();
        assertEquals(View.VISIBLE, list.findViewById(R.id.book_btn_del).getVisibility());
        assertEquals(1, rows(list).size());
    }

    @Test
    public void rowTapOpensTheBookmarkDetailWithTheStoredFieldsAndTheBody() throws Exception {
        store("rc1009", "rc1019");
        BookmarksActivity list = openList();
        List<View> rows = rows(list);
        ListView view = list.findViewById(R.id.list_book_marks);

        view.performItemClick(rows.get(0), 0, 0);
        BookMarkNewsDetailsActivity article = Robolectric.buildActivity(BookMarkNewsDetailsActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals("Election Manifesto Focuses on Jobs and Housing", text(article, R.id.tx_news_detail_title));
        // The stored date is shown as day, month name and year.
        assertEquals("26, May, 2024", text(article, R.id.clock_time_news_detail));
        assertEquals("Ritu Sharma", text(article, R.id.author_name_news_detail));
        assertTrue(loadedBody(article).contains("This is the body of rc1009, a article"));

        view.performItemClick(rows.get(1), 1, 1);
        BookMarkNewsDetailsActivity video = Robolectric.buildActivity(BookMarkNewsDetailsActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        // rc1019 has a YouTube id, so the bookmark pager gives it the video fragment.
        assertTrue(currentPage(video) instanceof BookMarkNewsVideoDetailFragment);
        assertEquals("Startup Founders Share Lessons from Failure", text(video, R.id.tv_news_title_detail));
        assertTrue(loadedBody(video).contains("This is the body of rc1019, a video"));
    }

    @Test
    public void bookmarkTapOnTheDetailStoresThisPagesDocAndShowsTheFilledIcon() throws Exception {
        store("rc1009", "rc1018", "rc1014");
        BookMarkNewsDetailsActivity detail = openRow(openList(), 0).get();
        // Visiting page 1 makes the pager build page 2, so page 0 is no longer the last fragment
        // built.
        show(detail, 1); // builds page 2
        show(detail, 0);
        // The tap on page 0 must act on rc1009, not on the most recently built page.
        view(detail, R.id.headerbookmark).performClick();
        assertTrue(bookmarkFilled(detail));
        show(detail, 2); // drops page 0
        show(detail, 0); // builds page 0 again from the list
        assertEquals("Election Manifesto Focuses on Jobs and Housing", text(detail, R.id.tx_news_detail_title));
        // The tap adds and duplicates no id; the stored ids are compared in ascending order, not
        // insertion order.
        assertEquals(List.of("1009", "1014", "1018"), storedIds());
    }

    @Test
    public void bookmarkDetailRecreatedByTheSystemOrWithAnotherDateFormatStillShowsItsDoc() throws Exception {
        store("rc1009", "rc1019");
        SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication()
                .getDatabasePath("JAGRANTV.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        // Rewrites the stored date of rc1009 into another format; the detail is then expected to
        // show an empty date instead of failing.
        db.execSQL("UPDATE BookMarkTable SET ModifiedDateTime = ? WHERE ID = ?", new Object[]{"26/05/2024 08:08", "1009"});
        db.close();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get(); // loads the ad units
        AppHost.idleUntil(() -> main.findViewById(R.id.container_bookmark) != null);
        BookmarksActivity list = openList();

        // recreate() destroys and rebuilds the detail as the system does, so the detail must
        // restore its doc without a new row tap.
        BookMarkNewsDetailsActivity article = openRow(list, 0).recreate().get();
        assertEquals("Election Manifesto Focuses on Jobs and Housing", text(article, R.id.tx_news_detail_title));
        assertEquals("", text(article, R.id.clock_time_news_detail));
        // Waits for the ad container to become visible on the recreated detail.
        AppHost.idleUntil(() -> view(article, R.id.ad_container).getVisibility() == View.VISIBLE);
        BookMarkNewsDetailsActivity video = openRow(list, 1).recreate().get();
        assertEquals("Startup Founders Share Lessons from Failure", text(video, R.id.tv_news_title_detail));
    }

    @Test
    public void insertKeepsTheIdWithoutRcAndIsBookMarkExistFindsEitherForm() throws Exception {
        store("rc1009");
        assertEquals(List.of("1009"), storedIds());
        DBAdapter db = new DBAdapter(RuntimeEnvironment.getApplication()).open();
        // isBookMarkExist must match whether or not the rc prefix is given, and must reject an id
        // that was never stored.
        assertTrue(db.isBookMarkExist("rc1009"));
        assertTrue(db.isBookMarkExist("1009"));
        assertFalse(db.isBookMarkExist("rc1019"));
        db.close();
    }
}
