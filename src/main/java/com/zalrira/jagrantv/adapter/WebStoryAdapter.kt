/*
 * Binds a list of WebStory items into a RecyclerView, using one card layout for every row.
 * onCreateViewHolder inflates row_news_web_stories, and NewsViewHolder looks up the card's child
 * views once. onBindViewHolder then sizes the card by the type string, fills or hides the text,
 * loads the thumbnail with Picasso and sends image taps to the OnItemClickListener. The adapter
 * reads articleList directly, so the caller owns that list and must notify the adapter after
 * changing it.
 */
package com.zalrira.jagrantv.adapter

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.zalrira.jagrantv.R
import com.zalrira.jagrantv.model.WebStory
import com.squareup.picasso.Picasso

class WebStoryAdapter(
    private val mContext: Context,
    val articleList: ArrayList<WebStory>,
    var listener: OnItemClickListener,
    var type: String
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * This is the only view type, and getItemViewType returns it for every position, so
     * onCreateViewHolder ignores viewType.
     */
    private val VIEW_ITEM = 1

    override fun getItemViewType(position: Int): Int {
        return VIEW_ITEM
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.row_news_web_stories, parent, false)
        return NewsViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if (holder is NewsViewHolder) {
            val doc = articleList[position]
            // Cards fill the parent width by default. For the "Home" type they get a fixed width
            // from the two_hundred dimension, truncated to whole pixels by toInt, plus 15-pixel
            // side margins.
            var width = LinearLayout.LayoutParams.MATCH_PARENT
            if (type == "Home") {
                width = mContext.resources
                    .getDimension(R.dimen.two_hundred)
                    .toInt()
            }
            val params =
                RelativeLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT)
            if (type == "Home") {
                params.setMargins(15, 0, 15, 0)
            }
            holder.cv_webstory_parent.layoutParams = params
            // A null or empty title hides the view. The else branch sets visibility again because
            // a recycled holder keeps whatever state an earlier row left on it.
            if (doc.title == null || doc.title!!.isEmpty()) {
                holder.tvTitle.visibility = View.GONE
            } else {
                holder.tvTitle.text = doc.title
                holder.tvTitle.visibility = View.VISIBLE
            }
            if (doc.created_date == null || doc.created_date!!.isEmpty()) {
                holder.tv_time_webstory.visibility = View.GONE
            } else {
                holder.tv_time_webstory.text = doc.created_date
                holder.tv_time_webstory.setTextSize(
                    TypedValue.COMPLEX_UNIT_SP,
                    12f
                )
                holder.tv_time_webstory.typeface = Typeface.DEFAULT
                holder.tv_time_webstory.visibility = View.GONE
            }
            // A missing URL falls back to null, and Picasso then shows the placeholder image.
            val imgURL =
                if (doc.thumbnail_url == null || doc.thumbnail_url!!.isEmpty()) null else doc.thumbnail_url!!
            Picasso.get()
                .load(imgURL)
                .placeholder(R.mipmap.news_detail_image)
                .error(R.mipmap.news_detail_image)
                .into(holder.ivPhoto)
            // The lambda captures the item and position from this bind, so a tap reports the row
            // as it was when last bound.
            holder.ivPhoto.setOnClickListener { view: View? -> listener.onWebStoryClick(doc, position) }
            holder.ivPhoto.visibility = View.VISIBLE
        }
    }

    override fun getItemCount(): Int {
        return articleList.size
    }

    /**
     * Child views are looked up once per holder, so rebinding a recycled row does not search the
     * layout again.
     */
    inner class NewsViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        var tvTitle: TextView = v.findViewById(R.id.tv_title_webstory)
        var tv_time_webstory: TextView = v.findViewById(R.id.tv_time_webstory)
        var ivPhoto: ImageView = v.findViewById(R.id.iv_webstory)
        var cv_webstory_parent: CardView = v.findViewById(R.id.cv_webstory_parent)
    }

    /**
     * The host implements this to react to taps on a story's image; this adapter always passes the
     * bound, non-null WebStory.
     */
    interface OnItemClickListener {
        fun onWebStoryClick(doc: WebStory?, position: Int)
    }
}
