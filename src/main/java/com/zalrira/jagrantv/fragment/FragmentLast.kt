/*
 * Builds a menu screen listing the app categories from the shared videos response, with rate,
 * notification, bookmark and share shortcuts and a version label. onViewCreated copies the
 * categories from Singleton into menu, hands them to CustomAdapter and binds the click handlers.
 * The first four rows post an Event on the default EventBus. Later rows open
 * ActivityOtherCategories with that category's subcategories as JSON and log a Firebase Analytics
 * landing event. The analytics instance is set before any row exists, so sendLandingGA can rely on
 * it.
 */
package com.zalrira.jagrantv.fragment

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import com.zalrira.jagrantv.R
import com.zalrira.jagrantv.Singleton
import com.zalrira.jagrantv.activity.ActivityOtherCategories
import com.zalrira.jagrantv.activity.BookmarksActivity
import com.zalrira.jagrantv.activity.NotificationCenter
import com.zalrira.jagrantv.adapter.CustomAdapter
import com.zalrira.jagrantv.event.Event
import com.zalrira.jagrantv.model.home_json.AppCategory
import com.zalrira.jagrantv.model.home_json.Sub
import com.zalrira.jagrantv.util.Utils

import org.greenrobot.eventbus.EventBus

class FragmentLast : Fragment() {

    /**
     * These are the category rows the adapter shows; the click handler also reads a row's label
     * from here by index.
     */
    private val menu = ArrayList<AppCategory>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_last, container, false)
    }

    /**
     * This is assigned at the start of onViewCreated, and because it is lateinit, any read before
     * that throws.
     */
    private lateinit var mFirebaseAnalytics: FirebaseAnalytics

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)
        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity!!)
        val recyclerView = view.findViewById<RecyclerView>(R.id.fragment_last_recycler_view)

        // If there is no videos response, the menu stays empty and no rows are shown. A view made
        // again for a kept fragment starts from an empty list, so no row shows twice.
        menu.clear()
        if (Singleton.getInstance()?.videosResponse != null) {

           Singleton.getInstance()!!.videosResponse!!.videos.appCategorys.forEach {
               menu.add(it)
            }
        }
        // Routing by position, for example with six categories: positions 0 to 3 post an Event
        // whose tabPosition equals the row. Position 5 sends appCategorys[5].sub as JSON with
        // menu[5].label as categoryName. Any other index does nothing.
        val adapter = CustomAdapter(activity, menu) { _, position ->
            val sizeOfCategory =
                Singleton.getInstance()!!.videosResponse!!.videos.appCategorys.size
            if (position in 0..3) {
                val event = Event()
                event.tabPosition = position
                EventBus.getDefault().post(event)
            } else if (sizeOfCategory >= 5 && position >= 4 && position < sizeOfCategory) {
                val subCategories: List<Sub> = Singleton.getInstance()!!.videosResponse!!
                    .videos.appCategorys[position].sub
                // Subcategories travel as a Gson JSON string in the "list" extra, for the opened
                // activity to parse back into a list of Sub.
                val json = Gson().toJson(subCategories)
                val categoryName = menu[position].label
                sendLandingGA(categoryName)
                startActivity(
                    Intent(
                        activity,
                        ActivityOtherCategories::class.java
                    ).putExtra("list", json).putExtra("categoryName", categoryName)
                )
            }
        }
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = adapter

        // Each shortcut row opens its screen or calls its Utils helper on tap; the lambdas ignore
        // their view argument.
        requireView().findViewById<LinearLayout>(R.id.container_rate).setOnClickListener { view ->
            Utils.rateApp(activity)
        }
        requireView().findViewById<LinearLayout>(R.id.container_notification)
            .setOnClickListener { view ->
                startActivity(Intent(activity, NotificationCenter::class.java))
            }
        requireView().findViewById<LinearLayout>(R.id.container_bookmark)
            .setOnClickListener { view ->
                startActivity(Intent(activity, BookmarksActivity::class.java))
            }
        requireView().findViewById<LinearLayout>(R.id.container_share).setOnClickListener { view ->
            Utils.shareApp(activity)
        }
        // The label joins the app name with fixed text, giving for example "<app name> - Version -
        // 2.1.5".
        requireView().findViewById<TextView>(R.id.app_version).text =
            getString(R.string.app_name) + " - Version - 2.1.5"


    }

    /**
     * Marks the current screen as Landing, then logs a Landing event. Its eventCategory is the
     * tapped label and its other fields are fixed values. A matching line also goes to logcat.
     */
    private fun sendLandingGA(categoryName: String) {
        mFirebaseAnalytics.setCurrentScreen(activity!!, "Landing", null /* class override */)
        val params = Bundle()
        params.putString("eventCategory", categoryName)
        params.putString("eventAction", "navigation")
        params.putString("eventLabel", "Browse")
        params.putString("screenType", "Listing")
        params.putString("category", "Home")
        mFirebaseAnalytics.logEvent("Landing", params)

        Log.i("GA:","category= $categoryName" + "Action=navigationLabel=BrowsescreenType=Listing")
    }

    companion object {
        /**
         * Returns a fresh fragment with no arguments set.
         */
        internal fun newInstance(): FragmentLast {
            return FragmentLast()
        }
    }

}
