/*
 * Stores bookmarked articles and notification records in a local SQLite database. DatabaseHelper
 * creates both tables the first time the database file is opened. DBAdapter wraps the helper:
 * callers construct it with a Context, call open() before any query because every query method
 * uses the db field that open() sets, and call close() when done. Bookmarks are keyed by the
 * article id with every "rc" substring removed, and insert, delete and lookup all apply that same
 * removal so the keys match. The notification methods only read the row count, the oldest id and
 * title matches.
 */
package com.zalrira.jagrantv.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;
import android.util.Log;

import com.zalrira.jagrantv.model.home_json.videodetails.Doc;

import java.util.ArrayList;

public class DBAdapter {

    private static final String COMMA_SEP = ",";
    private static final String TEXT_TYPE = " TEXT";
    /**
     * Bookmark schema: the id is the text primary key, so a second insert of the same id fails
     * instead of adding a duplicate row. Every other column is nullable TEXT.
     */
    private static final String CREATE_TABLE = "CREATE TABLE "
            + FeedEntry.TABLE_NAME + " ("
            + FeedEntry.COLUMN_NAME_ID + " TEXT PRIMARY KEY NOT NULL" + COMMA_SEP
            + FeedEntry.COLUMN_NAME_MODIFIED_DATE_TIME + TEXT_TYPE + COMMA_SEP
            + FeedEntry.COLUMN_NAME_WEB_F_URL + TEXT_TYPE + COMMA_SEP
            + FeedEntry.COLUMN_NAME_IMAGE_THUMB + TEXT_TYPE + COMMA_SEP
            + FeedEntry.COLUMN_NAME_HEADLINE + TEXT_TYPE + COMMA_SEP
            + FeedEntry.COLUMN_NAME_BODY + TEXT_TYPE + COMMA_SEP
            + FeedEntry.COLUMN_NAME_AUTHOR + TEXT_TYPE + COMMA_SEP
            + FeedEntry.COLUMN_NAME_BIG_IMAGE + TEXT_TYPE + COMMA_SEP
            + FeedEntry.COLUMN_NAME_YOUTUBE_VIDEO_ID + TEXT_TYPE + COMMA_SEP
            + FeedEntry.COLUMN_NAME_TYPE + TEXT_TYPE + COMMA_SEP
            + FeedEntry.COLUMN_NAME_SUMMARY + TEXT_TYPE
            + ");";

    /**
     * Statement for adding the summary column to a bookmark table that lacks it; CREATE_TABLE
     * already contains that column.
     */
    private static final String ALTER_BOOKMARK_TABLE =
            "ALTER TABLE " + FeedEntry.TABLE_NAME
                    + " ADD COLUMN " + FeedEntry.COLUMN_NAME_SUMMARY
                    + TEXT_TYPE + ";";


    /**
     * The notification table, created by onCreate beside the bookmark table.
     */
    private static final String CREATE_TABLE_NOTIFICATION = "CREATE TABLE "
            + FeedEntry.TABLE_NOTIFICATION + " ("
            + FeedEntry.col_id + " integer primary key autoincrement " + COMMA_SEP
            + FeedEntry.COLUMN_TYPE + " varchar  not null" + COMMA_SEP
            + FeedEntry.COLUMN_ArticleIDorURL + " varchar  not null" + COMMA_SEP
            + FeedEntry.COLUMN_TITLE + " varchar  not null" + ");";

    private static final String DELETE_TABLE = "DROP TABLE IF EXISTS " + FeedEntry.TABLE_NAME;
    /**
     * Set by open() and null until then; every query method dereferences it.
     */
    private SQLiteDatabase db;
    private Context context;
    /**
     * Only the Context constructor creates it, so open() needs an instance built that way.
     */
    private DatabaseHelper DBHelper;

    public DBAdapter() {

    }

    public DBAdapter(Context ctx) {
        this.context = ctx;
        if (DBHelper == null)
            DBHelper = new DatabaseHelper(context);
    }

    /**
     * Opens the database through the helper, which runs onCreate when the file is new, and returns
     * this so calls can chain as new DBAdapter(ctx).open(). Once the writable handle is open, the
     * second call hands back that same handle. An SQLException is only logged, and db keeps its
     * previous value.
     */
    public DBAdapter open() throws SQLException {
        try {
            db = DBHelper.getWritableDatabase();
            db = DBHelper.getReadableDatabase();
        } catch (SQLException e) {
            Log.d("Exception:", e.getMessage() + "");
        }
        return this;
    }

    /**
     * Closes the handle first and then the helper. Both are null-checked, so close() before
     * open(), or a second close(), does nothing further.
     */
    public void close() {
        if (db != null && db.isOpen()) {
            db.close();
        }
        if (DBHelper != null) {
            DBHelper.close();
        }
    }


    /**
     * Builds a row from the Doc and inserts it, returning the new row id, or -1 if the insert
     * fails, for example when the id already exists. Id, type, headline and pub date are trimmed
     * without null checks, so all four must be non-null.
     */
    public long insertBookMarkArticle(Doc doc) {
        ContentValues values = new ContentValues();
        // Removes every "rc" occurrence, so "rc123" is stored as "123"; delete and lookup strip
        // ids the same way.
        values.put(FeedEntry.COLUMN_NAME_ID, doc.getId().trim().replace ("rc",""));
        values.put(FeedEntry.COLUMN_NAME_TYPE, doc.getType().trim());
        values.put(FeedEntry.COLUMN_NAME_HEADLINE, doc.getHeadline().trim());
        values.put(FeedEntry.COLUMN_NAME_MODIFIED_DATE_TIME, doc.getPub_date().trim());

        // The image and video columns depend on the Doc. An article with a video id stores both
        // the big image and the video id. Any other type with a video id stores only the video id.
        // A Doc with no video id stores only the big image, which must then be non-null.
        if (doc.getYoutube_video_id() != null && doc.getType().equalsIgnoreCase("article")) {
            values.put(FeedEntry.COLUMN_NAME_BIG_IMAGE, doc.getBigImage().trim());
            values.put(FeedEntry.COLUMN_NAME_YOUTUBE_VIDEO_ID, doc.getYoutube_video_id().trim());
        } else if (doc.getYoutube_video_id() != null) {
            values.put(FeedEntry.COLUMN_NAME_YOUTUBE_VIDEO_ID, doc.getYoutube_video_id().trim());

        } else {
            values.put(FeedEntry.COLUMN_NAME_BIG_IMAGE, doc.getBigImage().trim());
        }
        // Author is optional; the column stays NULL when it is absent.
        if (doc.getAuthor() != null) {
            values.put(FeedEntry.COLUMN_NAME_AUTHOR, doc.getAuthor().trim());
        }
        return db.insert(FeedEntry.TABLE_NAME, null, values);
    }


    /**
     * Deletes by the stripped id and reports whether at least one row was removed; an id that is
     * not present gives false.
     */
    public boolean deleteBookMarkArticle(String id) {
        System.out.println(".......db = " + db);
        long value = db.delete(FeedEntry.TABLE_NAME, FeedEntry.COLUMN_NAME_ID + "=?", new String[]{id.replace ("rc","")});
        System.out.println("..........value = " + value);
        return value > 0;
    }

    /**
     * True once there are 50 or more bookmarks (count > 49). The whole table is loaded just to
     * count its rows.
     */
    public boolean isBookmarkTableFull() {
        Cursor cursor = db.query(FeedEntry.TABLE_NAME, null, null, null, null, null, null);
        if (cursor.getCount() > 49) {
            cursor.close();
            return true;
        } else {
            cursor.close();
            return false;
        }
    }

    /**
     * Reads every bookmark row into a new Doc, in whatever order SQLite returns them, since there
     * is no ORDER BY. An empty table gives an empty list, never null. Summary and the other
     * columns not read here stay unset on each Doc.
     */
    public ArrayList<Doc> getAllBookMarksArticle() {

        ArrayList<Doc> articles = new ArrayList<>();
        Cursor cursor = db.query(FeedEntry.TABLE_NAME, null, null, null, null, null, null);
        int totalRows = cursor.getCount();
        if (totalRows > 0) {
            cursor.moveToFirst();
            // Loops by the row count and calls moveToNext after each read, so the cursor sits on
            // row i at each pass.
            for (int i = 0; i < totalRows; i++) {

                Doc doc = new Doc();
                // Ids come back already stripped, so a Doc read here can carry a different id from
                // the one it had when inserted.
                doc.setId(cursor.getString(cursor.getColumnIndex(FeedEntry.COLUMN_NAME_ID)));
                doc.setType(cursor.getString(cursor.getColumnIndex(FeedEntry.COLUMN_NAME_TYPE)));
                doc.setHeadline(cursor.getString(cursor.getColumnIndex(FeedEntry.COLUMN_NAME_HEADLINE)));
                doc.setPub_date(cursor.getString(cursor.getColumnIndex(FeedEntry.COLUMN_NAME_MODIFIED_DATE_TIME)));
                doc.setBigImage(cursor.getString(cursor.getColumnIndex(FeedEntry.COLUMN_NAME_BIG_IMAGE)));
                doc.setYoutube_video_id(cursor.getString(cursor.getColumnIndex(FeedEntry.COLUMN_NAME_YOUTUBE_VIDEO_ID)));
                doc.setAuthor(cursor.getString(cursor.getColumnIndex(FeedEntry.COLUMN_NAME_AUTHOR)));
                articles.add(doc);
                cursor.moveToNext();
            }
            cursor.close();
        } else {
            cursor.close();
        }
        return articles;
    }

    /**
     * Looks up the stripped id. Because the id is the primary key, the match count is 0 or 1.
     */
    public boolean isBookMarkExist(String articleId) {
        String query = "select * from " + FeedEntry.TABLE_NAME + " where " + FeedEntry.COLUMN_NAME_ID + " = ?";
        Cursor cursor = db.rawQuery(query, new String[]{articleId.replace ("rc","")});
        int count  = cursor.getCount();

        cursor.close();

        if (cursor.getCount() > 0) {
            //Rows exist
            return true;
        } else {
            return false;
        }
    }

    /**
     * COUNT(*) always yields exactly one row, so the value read is the table size, and 0 for an
     * empty table. Any exception is logged and also gives 0. The finally block closes the cursor
     * on every path.
     */
    public int getNoOfRowsInNotificationTable() {
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT Count(*) AS count FROM " + FeedEntry.TABLE_NOTIFICATION, null);

            if (cursor.getCount() > 0) {
                //Rows exist
                cursor.moveToFirst();
                int rows = 0;
                rows = cursor.getInt(cursor.getColumnIndex("count"));
                return rows;
            } else {
                return 0;
            }
        } catch (Exception e) {
            Log.d("Exception", e.getMessage() + "");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }

    /**
     * Returns the smallest _id, which is the oldest notification. An empty table yields SQL NULL,
     * which getInt reads as 0.
     */
    public int getOldestNotificationId() {
        Cursor cursor = null;
        try {
            String query = "SELECT min(_id) AS min_id FROM " + FeedEntry.TABLE_NOTIFICATION;

            cursor = db.rawQuery(query, null);
            // An aggregate query returns one row even on an empty table, so this branch is the one
            // normally taken.
            if (cursor.getCount() > 0) {
                //Rows exist
                cursor.moveToFirst();
                int rows = 0;
                rows = cursor.getInt(cursor.getColumnIndex("min_id"));
                return rows;
            } else {
                return 0;
            }
        } catch (Exception e) {
            Log.d("Exception", e.getMessage() + "");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }


    /**
     * Compares the trimmed title exactly with the Title column. It returns false both when nothing
     * matches and when the query throws, so callers cannot tell the two cases apart. A null title
     * throws on trim inside the try, is logged, and gives false.
     */
    public boolean hasNotificationWithTitle(String titleOfAddedNotification) {
        Cursor cursor = null;
        boolean isAdded = false;
        try {

            // The column name is written out literally here; it equals FeedEntry.COLUMN_TITLE.
            String selection = " Title = ?";
            String[] args = {titleOfAddedNotification.trim()};
            cursor = db.query(FeedEntry.TABLE_NOTIFICATION, null, selection, args, null, null, null);
            if (cursor.getCount() > 0) {

                isAdded = true;
            } else {
                isAdded = false;
            }


        } catch (Exception e) {
            Log.d("Exception", e.getMessage() + "");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return isAdded;
    }

    /**
     * Holds the table and column names plus the database file name and schema version.
     * Implementing BaseColumns adds the _ID and _COUNT constants.
     */
    public abstract static class FeedEntry implements BaseColumns {
        public static final String TABLE_NAME = "BookMarkTable";
        public static final String COLUMN_NAME_ID = "ID";
        public static final String COLUMN_NAME_MODIFIED_DATE_TIME = "ModifiedDateTime";
        public static final String COLUMN_NAME_WEB_F_URL = "WebTitle_F_Url";
        public static final String COLUMN_NAME_IMAGE_THUMB = "ImgThumb1";
        public static final String COLUMN_NAME_HEADLINE = "Headline";
        public static final String COLUMN_NAME_BODY = "body";
        public static final String COLUMN_NAME_AUTHOR = "author";
        public static final String COLUMN_NAME_BIG_IMAGE = "bigImage";
        public static final String COLUMN_NAME_YOUTUBE_VIDEO_ID = "youtubeVideoId";
        public static final String COLUMN_NAME_TYPE = "type";
        public static final String COLUMN_NAME_SUMMARY = "summary";
        // notification table
        public static final String TABLE_NOTIFICATION = "NotifificationTable";
        public static final String COLUMN_TYPE = "Type";
        public static final String COLUMN_ArticleIDorURL = "ArticleIDorURL";
        public static final String COLUMN_TITLE = "Title";
        public static final String col_id = "_id";
        /**
         * Passed to the helper; raising DATABASE_VERSION makes SQLiteOpenHelper call onUpgrade on
         * databases created at the older version.
         */
        private static final String DATABASE_NAME = "JAGRANTV.db";
        private static final int DATABASE_VERSION = 1;
	}

    /**
     * SQLiteOpenHelper subclass that opens the named database file and builds the schema when the
     * file is new.
     */
    public static class DatabaseHelper extends SQLiteOpenHelper {

        public DatabaseHelper(Context context) {
            super(context, FeedEntry.DATABASE_NAME, null, FeedEntry.DATABASE_VERSION);
        }

        /**
         * Runs once, when the database file is first created, and creates both tables in the same
         * call.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(CREATE_TABLE);
            db.execSQL(CREATE_TABLE_NOTIFICATION);
        }

        /**
         * Called by SQLiteOpenHelper when DATABASE_VERSION rises above the stored version. The
         * body is empty, so no schema change happens then.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }

    }
}
