package com.zalrira.jagrantv;

import static com.zalrira.jagrantv.NewsDetailTest.currentPage;
import static com.zalrira.jagrantv.NewsDetailTest.loadedBody;
import static com.zalrira.jagrantv.NewsDetailTest.storedIds;
import static com.zalrira.jagrantv.NewsDetailTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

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

/** Jobs 8 and 9: the bookmark list from the menu tab, its delete, and the bookmark detail. */
@RunWith(RobolectricTestRunner.class)
public class BookmarksTest {

    /** Bookmarks the stand-in's docs with these ids, in this order, as the detail screen does. */
    private static void store(String... ids) throws Exception {
        AppHost.start();
        List<Doc> latest = RestHttpApiClient.getClient(Constant.BASE_URL).create(DocsApi.class)
                .getDocs("vapi/mapp/listing?category=latest-news").execute().body().getResponse().getDocs();
        DBAdapter db = new DBAdapter(RuntimeEnvironment.getApplication()).open();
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
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 4000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < view.getChildCount(); i++) {
            rows.add(view.getChildAt(i));
        }
        return rows;
    }

    private static String headline(View row) {
        return ((TextView) row.findViewById(R.id.bookmark_tv_headline)).getText().toString();
    }

    @Test
    public void menuBookmarksListsTheStoredDocsAndDeletesOnlyTheCheckedOne() throws Exception {
        store("rc1009", "rc1019");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHost.idleUntil(() -> main.findViewById(R.id.container_bookmark) != null);
        main.findViewById(R.id.container_bookmark).performClick();
        BookmarksActivity list = Robolectric.buildActivity(BookmarksActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        List<View> rows = rows(list);
        assertEquals("Election Manifesto Focuses on Jobs and Housing", headline(rows.get(0)));
        assertEquals("Startup Founders Share Lessons from Failure", headline(rows.get(1)));
        assertEquals(2, rows.size());

        rows.get(0).findViewById(R.id.bookmark_cb_select).performClick();
        list.findViewById(R.id.book_btn_del).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to remove the bookmark ?", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idleUntil(() -> !confirm.isShowing());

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
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idleUntil(() -> !ask.isShowing());
        assertEquals(List.of("1009"), storedIds());
        assertEquals(1, rows(list).size());
    }

    @Test
    public void withNothingStoredTheEmptyViewShowsAndABookmarkAddedMeanwhileBringsBackDelete() throws Exception {
        AppHost.start();
        DBAdapter db = new DBAdapter(RuntimeEnvironment.getApplication()).open();
        assertTrue(db.getAllBookMarksArticle().isEmpty());
        db.close();
        ActivityController<BookmarksActivity> screen = Robolectric.buildActivity(BookmarksActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BookmarksActivity.class)).setup();
        BookmarksActivity list = screen.get();
        assertEquals(View.VISIBLE, list.findViewById(R.id.empty_list_item).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.book_btn_del).getVisibility());
        assertTrue(rows(list).isEmpty());

        store("rc1009");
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
        assertEquals("26, May, 2024", text(article, R.id.clock_time_news_detail));
        assertEquals("Ritu Sharma", text(article, R.id.author_name_news_detail));
        assertTrue(loadedBody(article).contains("This is the body of rc1009, a article"));

        view.performItemClick(rows.get(1), 1, 1);
        BookMarkNewsDetailsActivity video = Robolectric.buildActivity(BookMarkNewsDetailsActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        assertTrue(currentPage(video) instanceof BookMarkNewsVideoDetailFragment);
        assertEquals("Startup Founders Share Lessons from Failure", text(video, R.id.tv_news_title_detail));
        assertTrue(loadedBody(video).contains("This is the body of rc1019, a video"));
    }

    @Test
    public void insertKeepsTheIdWithoutRcAndIsBookMarkExistFindsEitherForm() throws Exception {
        store("rc1009");
        assertEquals(List.of("1009"), storedIds());
        DBAdapter db = new DBAdapter(RuntimeEnvironment.getApplication()).open();
        assertTrue(db.isBookMarkExist("rc1009"));
        assertTrue(db.isBookMarkExist("1009"));
        assertFalse(db.isBookMarkExist("rc1019"));
        db.close();
    }
}
