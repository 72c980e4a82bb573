/*
 * Runs a video search screen that takes a query either typed into a SearchView or spoken to the
 * platform SpeechRecognizer, then pages results from a listing endpoint into a RecyclerView. For
 * speech, requestAudioPermissions checks RECORD_AUDIO and starts listening with speechIntent; the
 * recognizer callbacks switch the mic area between listening, waiting and error states, and
 * onResults copies the top match into searchedText. Both input paths go through
 * checkInternetAndCallApi, which resets the paging state (videoList, cp, rpp, index) before
 * getSearchResults sends the first page request. Each nonempty response is appended to videoList
 * and advances cp, and the scroll listener attached in bindDataToRecyclerView asks for the next
 * page while loading is false. The recognizer is released in onDestroy and onBackPressed.
 */
package com.zalrira.jagrantv.activity

import android.Manifest
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.content.res.ColorStateList
import android.os.Build
import android.os.Bundle
import android.speech.RecognitionListener
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.SearchView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.perf.FirebasePerformance
import com.zalrira.jagrantv.R
import com.zalrira.jagrantv.adapter.VideoDocsAdapter
import com.zalrira.jagrantv.model.home_json.videodetails.Doc
import com.zalrira.jagrantv.model.home_json.videodetails.VideosListResponse
import com.zalrira.jagrantv.retrofit.DocsApi
import com.zalrira.jagrantv.retrofit.RestHttpApiClient
import com.zalrira.jagrantv.util.Constant
import com.zalrira.jagrantv.util.Helper
import com.zalrira.jagrantv.util.Utils

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ActivityVoiceSearch : AppCompatActivity()
{
    private lateinit var context:Context
    private val TAG = "ActivityVoiceSearch"
    /**
     * Shared by the listener setup in onCreate, the startListening calls and the teardown in
     * onDestroy and onBackPressed; the teardown sets it to null, so every later sr!=null check or
     * sr?. call does nothing.
     */
    private var sr: SpeechRecognizer? = SpeechRecognizer.createSpeechRecognizer(this)
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult.
     */
    private val audioPermission = 1
    /**
     * A single instance: promptSpeechInput adds its extras to this same object, so
     * requestAudioPermissions listens with those extras too.
     */
    private val speechIntent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)

    /**
     * Query sent by getSearchResults, set either from the submitted SearchView text or from the
     * top speech match.
     */
    private var searchedText: String = ""
    private var title = ""
    /**
     * Page number of the next request; it starts at 1, goes up by one after each nonempty page and
     * is reset by checkInternetAndCallApi.
     */
    private var cp = 1
    private var rpp = 10

     /**
      * Results of the current search across all pages loaded so far; it is cleared for each new
      * search.
      */
     var videoList :ArrayList<Doc> = ArrayList()
     /**
      * Reset to 0 by checkInternetAndCallApi and not changed by any other code here, so the scroll
      * check index < videoList.size holds whenever the list is not empty.
      */
     var index = 0
     /**
      * True while a next-page request sent from the scroll listener is in flight, which keeps
      * further scroll events from sending duplicate requests.
      */
     var loading: Boolean = false
    /**
     * Null until the first nonempty page arrives; bindDataToRecyclerView creates it once, and
     * later pages only notify it.
     */
    private var adapter: VideoDocsAdapter? = null
    lateinit var mFirebaseAnalytics : FirebaseAnalytics

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_voice_search)
        context = this

        // Must be set before sendLandingGA, which reads this lateinit field.
        mFirebaseAnalytics =  FirebaseAnalytics.getInstance(context)

        Utils.hideKeyboard(this)

        // Gives the list a layout manager right away; bindDataToRecyclerView sets a fresh one when
        // the adapter is created.
        findViewById<RecyclerView>(R.id.as_rv_videos).layoutManager = LinearLayoutManager(context)

        //handle voice feature

        promptSpeechInput()
        sendLandingGA()

        findViewById<SearchView>(R.id.as_sv_search_view).queryHint = getString(R.string.search_videos)
        findViewById<SearchView>(R.id.as_sv_search_view).setOnQueryTextListener(object : SearchView.OnQueryTextListener
        {
            override fun onQueryTextSubmit(query: String?): Boolean
            {
                // A null or empty submission shows a toast and sends no request.
                if (query != null && query.isNotEmpty())
                {
                    searchedText = query
                    checkInternetAndCallApi()
                }
                else
                    Toast.makeText(this@ActivityVoiceSearch, "Please enter a string",Toast.LENGTH_SHORT).show()
                // Returning false leaves the SearchView's default submit handling in place.
                return false
            }

            override fun onQueryTextChange(newText: String?): Boolean
            {
                return false
            }
        })

        /*Search functionality on voice are handeled in this block*/
        findViewById<ImageView>(R.id.search_iv_close).setOnClickListener {
            finish()
        }

        //set up voice feature for search
        if (sr!=null)
        {
            sr!!.setRecognitionListener(object : RecognitionListener{

                override fun onReadyForSpeech(params: Bundle?)
                {
                    // The red tint marks the mic as active; every end and error callback switches
                    // it back to colorFAB.
                    findViewById<FloatingActionButton>(R.id.search_fab_voice).backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(this@ActivityVoiceSearch, android.R.color.holo_red_dark))

                    Log.d(TAG,"onReadyForSpeech")
                }

                override fun onRmsChanged(rmsdB: Float)
                {
                    // Runs repeatedly while the input level changes. searchViewVisible(false)
                    // hides the container, hint and button, then setSearchViewVisibility(true)
                    // shows the container again and hides the list, and the progress bar it shows
                    // is hidden at once, so the net state is the container showing the listening
                    // text with no mic button.
                    searchViewVisible(false)
                    findViewById<FloatingActionButton>(R.id.search_fab_voice).backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(this@ActivityVoiceSearch, android.R.color.holo_red_dark))
                    findViewById<TextView>(R.id.search_tv_text).text =getString(R.string.listening)
                    setSearchViewVisibility(true)
                    findViewById<ProgressBar>(R.id.voice_pb_progress).visibility = View.GONE
                    Log.d(TAG,"onRmsChanged")
                }

                override fun onBufferReceived(buffer: ByteArray?)
                {
                    Log.d(TAG,"onBufferReceived")
                }

                override fun onPartialResults(results: Bundle)
                {
                    // Capture stops at the first partial result; the first candidate is only shown
                    // as text, and no search starts here.
                    sr?.stopListening()
                    var str = ""
                    findViewById<FloatingActionButton>(R.id.search_fab_voice).backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(this@ActivityVoiceSearch, R.color.colorFAB))
                    Log.d(TAG, "onResults " + results)
                    val data = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)
                    // The !! throws if the bundle has no recognition list, and data[0] below
                    // throws if the list is empty.
                    val size = data!!.size
                    for (i in 0 until size)
                    {
                        Log.d(TAG, "result " + data[i])
                        str += data[i]
                    }
                    findViewById<TextView>(R.id.search_tv_text).text= data[0]
                    Log.d(TAG,"onPartialResults")
                }

                override fun onEvent(eventType: Int, params: Bundle?)
                {
                    Log.d(TAG,"onEvent $eventType")
                }

                override fun onBeginningOfSpeech()
                {
                    findViewById<FloatingActionButton>(R.id.search_fab_voice).backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(this@ActivityVoiceSearch, android.R.color.holo_red_dark))
                    // The status text changes from the listening prompt to this one once speech is
                    // detected.
                    findViewById<TextView>(R.id.search_tv_text).text =getString(R.string.say_something)
                    searchViewVisible(false)
                    Log.d(TAG,"onBeginningOfSpeech")
                }

                override fun onEndOfSpeech()
                {
                    findViewById<FloatingActionButton>(R.id.search_fab_voice).backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(this@ActivityVoiceSearch, R.color.colorFAB))
                    // Shown between the end of speech and onResults or onError.
                    findViewById<TextView>(R.id.search_tv_text).text =getString(R.string.please_wait)
                    Log.d(TAG,"onEndofSpeech")
                }

                override fun onError(error: Int)
                {
                    // Codes not listed below keep this default message.
                    var errorMessage : String = getString(R.string.unable_to_get_you)

                    when(error)
                    {
                        SpeechRecognizer.ERROR_AUDIO->{errorMessage = getString(R.string.error_audio_error)}
                        SpeechRecognizer.ERROR_CLIENT->{errorMessage = getString(R.string.error_client)}
                        SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS->{errorMessage = getString(R.string.error_permission)}
                        SpeechRecognizer.ERROR_NETWORK->{errorMessage = getString(R.string.error_network)}
                        SpeechRecognizer.ERROR_NETWORK_TIMEOUT->{errorMessage = getString(R.string.error_network_timeout)}
                        SpeechRecognizer.ERROR_NO_MATCH->{errorMessage = getString(R.string.error_no_match)}
                        SpeechRecognizer.ERROR_RECOGNIZER_BUSY->{errorMessage = getString(R.string.error_busy)}
                        SpeechRecognizer.ERROR_SERVER->{errorMessage = getString(R.string.error_server)}
                        SpeechRecognizer.ERROR_SPEECH_TIMEOUT->{errorMessage = getString(R.string.error_timeout)}
                    }

                    Log.d(TAG,"error $errorMessage")

                    findViewById<TextView>(R.id.search_tv_text).text =errorMessage
                    // Hides the results and shows the mic controls again, so the user can tap the
                    // button to retry.
                    findViewById<RecyclerView>(R.id.as_rv_videos).visibility = View.GONE
                    searchViewVisible(true)
                    findViewById<FloatingActionButton>(R.id.search_fab_voice).backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(this@ActivityVoiceSearch, R.color.colorFAB))
                }

                override fun onResults(results: Bundle)
                {
                    // Shows the mic controls again and restores the idle tint before the result is
                    // used.
                    searchViewVisible(true)
                    findViewById<FloatingActionButton>(R.id.search_fab_voice).backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(this@ActivityVoiceSearch, R.color.colorFAB))
                    var str = ""
                    Log.d(TAG, "onResults " + results)
                    val data = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)
                    val size = data!!.size
                    for (i in 0 until size)
                    {
                        Log.d(TAG, "result " + data[i])
                        str += data[i]
                    }
                    // The first candidate is taken as the query; with EXTRA_MAX_RESULTS at 2 there
                    // are at most two candidates.
                    findViewById<TextView>(R.id.search_tv_text).text = "Your search text \n${data[0]}"

                    searchedText = data[0].toString()
                    // submit is false, so onQueryTextSubmit is not called and only the request
                    // below is sent.
                    findViewById<SearchView>(R.id.as_sv_search_view).setQuery(searchedText,false)

                    checkInternetAndCallApi()
                    // This hides the progress bar shown by checkInternetAndCallApi and shows the
                    // list; the next line shows the bar again until the response arrives.
                    setSearchViewVisibility(false)
                    findViewById<ProgressBar>(R.id.voice_pb_progress).visibility = View.VISIBLE
                }
            })

        }
        /*Search functionality on voice are handeled in above block*/

        findViewById<FloatingActionButton>(R.id.search_fab_voice).setOnClickListener {
            requestAudioPermissions()
        }
    }
    /**
     * true shows the listening layout and hides the list; false shows the list and hides the mic
     * container and progress. Only the true branch touches the no-item text.
     */
    private fun setSearchViewVisibility(isSearching :Boolean)
    {
        if(isSearching)
        {
            findViewById<RecyclerView>(R.id.as_rv_videos).visibility = View.GONE
            findViewById<LinearLayout>(R.id.voice_ll_main).visibility = View.VISIBLE
            findViewById<AppCompatTextView>(R.id.voice_tv_no_item).visibility = View.GONE
            findViewById<ProgressBar>(R.id.voice_pb_progress).visibility = View.VISIBLE
        }
        else
        {
            findViewById<RecyclerView>(R.id.as_rv_videos).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.voice_ll_main).visibility = View.GONE
            findViewById<ProgressBar>(R.id.voice_pb_progress).visibility = View.GONE
        }
    }
    /**
     * Offline, only a toast appears, and the previous results and paging state stay as they are.
     */
    private fun checkInternetAndCallApi()
    {
        if(Helper.isConnected(context))
        {
            Utils.hideKeyboard(this@ActivityVoiceSearch)
            // The list is cleared before notifying so the adapter redraws as empty while the new
            // search runs.
            videoList.clear()
            adapter?.notifyDataSetChanged()
            // Paging restarts, so the first request of each search asks for page 1 of 10.
            cp = 1
            rpp = 10
            index = 0
            findViewById<AppCompatTextView>(R.id.voice_tv_no_item).visibility = View.GONE
            findViewById<ProgressBar>(R.id.voice_pb_progress).visibility = View.VISIBLE
            getSearchResults()
        }
        else
            Toast.makeText(context,R.string.No_internet,Toast.LENGTH_SHORT).show()

    }
    /**
     * Sends one page request for searchedText using the current cp and rpp; it is called for the
     * first page of a search and for each next page from the scroll listener.
     */
    fun getSearchResults()
    {
        // enqueue returns at once and the callback runs later, so the trace is stopped in the
        // callbacks and measures the network round trip.
        val searchResultsTrace = FirebasePerformance.startTrace("getSearchResultsActivityVoiceSearchTrace")

        val search = searchedText.trim().toString()
        // The request URL carries the trimmed query, encoded as one parameter value, the page
        // number cp and the page size rpp; the first request of a new search asks for
        // pageNumber=1&pagePerRecords=10.
        val call = RestHttpApiClient.getClient(Constant.BASE_URL).create(DocsApi::class.java).getDocs("vapi/app/listing?keyword=${Uri.encode(search)}&pageNumber=$cp&pagePerRecords=$rpp")

        call.enqueue(object : Callback<VideosListResponse> {
            override fun onResponse(call: Call<VideosListResponse>, response: Response<VideosListResponse>)
            {
                searchResultsTrace.stop()
                // A non-2xx response or an empty body changes no list or view state.
                if(response.isSuccessful&&response.body()!=null)
                {

                    val docs = response.body()!!.response.docs
                    val size = docs.size
                    // An empty page shows the no-item text only when nothing is listed yet; on a
                    // later page it means the end was reached, and cp stays the same.
                    if(size==0)
                    {
                        if(videoList.isEmpty())
                            findViewById<AppCompatTextView>(R.id.voice_tv_no_item).visibility = View.VISIBLE
                    }
                    else
                    {
                        for (doc in response.body()!!.response.docs)
                        {
                            videoList.add(doc)
                        }
                        val sizeTotal = response.body()!!.response.docs.size
                        // The first nonempty page of the screen creates the adapter and scroll
                        // listener; after that, pages only notify the adapter.
                        if(adapter == null)
                        {
                            bindDataToRecyclerView(sizeTotal)
                        }
                        else
                        {
                            adapter?.notifyItemInserted(videoList.size)
                        }
                        adapter?.notifyDataSetChanged()
                        // For example, after page 1 returns 10 items, cp becomes 2, so the next
                        // scroll fetch asks for pageNumber=2.
                        cp++
                    }
                    // The loading flag is cleared after every successful response, empty or not,
                    // which re-enables the scroll listener's next fetch. A failed request clears
                    // it too.
                    loading = false
                    setSearchViewVisibility(false)
                }

            }

            override fun onFailure(call: Call<VideosListResponse>, t: Throwable) {
                searchResultsTrace.stop()
                loading = false
                findViewById<ProgressBar>(R.id.voice_pb_progress).visibility = View.GONE
                Utils.toastLong(this@ActivityVoiceSearch, getString(R.string.unable_to_get_results))
            }
        })
    }

    /**
     * Builds the adapter over videoList and attaches the paging scroll listener; since adapter is
     * non-null afterwards, this runs once for the activity's lifetime.
     */
    fun bindDataToRecyclerView(numFound: Int) {
        findViewById<ProgressBar>(R.id.voice_pb_progress).visibility = View.GONE
        findViewById<RecyclerView>(R.id.as_rv_videos).layoutManager = LinearLayoutManager(context)
        adapter = VideoDocsAdapter(context, videoList, title)
        findViewById<RecyclerView>(R.id.as_rv_videos).adapter = adapter
        findViewById<RecyclerView>(R.id.as_rv_videos).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // The listener is attached once, for the first search; the current search's list
                // is read here. Fewer than 10 items means its first page was short, so there is no
                // further page and scrolling never fetches more.
                if(videoList.size<10)
                    return

                if(videoList.size>=10)
                {
                    // With 10 items, itemCount is 10; when the last visible position reaches 8, 10
                    // <= 8 + 2 holds and the next page is requested.
                    val linearLayoutManager = recyclerView.layoutManager as LinearLayoutManager
                    val totalItemCount = linearLayoutManager.itemCount
                    val lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition()
                    if (!loading) {
                        if (totalItemCount <= lastVisibleItem + 2 && index < videoList.size) {
                            // Offline, no request is sent and loading stays false, so a later
                            // scroll tries again.
                            if (Helper.isConnected(this@ActivityVoiceSearch)) {
                                getSearchResults()
                                // Set only when a request was sent; its response or failure
                                // clears it.
                                loading = true
                            }
                        }
                    }
                }
            }
        })
    }

    /**
     * Sets the recognizer extras and starts the first listening session when the screen opens.
     */
    private fun promptSpeechInput()
    {
        val intent = speechIntent
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, "en")
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_WEB_SEARCH)
        intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, this.packageName)
        // Asks for at most two candidate phrases per result.
        intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 2)

        // From API 23 on, RECORD_AUDIO is a runtime permission, so listening starts only through
        // the permission check; below that, it is granted at install and listening starts
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)requestAudioPermissions()
        else
        {
            findViewById<FloatingActionButton>(R.id.search_fab_voice).backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(this, android.R.color.holo_red_dark))
            if (sr!=null)
                sr!!.startListening(intent)

        }
        Log.i(TAG,"11111111")
    }
    override fun onPause()
    {
        Log.i("ActivityVoiceSearch","on pause called")
        super.onPause()
    }

    /**
     * Stops, cancels and destroys the recognizer so it holds no audio input after the activity
     * ends, then nulls the field.
     */
    override fun onDestroy()
    {
        Log.i("ActivityVoiceSearch","on destroy called")

        if (sr!=null){
            sr?.stopListening()
            sr?.cancel()
            sr?.destroy()
        }
        sr = null
        super.onDestroy()
    }

    /**
     * Releases the recognizer in the same way as onDestroy before finishing, so back navigation
     * never leaves a listening session open.
     */
    override fun onBackPressed()
    {
        Log.i("ActivityVoiceSearch","on back called")

        if (sr!=null){
            sr?.stopListening()
            sr?.cancel()
            sr?.destroy()
        }
        sr = null
        finish()
        super.onBackPressed()
    }

    // Handling permission
    private fun showAlertDialogButtonClicked() {

        val builder: AlertDialog.Builder = AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog)
        builder.setTitle("Permission Denied")
        builder.setMessage("Without this permission the app is unable to provide the search feature using voice. Are you sure you want to deny this permission?")
        builder.setPositiveButton("RE-TRY") { dialog, which ->
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.RECORD_AUDIO), audioPermission)
        }
        builder.setNegativeButton("I'M SURE") { dialog : DialogInterface, which ->
            dialog.dismiss()
        }
        val dialog = builder.create()
        dialog.show()
    }
    /**
     * Returns true only when the permission is already held, after showing the mic controls and
     * starting to listen if the recognizer still exists; otherwise it hides the controls and asks,
     * and it returns false.
     */
    private fun requestAudioPermissions() : Boolean
    {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) !=  PackageManager.PERMISSION_GRANTED)
        {
            // The controls stay hidden until onRequestPermissionsResult reports a grant.
            searchViewVisible(false)
            // After an earlier denial the platform reports that a rationale should be shown, so
            // the dialog is shown before asking again.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO))
                showAlertDialogButtonClicked()
            else
            {
                // request the permission.
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.RECORD_AUDIO), audioPermission)
            }
        }
        else if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) ==  PackageManager.PERMISSION_GRANTED)
        {
            findViewById<FloatingActionButton>(R.id.search_fab_voice).backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(context, android.R.color.holo_red_dark))
            searchViewVisible(true)
            if (sr!=null)
                sr?.startListening(speechIntent)
            return true
        }
        return false
    }

    /**
     * A grant only shows the mic controls and does not start listening; the user taps the button,
     * which checks again and starts. If the request is cancelled, permissions is empty and the
     * loop does nothing.
     */
    override fun onRequestPermissionsResult(requestCode: Int,permissions: Array<String>, grantResults: IntArray)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode==audioPermission)
        {
            for (item in permissions)
            {
                if (item == Manifest.permission.RECORD_AUDIO)
                {
                    // Only RECORD_AUDIO is requested with this code, so its result is at index 0.
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED)
                        searchViewVisible(true)
                    else
                        searchViewVisible(false)
                }
            }
        }
    }

    /**
     * Shows or hides the mic container, its tap hint and the mic button together.
     */
    private fun searchViewVisible(visible :Boolean)
    {
        if(visible)
        {
            findViewById<LinearLayout>(R.id.voice_ll_main).visibility =  View.VISIBLE
            findViewById<TextView>(R.id.search_tv_tap_on_mic).visibility = View.VISIBLE
            findViewById<FloatingActionButton>(R.id.search_fab_voice).visibility = View.VISIBLE
        }
        else
        {
            findViewById<LinearLayout>(R.id.voice_ll_main).visibility =  View.GONE
            findViewById<TextView>(R.id.search_tv_tap_on_mic).visibility = View.GONE
            findViewById<FloatingActionButton>(R.id.search_fab_voice).visibility = View.GONE
        }
    }

    /**
     * Records the screen as search and logs a listing event whose category, action, label, screen
     * type and category params are all fixed strings.
     */
    private fun sendLandingGA()
    {
        mFirebaseAnalytics.setCurrentScreen(this, "search", null)

        //custom dimension Manual
        val param = Bundle()
        param.putString("eventCategory", "search")
        param.putString("eventAction", "search")
        param.putString("eventLabel", "search")
        param.putString("screenType", "listing")
        param.putString("category", "search")
        mFirebaseAnalytics.logEvent("listing", param)
        Log.i("GA:","category= searchAction=searchLabel=searchscreenType=Listing")
    }
    /**
     * Builds a map keyed 1 to 4, holding fixed strings and the current title, and passes it with a
     * fixed screen name to Helper.sendCustomDimensiontoGA.
     */
    private fun sendGA()
    {
        val map = HashMap<Int, String>()
        map[1] = "jagrantv"
        map[2] = title
        map[3] = "video"
        map[4] = "Hindi"
        var screenName = "jagrantv_aurpadhe"
        Helper.sendCustomDimensiontoGA(this,screenName,map)
    }
}
