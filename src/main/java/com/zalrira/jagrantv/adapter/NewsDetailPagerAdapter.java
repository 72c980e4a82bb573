/*
 * Creates one detail fragment per doc for a ViewPager: the video fragment for docs with a YouTube
 * id and the article fragment otherwise. Every page gets the same baseUrlFlag, an empty string,
 * and the full list with its index.
 */
package com.zalrira.jagrantv.adapter;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.zalrira.jagrantv.fragment.NewsDetailFragment;
import com.zalrira.jagrantv.fragment.NewsVideoDetailFragment;
import com.zalrira.jagrantv.model.home_json.videodetails.Doc;

import java.util.ArrayList;

/**
 * Pages through the docs of NewsDetailsActivity: a doc with a YouTube id gets the video detail
 * page, any other the article page.
 */
public class NewsDetailPagerAdapter extends FragmentStatePagerAdapter {

    private boolean baseUrlFlag;
    private ArrayList<Doc> docs;

    public NewsDetailPagerAdapter(FragmentManager fm, Context context, boolean baseUrlFlag, ArrayList<Doc> docs) {
        // Only the shown page is resumed; pages leaving the cached range are destroyed with saved
        // state and rebuilt through getItem.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.baseUrlFlag = baseUrlFlag;
        this.docs = docs;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        if (!TextUtils.isEmpty(docs.get(position).getYoutube_video_id())) {
            return NewsVideoDetailFragment.newInstance(position, baseUrlFlag, "", docs);
        }
        return NewsDetailFragment.newInstance(position, baseUrlFlag, "", docs);
    }

    @Override
    public int getCount() {
        // A null list yields no pages instead of an exception.
        return docs == null ? 0 : docs.size();
    }
}
