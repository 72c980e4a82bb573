/*
 * Lists the bookmarked articles stored in the local database and opens a tapped one in
 * BookMarkNewsDetailsActivity, passing the whole list along. It also deletes the articles whose
 * bookmark flag is set, after the user confirms. onResume reloads through initArray, which
 * rebuilds the adapter. The delete button checks the adapter's rows for any flagged doc, and the
 * dialog's OK removes those rows from the database and then reloads.
 */
package com.zalrira.jagrantv.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zalrira.jagrantv.R;
import com.zalrira.jagrantv.adapter.BookmarksAdapter;
import com.zalrira.jagrantv.model.home_json.videodetails.Doc;
import com.zalrira.jagrantv.util.Constant;
import com.zalrira.jagrantv.util.DBAdapter;
import com.zalrira.jagrantv.util.Helper;

import java.util.ArrayList;

public class BookmarksActivity extends AppCompatActivity {

    ListView mListViewBookMarks;
    TextView btnDelete;
    /**
     * Replaced by initArray on each reload. The detail screen receives the whole list.
     */
    public ArrayList<Doc> bookmarkdata = new ArrayList<>();
    /**
     * Null until the first setAdapter call, so the delete button does nothing before the list has
     * loaded.
     */
    BookmarksAdapter adapter = null;
    Button backBtn;
    TextView emptyView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookmarks);
        initview();
    }

    private void initview()
    {
        mListViewBookMarks=findViewById(R.id.list_book_marks);
        btnDelete=findViewById(R.id.book_btn_del);
        emptyView=findViewById(R.id.empty_list_item);
        backBtn=findViewById(R.id.back);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mListViewBookMarks.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter is built from bookmarkdata, so the tapped position indexes this same
                // list, and the detail pager opens on that article.
                Intent i = new Intent(BookmarksActivity.this, BookMarkNewsDetailsActivity.class);
                i.putParcelableArrayListExtra("newsList", bookmarkdata);
                i.putExtra("position", position);
                startActivity(i);
            }
        });
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(adapter!=null){
                    // removeBookMark deletes the rows whose isBookmark flag is set, so this flag
                    // marks which rows are chosen for deletion. The loop stops at the first one it
                    // finds.
                    Boolean isAnyBookMark = false;
                    for (int i=0;i<adapter.data.size();i++){
                        if (adapter.data.get(i).isBookmark()){
                            isAnyBookMark = true;
                            break;
                        }
                    }

                    if (isAnyBookMark){
                        // Asks for confirmation only when at least one row is flagged. Otherwise
                        // it shows a plain alert and deletes nothing.
                        showDialog(BookmarksActivity.this, Constant.ALERT, "Are you sure you want to remove the bookmark ?", "OK");
                    }else {
                        Helper.showAlertDialog(BookmarksActivity.this, Constant.ALERT, "Please select articles that you want to delete", "ok");
                    }



                }
            }
        });
    }


    /**
     * Both buttons are added only when positiveBtnText is not null, and the dialog can be
     * dismissed by tapping outside it. Any exception while building the dialog is printed, and no
     * dialog is shown.
     */
    public void showDialog(Context context, String title, String message, String positiveBtnText) {
        try {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                        context);
                if (message != null)
                    alertDialogBuilder.setMessage(message);

                if (title != null)
                    alertDialogBuilder.setTitle(title);

                DialogInterface.OnClickListener positiveBtnListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Deletes before reloading, so the database read in initArray no longer
                        // returns the removed rows.
                        removeBookMark();

                        initArray();
                        setAdapter();
                        dialog.dismiss();
                    }
                };

                DialogInterface.OnClickListener negativeBtnListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                };

                if (positiveBtnText != null) {
                    alertDialogBuilder.setPositiveButton(
                            positiveBtnText, positiveBtnListener);

                    alertDialogBuilder.setNegativeButton("Cancel",
                            negativeBtnListener);
                }
                alertDialogBuilder.setCancelable(true);
                AlertDialog alertDialog = alertDialogBuilder
                        .create();
                alertDialog.show();
            } catch(Exception e){
                e.printStackTrace();
            }
    }

    /**
     * Opens the database, deletes each flagged doc by its id, then closes it. With an empty list
     * it only opens and closes the database.
     */
    public void removeBookMark(){
        DBAdapter dbAdapter = new DBAdapter(
                BookmarksActivity.this);

        dbAdapter.open();
        System.out.println("......remove size = " + bookmarkdata.size());
        for (int i = 0; i < bookmarkdata.size(); i++) {

            Doc doc = bookmarkdata.get(i);

            if (doc.isBookmark()) {

                dbAdapter.deleteBookMarkArticle(doc
                        .getId());

            }

        }
        dbAdapter.close();



    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloads on every resume, so changes made while this screen was paused are shown.
        initArray();
    }

    /**
     * Reads every bookmark from the database each time it is called. An empty result still gets an
     * adapter, so rows removed earlier disappear and the empty view takes their place, and the
     * delete button is hidden.
     */
    public void initArray() {
        DBAdapter dbAdapter = new DBAdapter(BookmarksActivity.this);

        dbAdapter.open();

        bookmarkdata = dbAdapter.getAllBookMarksArticle();

        dbAdapter.close();
        if (bookmarkdata.size() > 0) {
            // Shown again once bookmarks come back after an empty list hid it.
            btnDelete.setVisibility(View.VISIBLE);
            setAdapter();
        } else {
            mListViewBookMarks.setEmptyView(emptyView);
            btnDelete.setVisibility(View.GONE);
            setAdapter();
        }
    }

    /**
     * Creates a new adapter each time, bound to the current bookmarkdata list.
     */
    public void setAdapter() {
        adapter = new BookmarksAdapter(
                BookmarksActivity.this,
                bookmarkdata);
        mListViewBookMarks.setAdapter(adapter);

        adapter.notifyDataSetChanged();
    }

}
