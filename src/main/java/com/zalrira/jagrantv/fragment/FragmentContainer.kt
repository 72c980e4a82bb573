/*
 * Shows a row of tabs linked to a ViewPager, with one page per video category from `Singleton`'s
 * `videosResponse` and a final menu page. `onViewCreated` works out `noOfTabs` as the category
 * count plus one, capped at 5, then builds `TabAdapter` and links the tabs to the pager. Selecting
 * a tab logs a Firebase "Landing" event and then calls `createTabItemViewSelected`, which redraws
 * every tab: yellow text for the selected tab, white for the rest, with category icons loaded by
 * Picasso and a default icon URL used when a load fails. While the fragment is started, it is
 * registered on the default EventBus, and each `Event` moves the pager to the tab position that
 * event carries. The tab listener, the redraw loop and the adapter all depend on `noOfTabs`
 * counting the menu page as the last position.
 */
package com.zalrira.jagrantv.fragment

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.google.firebase.analytics.FirebaseAnalytics
import com.zalrira.jagrantv.R
import com.zalrira.jagrantv.Singleton
import com.zalrira.jagrantv.activity.ActivityVoiceSearch
import com.zalrira.jagrantv.activity.NotificationCenter
import com.zalrira.jagrantv.event.Event
import com.zalrira.jagrantv.util.AdmobInterstitial
import com.zalrira.jagrantv.util.Constant
import com.zalrira.jagrantv.util.Helper
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Reads the category data from `Singleton` each time instead of keeping its own copy, so tab
 * labels, icons and pages reflect whatever `videosResponse` holds at the moment each one is read.
 */
class FragmentContainer : Fragment() {
    private var tabLayout: TabLayout? = null
    private var pager: ViewPager? = null
    /**
     * Stays 0 when `videosResponse` is null or has no categories, which leaves the pager with no
     * pages; otherwise it ranges from 2 to 5 and its last index is the menu page.
     */
    var noOfTabs = 0
    private var tabAdapter: TabAdapter? = null
    private val TAG = "FragmentContainer"
    /**
     * Default icon that every Picasso `onError` callback below loads when a category's own
     * `icon_url` fails.
     */
    private var icon= "https://images.example/app_images/icon/480/Home.png"

    private lateinit var mFirebaseAnalytics: FirebaseAnalytics
    /**
     * Filled with the labels of at most the first three categories.
     */
    private var mTabList = ArrayList<String>()


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(
            R.layout.fragment_container, container, false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must run before any call to `sendLandingGA`, because `mFirebaseAnalytics` is lateinit
        // and reading it earlier throws. `activity!!` throws if the fragment is not attached.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity!!)


        tabLayout = view.findViewById(R.id.tabLayout)


        // Registered before `setupWithViewPager` creates any tabs, so it is already in place for
        // every later selection.
        tabLayout!!.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // The last position is the menu tab, so it is logged under a fixed name instead of
                // a category label.
                if (tab.position != noOfTabs - 1) {
                    // The category label is looked up by tab position, which matches
                    // `appCategorys` because the adapter maps position n to `appCategorys[n]` for
                    // every page except the last.
                    if (Singleton.getInstance()!!.videosResponse != null) {
                        val label =
                            Singleton.getInstance()!!.videosResponse!!.videos.appCategorys[tab.position].label
                        sendLandingGA(label)
                    } else {
                        sendLandingGA("")
                    }
                }else{
                    sendLandingGA("CategorySideMenu")
                }

                // Runs after logging on every selection, so all tab views are rebuilt each time
                // the user switches tabs.
                createTabItemViewSelected(tab.position)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })

        pager = view.findViewById(R.id.pager)

        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        toolbar.inflateMenu(R.menu.menu_search)
        // The search item opens voice search and every other menu item opens the notification
        // center. Returning false leaves the click marked as not consumed.
        toolbar.setOnMenuItemClickListener { item ->
            if (item.itemId == R.id.acction_search) {
                startActivity(Intent(activity, ActivityVoiceSearch::class.java))
            } else {
                startActivity(Intent(activity, NotificationCenter::class.java))

            }
            false
        }
        toolbar.setNavigationIcon(R.drawable.zalrira_logo)
        // The logo navigation icon only shows a toast and does not navigate anywhere.
        toolbar.setNavigationOnClickListener { Toast.makeText(activity, "Back clicked!", Toast.LENGTH_SHORT).show() }

        if (Singleton.getInstance()!!.videosResponse != null) {
            if (Singleton.getInstance()!!.videosResponse!!.videos.appCategorys.size > 0) {
                // One extra tab for the menu page
                noOfTabs = Singleton.getInstance()!!.videosResponse!!.videos.appCategorys.size + 1


                // Reads indexes 0 to 2, or fewer when fewer categories exist.
                for (i in 0..minOf(2, Singleton.getInstance()!!.videosResponse!!.videos.appCategorys.size - 1)) {
                    mTabList.add(Singleton.getInstance()!!.videosResponse!!.videos.appCategorys[i].label)


                }

                // Example: 7 categories give 8, which is capped to 5, so pages 0 to 3 show
                // categories 0 to 3, page 4 is the menu, and categories 4 to 6 get no tab.
                if (noOfTabs > 5) {
                    noOfTabs =5
                }


                Log.e(TAG, "No. of Tabs - $noOfTabs")
            }
        }

        // The adapter keeps its own copy of `noOfTabs` from this moment, so changing the field
        // later does not change the page count.
        tabAdapter = TabAdapter(childFragmentManager, noOfTabs)
        pager!!.adapter = tabAdapter
        // Tabs are created from the adapter's count. `TabAdapter` supplies no page titles, so the
        // tabs carry no text until `createTabItemViewSelected` gives them custom views.
        tabLayout!!.setupWithViewPager(pager)
        // Keeps every page alive. With 5 tabs that means 4 off-screen pages. With 0 tabs the value
        // is -1, and ViewPager raises any value below 1 to 1.
        pager!!.offscreenPageLimit = noOfTabs - 1

    }

    // Highlights the tab at the given position and draws the others as unselected;
    // a category icon that fails to load falls back to the default icon.
    private fun createTabItemViewSelected(position: Int) {

        // Draws every tab; the last one is the menu tab, which has no category.
        for (i in 0 until noOfTabs) {

            // `getOrNull` gives null for the menu index, which lies one past the last category,
            // instead of throwing, so `icon_url` and `label` may be null there.
            val icon_url =
                Singleton.getInstance()!!.videosResponse!!.videos.appCategorys.getOrNull(i)?.icon_url
            val label = Singleton.getInstance()!!.videosResponse!!.videos.appCategorys.getOrNull(i)?.label

            if (position == i) {
                // Selecting position 1 shows an interstitial ad, but only when the device is
                // connected and the ad unit string is non-empty and not "N/A"; otherwise it only
                // logs.
                if (position == 1) {
                    if (Helper.isConnected(context) && !TextUtils.isEmpty(Constant.Zero_Position_320_480) &&
                        !Constant.Zero_Position_320_480.equals("N/A", ignoreCase = true)
                    ) {
                        AdmobInterstitial.floatShow(activity, Constant.Zero_Position_320_480)
                    } else {
                        Log.e(TAG, "Ad didn't load.")
                    }
                }
                // The view is null the first time a tab is drawn, so the else branch inflates one.
                val cv = tabLayout!!.getTabAt(position)!!.customView
                if (cv != null) {

                    val layout = cv.findViewById<LinearLayout>(R.id.tab_item_lv_category)
                    val params = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT
                    )
                    // Replaces the item's layout params so that it fills the whole tab.
                    layout.layoutParams = params


                    val iv = cv.findViewById<ImageView>(R.id.tab_item_iv_category_icon)




                    val tv = cv.findViewById<TextView>(R.id.tab_item_tv_category_name)
                    // Index 2 gets a white tint on its icon. The last index is the menu tab with a
                    // local drawable and the menu string. All other indexes show the category label and
                    // icon.
                    when (i) {
                        // Branches are tried in order. With exactly 3 tabs, index 2 is also the
                        // menu index, and this branch wins, so that tab gets a category label and
                        // icon instead of the menu drawable.
                        2 -> {

                            // Layout params are in pixels, so the icon is 50 by 50 px whatever the
                            // screen density.
                            iv.layoutParams.width = 50
                            iv.layoutParams.height = 50


                            tv.text = label
                            // Only the selected index 2 gets both a white multiply filter and a
                            // white tint list; the unselected branches set neither.
                            iv.setColorFilter(ContextCompat.getColor(activity!!, R.color.colorWhite), PorterDuff.Mode.MULTIPLY);
                            tv.setTextColor(ContextCompat.getColor(activity!!, R.color.colorYellow))

                            iv.imageTintList =
                                ColorStateList.valueOf(ContextCompat.getColor(activity!!,R.color.colorWhite))
                            // The callback's onError runs only when the category icon fails, and
                            // then loads the default icon into the same view.
                            Picasso.get().load(icon_url).fit().into(iv, object : Callback {
                                override fun onSuccess() {}
                                override fun onError(e: Exception?) {
                                    Picasso.get().load(icon).fit().into(iv)
                                }
                            })


                            // Assigns the tab the same view it already holds, since `cv` came from
                            // this tab.
                            tabLayout!!.getTabAt(i)!!.customView = cv



                        }
                        // The menu page uses a local drawable, which also serves as the
                        // placeholder and the error image, so it never falls back to the default
                        // icon URL.
                        noOfTabs - 1 -> {

                            iv.layoutParams.width = 50
                            iv.layoutParams.height = 50

                            tv.text = getString(R.string.menu)


                            Picasso.get().load(R.drawable.menu_icon_selected)
                                .placeholder(ContextCompat.getDrawable(context!!,R.drawable.menu_icon_selected)!!)
                                .error(ContextCompat.getDrawable(context!!,R.drawable.menu_icon_selected)!!)
                                .into(iv)



                            tv.setTextColor(ContextCompat.getColor(activity!!, R.color.colorYellow))


                            tabLayout!!.getTabAt(i)!!.customView = cv

                        }

                        else -> {

                            iv.layoutParams.width = 50
                            iv.layoutParams.height = 50

                            tv.text = label


                            Picasso.get().load(icon_url).fit().into(iv, object : Callback {
                                override fun onSuccess() {}
                                override fun onError(e: Exception?) {
                                    Picasso.get().load(icon).fit().into(iv)
                                }
                            })

                            tv.setTextColor(ContextCompat.getColor(activity!!, R.color.colorYellow))



                            tabLayout!!.getTabAt(i)!!.customView = cv

                        }
                    }
                } else {
                    // Inflated without a parent, so the params set just below decide how the item
                    // is laid out.
                    val v = LayoutInflater.from(context).inflate(R.layout.tab_item, null)!!


                    val layout = v.findViewById<LinearLayout>(R.id.tab_item_lv_category)
                    val params = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT
                    )
                    layout.layoutParams = params

                    val iv = v.findViewById<ImageView>(R.id.tab_item_iv_category_icon)
                    val tv = v.findViewById<TextView>(R.id.tab_item_tv_category_name)




                    when (i) {
                        2 -> {

                            iv.layoutParams.width = 50
                            iv.layoutParams.height = 50



                            tv.text = label


                            iv.setColorFilter(ContextCompat.getColor(activity!!, R.color.colorWhite), PorterDuff.Mode.MULTIPLY);
                            tv.setTextColor(ContextCompat.getColor(activity!!, R.color.colorYellow))


                            iv.imageTintList =
                                ColorStateList.valueOf(ContextCompat.getColor(activity!!,R.color.colorWhite))
                            Picasso.get().load(icon_url).fit().into(iv, object : Callback {
                                override fun onSuccess() {}
                                override fun onError(e: Exception?) {
                                    Picasso.get().load(icon).fit().into(iv)
                                }
                            })


                            tabLayout!!.getTabAt(i)!!.customView = v

                        }
                        noOfTabs - 1 -> {

                            iv.layoutParams.width = 50
                            iv.layoutParams.height = 50

                            tv.text = getString(R.string.menu)


                            Picasso.get().load(R.drawable.menu_icon_selected)
                                .placeholder(ContextCompat.getDrawable(context!!,R.drawable.menu_icon_selected)!!)
                                .error(ContextCompat.getDrawable(context!!,R.drawable.menu_icon_selected)!!)
                                .into(iv)



                            tv.setTextColor(ContextCompat.getColor(activity!!, R.color.colorYellow))


                            tabLayout!!.getTabAt(i)!!.customView = v

                        }

                        else -> {

                            iv.layoutParams.width = 50
                            iv.layoutParams.height = 50

                            tv.text = label


                            Picasso.get().load(icon_url).fit().into(iv, object : Callback {
                                override fun onSuccess() {}
                                override fun onError(e: Exception?) {
                                    Picasso.get().load(icon).fit().into(iv)
                                }
                            })

                            tv.setTextColor(ContextCompat.getColor(activity!!, R.color.colorYellow))


                            tabLayout!!.getTabAt(i)!!.customView = v

                        }


                    }

                }


            } else {

                // The unselected branches set no color filter or tint. A filter or tint that the
                // selected index 2 put on a reused image view therefore stays in place after that
                // tab is deselected.
                val cv = tabLayout!!.getTabAt(i)!!.customView
                if (cv != null) {

                    val layout = cv.findViewById<LinearLayout>(R.id.tab_item_lv_category)
                    val params = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT
                    )
                    layout.layoutParams = params



                    val iv = cv.findViewById<ImageView>(R.id.tab_item_iv_category_icon)
                    val tv = cv.findViewById<TextView>(R.id.tab_item_tv_category_name)
                    when (i) {
                        2 -> {

                            iv.layoutParams.width = 50
                            iv.layoutParams.height = 50


                            tv.text = label


                            Picasso.get().load(icon_url).fit().into(iv, object : Callback {
                                override fun onSuccess() {}
                                override fun onError(e: Exception?) {
                                    Picasso.get().load(icon).fit().into(iv)
                                }
                            })

                            tv.setTextColor(ContextCompat.getColor(activity!!, R.color.colorWhite))


                            tabLayout!!.getTabAt(i)!!.customView = cv

                        }
                        noOfTabs - 1 -> {

                            iv.layoutParams.width = 50
                            iv.layoutParams.height = 50

                            tv.text = getString(R.string.menu)


                            Picasso.get().load(R.drawable.menu_icon_selected)
                                .placeholder(ContextCompat.getDrawable(context!!,R.drawable.menu_icon_selected)!!)
                                .error(ContextCompat.getDrawable(context!!,R.drawable.menu_icon_selected)!!)
                                .into(iv)


                            tv.setTextColor(ContextCompat.getColor(activity!!, R.color.colorWhite))


                            tabLayout!!.getTabAt(i)!!.customView = cv

                        }

                        else -> {

                            iv.layoutParams.width = 50
                            iv.layoutParams.height = 50

                            tv.text = label

                            tv.setTextColor(ContextCompat.getColor(activity!!, R.color.colorWhite))


                            Picasso.get().load(icon_url).fit().into(iv, object : Callback {
                                override fun onSuccess() {}
                                override fun onError(e: Exception?) {
                                    Picasso.get().load(icon).fit().into(iv)
                                }
                            })

                            tabLayout!!.getTabAt(i)!!.customView = cv

                        }
                    }
                } else {
                    // Builds a first-time view for an unselected tab, using the same layout as the
                    // selected case but with white text.
                    val v = LayoutInflater.from(context).inflate(R.layout.tab_item, null)


                    val layout = v.findViewById<LinearLayout>(R.id.tab_item_lv_category)
                    val params = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT
                    )
                    layout.layoutParams = params

                    val iv = v.findViewById<ImageView>(R.id.tab_item_iv_category_icon)
                    val tv = v.findViewById<TextView>(R.id.tab_item_tv_category_name)


                    when (i) {
                        2 -> {

                            iv.layoutParams.width = 50
                            iv.layoutParams.height = 50

                            tv.text = label


                            Picasso.get().load(icon_url).fit().into(iv, object : Callback {
                                override fun onSuccess() {}
                                override fun onError(e: Exception?) {
                                    Picasso.get().load(icon).fit().into(iv)
                                }
                            })


                            tv.setTextColor(ContextCompat.getColor(activity!!, R.color.colorWhite))




                            tabLayout!!.getTabAt(i)!!.customView = v

                        }
                        noOfTabs - 1 -> {

                            iv.layoutParams.width = 50
                            iv.layoutParams.height = 50

                            tv.text = getString(R.string.menu)



                            Picasso.get().load(R.drawable.menu_icon_selected)
                                .placeholder(ContextCompat.getDrawable(context!!,R.drawable.menu_icon_selected)!!)
                                .error(ContextCompat.getDrawable(context!!,R.drawable.menu_icon_selected)!!)
                                .into(iv)



                            tv.setTextColor(ContextCompat.getColor(activity!!, R.color.colorWhite))


                            tabLayout!!.getTabAt(i)!!.customView = v

                        }

                        else -> {

                            iv.layoutParams.width = 50
                            iv.layoutParams.height = 50

                            tv.text = label

                            Picasso.get().load(icon_url).fit().into(iv, object : Callback {
                                override fun onSuccess() {}
                                override fun onError(e: Exception?) {
                                    Picasso.get().load(icon).fit().into(iv)
                                }
                            })

                            tv.setTextColor(ContextCompat.getColor(activity!!, R.color.colorWhite))

                            tabLayout!!.getTabAt(i)!!.customView = v

                        }

                    }

                }
            }
        }
    }


    /**
     * Its `noOfTabs` is a separate property that hides the fragment's field of the same name
     * inside this class.
     */
    inner class TabAdapter(fm: FragmentManager, var noOfTabs: Int) :
        FragmentPagerAdapter(fm) {

        override fun getItem(position: Int): Fragment {

            // Example: with `noOfTabs` = 5, positions 0 to 3 get a `MainFragment` built from
            // `appCategorys[position].sub`, and position 4 gets `FragmentLast`.
            // `FragmentPagerAdapter` calls this only when no fragment for that position is already
            // held by the `FragmentManager`.
            return if (position < noOfTabs - 1) {
                MainFragment.newInstance(
                    Singleton.getInstance()!!.videosResponse!!.videos.appCategorys[position].sub
                )
            } else {
                FragmentLast.newInstance()
            }
        }

        override fun getCount(): Int {
            return noOfTabs
        }
    }

    companion object {

        fun newInstance(): FragmentContainer {
            return FragmentContainer()
        }

    }

    /**
     * Sets the current screen to "Landing", then logs a "Landing" event in which only
     * `eventCategory` varies; every other parameter is fixed.
     */
    fun sendLandingGA(categoryName: String) {
        mFirebaseAnalytics.setCurrentScreen(activity!!, "Landing", null)
        val params = Bundle()
        params.putString("eventCategory", categoryName)
        params.putString("eventAction", "footer")
        params.putString("eventLabel", "Browse")
        params.putString("screenType", "Listing")
        params.putString("category", "Home")
        mFirebaseAnalytics.logEvent("Landing", params)
        // The parts are joined without separators, so a category "X" gives
        // "category=XAction=footerLabel=BrowsescreenType=Listing".
        Log.i("GA:", "category=" + categoryName + "Action=footer" + "Label=" + "Browse" + "screenType=Listing")


    }

    override fun onStart() {
        super.onStart()
        // Registration is paired with `unregister` in `onStop`, so the fragment receives events
        // only while it is started. Registering it twice would make EventBus throw.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun onEvent(event: Event) {

        // `pager` is set in `onViewCreated`, which runs before `onStart` registers the fragment,
        // so it is already set whenever an event arrives.
        pager!!.setCurrentItem(event.getTabPosition(), true)

    }
}
