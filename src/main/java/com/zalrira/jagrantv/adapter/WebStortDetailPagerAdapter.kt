/*
 * Pages story details: each page is a WebstoryDetailFragment made from the full list and its own
 * index. The count is the list size, or 0 when the list is null or empty.
 */
package com.zalrira.jagrantv.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.zalrira.jagrantv.fragment.WebstoryDetailFragment
import com.zalrira.jagrantv.model.WebStory

import java.util.ArrayList

class WebStortDetailPagerAdapter(fm: FragmentManager, behavior:Int,mFeedList:ArrayList<WebStory>) : FragmentStatePagerAdapter(fm,behavior) {
    private var mWebstories: ArrayList<WebStory>? = mFeedList

    override fun getItem(position: Int): Fragment {
        return WebstoryDetailFragment().newInstance(mWebstories!!,position)

    }
    override fun getCount(): Int {
        var count = 0
        if (!mWebstories.isNullOrEmpty()) {
            count = mWebstories?.size!!
        }
        return count
    }

}
