/*
 * Builds one pager page per Doc, with a reformatted creation date, the headline, a YouTube
 * thumbnail and a category label taken from the cached Singleton home response. Clicking a page
 * stores a copy of the whole list in Singleton.videodocs and opens NewsDetailsActivity with only
 * the position, so the detail screen must read the list from the singleton. The inflated view
 * itself is the page key: instantiateItem adds and returns it, isViewFromObject compares it by
 * identity, and destroyItem removes it.
 */
package com.zalrira.jagrantv.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.PagerAdapter

import com.zalrira.jagrantv.R
import com.zalrira.jagrantv.Singleton
import com.zalrira.jagrantv.activity.NewsDetailsActivity
import com.zalrira.jagrantv.model.home_json.videodetails.Doc
import com.squareup.picasso.Picasso

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class FeaturedVideoViewPagerAdapter(private val mContext: Context, private val docsArrayList: List<Doc>) : PagerAdapter() {

    override fun getCount(): Int {
        return docsArrayList.size
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val layoutInflater = LayoutInflater.from(mContext)
        val view = layoutInflater.inflate(R.layout.featured_pager, container, false)


        val inputPattern = "yyyy-MM-dd hh:mm:ss"
        val outputPattern = "dd, MMM, yyyy"
        var date: Date? = null
        // The parser uses the device's default locale and time zone, and its pattern uses the
        // 12-hour hour field.
        val parser = SimpleDateFormat(inputPattern)
        try {
            // A parse failure is caught and printed, which leaves date null.
            date = parser.parse(docsArrayList.get(position).creationDate)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val formatter = SimpleDateFormat(outputPattern, Locale.ENGLISH)
        // Output is shown in IST while input was read in the default zone, so the displayed day
        // can shift near midnight. A missing or malformed date leaves the time empty.
        formatter.timeZone = TimeZone.getTimeZone("IST")
        val formattedDate = if (date != null) formatter.format(date) else ""
        println(formattedDate)

        val time = view.findViewById<TextView>(R.id.tv_time)
        val category = view.findViewById<TextView>(R.id.tv_category)
        val title = view.findViewById<TextView>(R.id.tv_title)
        val image = view.findViewById<ImageView>(R.id.iv_video)
        val play_btn = view.findViewById<ImageView>(R.id.play_button)

        time.text = formattedDate
        // Every page gets the same label, the first sub-entry of the first app category. The !!
        // calls need a cached response with at least one category and one sub-entry.
        category.text = Singleton.getInstance()!!.videosResponse!!.videos.appCategorys[0].sub[0].sub_label
        title.text = docsArrayList.get(position).headline


        // Thumbnail address built from the video id in YouTube's medium-quality image form.
        val imageURL = "https://img.youtube.com/vi/" + docsArrayList.get(position).youtube_video_id + "/mqdefault.jpg"

        // The play icon shows only for docs of type "featured_video".
        if (docsArrayList.get(position).type == "featured_video") {
            play_btn.visibility = View.VISIBLE
        } else {
            play_btn.visibility = View.GONE
        }
        // The same drawable serves as both placeholder and error image.
        Picasso.get().load(imageURL)
                .placeholder(mContext.resources.getDrawable(R.mipmap.news_detail_image, null))
                .error(mContext.resources.getDrawable(R.mipmap.news_detail_image, null))
                .into(image)


        view.setOnClickListener {
            val intent = Intent(mContext, NewsDetailsActivity::class.java)
            intent.putExtra("title", "Featured")
            // A fresh ArrayList copy of every doc is stored, and not the adapter's own list.
            val mFeedsList: ArrayList<Doc> = ArrayList()
            mFeedsList.addAll(docsArrayList)
            Singleton.getInstance()?.videodocs=mFeedsList
            intent.putExtra("position", position)
            mContext.startActivity(intent)
        }

        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // The cast expects the root of featured_pager to be a ConstraintLayout, or a
        // ClassCastException is thrown.
        container.removeView(`object` as ConstraintLayout)
    }
}
