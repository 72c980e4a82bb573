/*
 * Shows a two-column grid of web stories that loads page by page from a remote feed. onCreate
 * reads the sub_key and design_type extras, wires the back button and starts the first request
 * through checkInternetAndCallApi. Each success response appends the usable stories to
 * objectArrayList and advances cp. The first success builds the list view through
 * bindDataToRecyclerView, whose scroll listener then requests later pages while the loading flag
 * blocks repeat requests. Tapping a story sends the whole loaded list as JSON, with the tapped
 * index, to WebStoryDetailActivity.
 */
package com.zalrira.jagrantv.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ProgressBar
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.zalrira.jagrantv.R
import com.zalrira.jagrantv.Singleton
import com.zalrira.jagrantv.adapter.WebStoryAdapter
import com.zalrira.jagrantv.model.WebStory
import com.zalrira.jagrantv.model.Webstorydata
import com.zalrira.jagrantv.model.home_json.AppCategory
import com.zalrira.jagrantv.model.home_json.Videos
import com.zalrira.jagrantv.retrofit.DocsApi
import com.zalrira.jagrantv.retrofit.NetworkCallHandler
import com.zalrira.jagrantv.retrofit.NetworkCallInterface
import com.zalrira.jagrantv.retrofit.RestHttpApiClient
import com.zalrira.jagrantv.util.GridSpacesItemDecoration
import com.zalrira.jagrantv.util.Helper

class WebStoryhomeActivity : AppCompatActivity(){
    private  val TAG = "WebStoryhomeActivity"
    var mCategory: AppCategory? = null

    private var adapter: WebStoryAdapter? = null

    var loading: Boolean = false

    /**
     * Filled from intent extras in onCreate, and null when the extra is absent; subKey becomes
     * part of every request path.
     */
    var subKey:String? = ""
    var designType:String? = ""

    private var mHomeJSON: Videos? = null

    /**
     * Page number appended to the request path. It starts at 1 and rises only after a response
     * that passes the 1004 check.
     */
    var cp = 1

    /**
     * The rows the grid shows. The same list is handed to WebStoryAdapter and appended to in
     * place, so adding items and then notifying the adapter is enough to show a new page.
     */
    var objectArrayList: ArrayList<WebStory> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_webstory_home)
        // Read from the cached Singleton response, and null when nothing is cached there.
        mHomeJSON = Singleton.getInstance()?.videosResponse?.videos
        if (intent != null) {
            subKey = intent?.getStringExtra("sub_key")
            designType = intent?.getStringExtra("design_type")

        }

        val btn_back_webstory_home: AppCompatButton? = findViewById(R.id.btn_back_webstory_home)
        btn_back_webstory_home!!.text="Webstory"
        btn_back_webstory_home?.setOnClickListener {
            onBackPressed()
        }

        checkInternetAndCallApi()
        sendGA()
    }

    override fun onBackPressed() {
        super.onBackPressed()
      finish()
    }


    /**
     * Fetches the feed when online, otherwise shows a no-internet toast
     */
    private fun checkInternetAndCallApi() {
        if (Helper.isConnected(this@WebStoryhomeActivity)) {
            getFeedFromServer()
        } else {
            Toast.makeText(this@WebStoryhomeActivity, R.string.No_internet, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Requests the next page of web stories and appends them to the list
     */
    private fun getFeedFromServer() {
        val apiInterface: DocsApi
        val doc_url: String
        // The path is the prefix, then subKey, then the page number with no separator, so subKey
        // "abc/" with cp 2 gives "/vapi/mapp/ampstories/abc/2".
        doc_url = if(designType.equals("webstory") && subKey?.length!=0) {
            "/vapi/mapp/ampstories/"+ subKey+cp
        } else {
            "/vapi/mapp/ampstories/"+ subKey+cp
        }
        apiInterface = RestHttpApiClient.getClient("https://appfeeds.example").create(DocsApi::class.java)
        val call = apiInterface.getWebstorydata(doc_url)
        Log.e("Url::", "https://appfeeds.example" + doc_url)
        // The handler is given 1004 as its expected code, and onResponse checks the same code
        // before casting the response to Webstorydata.
        val networkCallHandler = NetworkCallHandler(this@WebStoryhomeActivity.application, object : NetworkCallInterface {
            override fun onResponse(response: Any?, responseCode: Int, data: Bundle?) {
                if (response != null && responseCode == 1004) {
                    val feeddata = response as Webstorydata
                    // Start index for the insert notice: with 10 rows held and 8 new valid
                    // stories, the adapter is told about 8 rows inserted at position 10.
                    val sizeBefore = objectArrayList.size
                    if (!feeddata.web_stroies.isNullOrEmpty()) {
                        for (i in 0 until feeddata.web_stroies!!.size) {
                            // Null entries and entries whose URL equals the empty string are
                            // skipped. A null URL passes this check, and the click handler below
                            // ignores it.
                            if (feeddata.web_stroies?.get(i) != null&&(feeddata.web_stroies?.get(i))!!.webstory_url!="") {
                                objectArrayList.add(feeddata.web_stroies!!.get(i))
                            }
                        }
                    }
                    // The RecyclerView and its scroll listener are set up once, on the first
                    // successful page. Later pages only notify the existing adapter of the rows
                    // they added.
                    if (adapter == null) {
                           bindDataToRecyclerView()
                    } else {
                        adapter?.notifyItemRangeInserted(sizeBefore, objectArrayList.size - sizeBefore)
                    }
                    cp++

                }
                // Clears the flag set by the scroll listener so the next page can be requested.
                // onFailure clears it too, so a later scroll asks for the same page again.
                loading = false
                // Hidden whether or not the response carried data.
                findViewById<ProgressBar?>(R.id.pbar_webstory_home)?.visibility = View.GONE
            }

            override fun onFailure(response: Any?, responseCode: Int, data: Bundle?) {
                loading = false
                findViewById<ProgressBar>(R.id.pbar_webstory_home).visibility = View.GONE
            }
        }, 1004)
        networkCallHandler.callToServerForData(call, null)
    }

    /**
     * Sets up a 2-column grid with 30-unit spacing, attaches an adapter over objectArrayList, adds
     * the paging listener and hides the progress bar. Each call adds another decoration and
     * another listener, so the caller runs it only while adapter is null.
     */
    fun bindDataToRecyclerView(){
        val rv_webstory_home: RecyclerView? = findViewById(R.id.rv_webstory_home)
        rv_webstory_home?.setLayoutManager(GridLayoutManager(this, 2))
        rv_webstory_home?.addItemDecoration(GridSpacesItemDecoration(2, 30, true))
        rv_webstory_home?.setItemAnimator(DefaultItemAnimator())
        adapter = WebStoryAdapter(
                this@WebStoryhomeActivity,
                objectArrayList,
                object : WebStoryAdapter.OnItemClickListener {
                    override fun onWebStoryClick(doc: WebStory?, position: Int) {
                        if (doc != null && (!TextUtils.isEmpty(doc.webstory_url))) {
                            val intent = Intent(this@WebStoryhomeActivity, WebStoryDetailActivity::class.java)
                            // The whole loaded list is serialized, so the detail screen can page
                            // through every story loaded so far, starting at the tapped one.
                            intent.putExtra("webstories", Gson().toJson(objectArrayList))
                            intent.putExtra("index", position)
                            startActivity(intent)
                        }
                    }
                },
                "Landing")
        rv_webstory_home!!.adapter = adapter
        rv_webstory_home.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // GridLayoutManager extends LinearLayoutManager, so the cast holds, and positions
                // count items rather than grid rows.
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager?
                val totalItemCount = layoutManager!!.itemCount
                // With 20 items, once position 15 is visible, 20 <= 15 + 5 holds and the next page
                // is requested.
                val lastVisibleItem = layoutManager.findLastVisibleItemPosition()
                if (!loading) {
                    // load the next page when within five items of the end
                    if (totalItemCount > 0 && totalItemCount <= lastVisibleItem + 5) {
                        if (Helper.isConnected(this@WebStoryhomeActivity)) {
                            findViewById<ProgressBar?>(R.id.pbar_webstory_home)?.visibility= View.VISIBLE
                            getFeedFromServer()
                            // Set only when a request was sent; its response or failure clears it.
                            loading = true
                        }
                    }
                }
            }
        })
        findViewById<ProgressBar?>(R.id.pbar_webstory_home)?.visibility= View.GONE
    }
    /**
     * Sends four fixed custom dimensions, keyed 1 to 4, under the "webstory" name through Helper.
     * It runs once in each onCreate.
     */
    fun sendGA(){
        val customDimension = HashMap<Int,String>()
        customDimension.put(1, "Web Story Landing")
        customDimension.put(2, "Webstory")
        customDimension.put(3, "Listing")
        customDimension.put(4, "Hindi")
        Helper.sendCustomDimensiontoGA(this@WebStoryhomeActivity, "webstory",customDimension)
    }
}
