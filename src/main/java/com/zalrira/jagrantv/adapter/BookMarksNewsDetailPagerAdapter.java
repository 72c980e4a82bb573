/*
 * Builds one detail fragment per bookmarked doc, choosing the video or article fragment by the
 * doc's YouTube id, and reports the list size as the page count.
 */
package com.zalrira.jagrantv.adapter;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.zalrira.jagrantv.fragment.BookMarkNewsDetailFragment;
import com.zalrira.jagrantv.fragment.BookMarkNewsVideoDetailFragment;
import com.zalrira.jagrantv.model.home_json.videodetails.Doc;

import java.util.ArrayList;

/**
 * Pages through the bookmarked docs: a doc with a YouTube id gets the video detail page, any other
 * the article page.
 */
public class BookMarksNewsDetailPagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<Doc> docs;

    public BookMarksNewsDetailPagerAdapter(FragmentManager fm, ArrayList<Doc> docs) {
        // Only the shown page is resumed; FragmentStatePagerAdapter destroys pages that leave the
        // cached range and rebuilds them through getItem.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.docs = docs;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        if (!TextUtils.isEmpty(docs.get(position).getYoutube_video_id())) {
            // Each page receives the whole list with its index, not just its own doc.
            return BookMarkNewsVideoDetailFragment.newInstance(position, docs);
        }
        return BookMarkNewsDetailFragment.newInstance(position, docs);
    }

    @Override
    public int getCount() {
        return docs.size();
    }
}
