/*
 * Inflates a menu row per AppCategory, fills its label and, when present, its icon through
 * Picasso. Taps are passed back through the onClick lambda the caller supplies.
 */
package com.zalrira.jagrantv.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.zalrira.jagrantv.R
import com.zalrira.jagrantv.model.home_json.AppCategory
import com.squareup.picasso.Picasso

/**
 * Menu rows of the last tab: the category icon and label; a tap calls onClick with the row's
 * category and position.
 */
class CustomAdapter(
    private val activity: FragmentActivity?,
    private val list: ArrayList<AppCategory>,
    private val onClick: (AppCategory, Int) -> Unit
) : RecyclerView.Adapter<CustomAdapter.MenuViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.row_menu_category, parent, false)
        return MenuViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: MenuViewHolder, position: Int) {
        val item = list[position]
        holder.tvLabel.text = item.label
        // A null or empty icon URL skips the load; the label is still set.
        if (!item.icon_url.isNullOrEmpty()) {
            Picasso.get().load(item.icon_url).into(holder.ivIcon)
        }
        // The lambda captures the item and the position at bind time.
        holder.itemView.setOnClickListener { onClick(item, position) }
    }

    override fun getItemCount(): Int {
        // The count reads the caller's list directly, so changes to that list show only after the
        // adapter is notified.
        return list.size
    }

    /**
     * Holds the icon and label views, found once per inflated row and reused on every rebind.
     */
    inner class MenuViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        var ivIcon: ImageView = v.findViewById(R.id.menu_iv_icon)
        var tvLabel: TextView = v.findViewById(R.id.menu_tv_label)
    }
}
