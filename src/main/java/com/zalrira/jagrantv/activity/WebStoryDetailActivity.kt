/*
 * Shows web stories, passed as a JSON string extra, in a swipeable pager that opens at the index
 * extra, and logs an analytics event with each shown story's English title. onCreate sets up the
 * window and shows a progress bar, then posts loadView 500 ms later on the main looper. loadView
 * parses the stories, attaches the adapter, and hides the progress bar. It then logs the first
 * page and installs the page listener that logs each later selection.
 */
package com.zalrira.jagrantv.activity

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.Window
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zalrira.jagrantv.R
import com.zalrira.jagrantv.adapter.WebStortDetailPagerAdapter
import com.zalrira.jagrantv.model.WebStory

class WebStoryDetailActivity : AppCompatActivity() {

    var mWebstories : ArrayList<WebStory>? = null
    var index :Int = 0
    var mContext : Context? = null
    private var mFirebaseAnalytics: FirebaseAnalytics? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Any exception during setup is swallowed, leaving the screen as far as it got.
        try {


                // requestFeature has to run before setContentView, since Android throws once
                // content has been added.
                this.window.requestFeature(Window.FEATURE_ACTION_BAR)

                val actionBar = supportActionBar
                actionBar?.hide()

                setContentView(R.layout.activity_webstory_detail)
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)
            val pgbar_webstory_detail = findViewById<ProgressBar>(R.id.pgbar_webstory_detail)
            if(pgbar_webstory_detail != null){
                pgbar_webstory_detail.visibility = View.VISIBLE
            }
                Handler(Looper.getMainLooper()).postDelayed({
                    loadView()
                }, 500)

        }
        catch (e : Exception){
        }
    }

    fun loadView(){

            if(intent != null){
                val webstories = intent.getStringExtra("webstories")
                index = intent.getIntExtra("index", 0)
                if(webstories != null && !webstories.isNullOrEmpty()){
                    // Gson builds an ArrayList for a List type, so the result fits mWebstories; a
                    // missing or empty extra leaves it null.
                    mWebstories = Gson().fromJson(webstories, object : TypeToken<List<WebStory?>?>() {}.getType())
                }

            mContext = this

            val vp_webstory_detail = findViewById<ViewPager>(R.id.vp_webstory_detail)
            if(vp_webstory_detail != null){
                var webStoryDetailPagerAdapter: WebStortDetailPagerAdapter? = null

                // With no stories the adapter stays null and the pager shows nothing;
                // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT keeps only the visible page's fragment
                // resumed.
                if(mWebstories != null) {
                    webStoryDetailPagerAdapter =
                        WebStortDetailPagerAdapter(supportFragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, mWebstories!!)
                }
                vp_webstory_detail.adapter = webStoryDetailPagerAdapter
            }

            if(vp_webstory_detail != null){
                // ViewPager clamps an out-of-range index to a valid page, but index itself keeps
                // the raw value.
                vp_webstory_detail.setCurrentItem(index)
            }

            if (vp_webstory_detail != null) {
                vp_webstory_detail?.offscreenPageLimit = 1
            }

            val pgbar_webstory_detail = findViewById<ProgressBar>(R.id.pgbar_webstory_detail)
            if(pgbar_webstory_detail != null){
                pgbar_webstory_detail.visibility = View.GONE
            }


            // The listener is added after setCurrentItem, so onPageSelected does not report the
            // first page, and it is logged here instead. For example, with 5 stories an index of 5
            // fails the size check and nothing is logged.
            if(mWebstories != null){
                if(mWebstories!!.isNotEmpty() && mWebstories!!.size > index){
                    val webStory = mWebstories!![index]
                    webStory.let {
                        val title_en = it?.title_en
                        if(title_en != null){
                            sendGA(title_en)
                        }
                    }
                }

            }
            }

        val vp_webstory_detail = findViewById<ViewPager>(R.id.vp_webstory_detail)
        if (vp_webstory_detail != null) {
            // Attached whenever the pager exists, even with no stories; each selection updates
            // index and logs that story's title if it is in range.
            vp_webstory_detail?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {}
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                }
                override fun onPageSelected(position: Int) {
                    index = position
                    if(mWebstories != null){
                        if(mWebstories!!.isNotEmpty() && mWebstories!!.size > index){
                            val webStory = mWebstories!![index]
                            webStory.let {
                                val title_en = it?.title_en
                                if(title_en != null){
                                    sendGA(title_en)
                                }
                            }
                        }
                    }
                }
            })
        }

    }

    /**
     * mFirebaseAnalytics is set in onCreate before loadView is posted, so the !! holds on this
     * path; every event uses the same name and fixed fields, and only eventCategory carries the
     * title.
     */
    fun sendGA(pageName:String){
        mFirebaseAnalytics!!.setCurrentScreen(this,"landingLoadMore", null)
        val params = Bundle()
        params.putString("eventCategory",pageName)
        params.putString("eventAction","Webstory-detail")
        params.putString("eventLabel","Web Story Swipe")
        params.putString("screenType","Webstory")
        params.putString("category","Webstory")
        params.putString("subCategory","Webstory")
        mFirebaseAnalytics!!.logEvent("Webstory",params)
        Log.i("GA:","category= "+pageName+"Action=Webstory-detail"+"Label=Web Story Swipe"+"screenType=Webstory")
    }
}
