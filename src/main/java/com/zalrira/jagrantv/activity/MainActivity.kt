/*
 * Loads the home feed at launch and stores the parsed Response in the Singleton. It copies the
 * first ad category's unit ids into Constant, then swaps FragmentContainer into the layout. The
 * progress bar stays up until the request ends, and the container becomes visible only on success.
 * Startup also fetches and logs the messaging token, subscribes to three topics, and may show the
 * rate-app dialog based on a stored timestamp. onResume fetches the feed again when the STATUS
 * preference is false and the stored time is over 15 minutes old.
 */
package com.zalrira.jagrantv.activity

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.perf.FirebasePerformance
import com.zalrira.jagrantv.R
import com.zalrira.jagrantv.Singleton
import com.zalrira.jagrantv.event.Event
import com.zalrira.jagrantv.fragment.FragmentContainer
import com.zalrira.jagrantv.fragment.RateAppDialog
import com.zalrira.jagrantv.model.home_json.Response
import com.zalrira.jagrantv.retrofit.ApiInterface
import com.zalrira.jagrantv.retrofit.RestHttpApiClient
import com.zalrira.jagrantv.util.AdmobInterstitial
import com.zalrira.jagrantv.util.Constant
import com.zalrira.jagrantv.util.Helper
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Call
import retrofit2.Callback

class MainActivity : AppCompatActivity() {

    private val TAG = "MainActivity"


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // Any exception from initialization is swallowed so the rest of onCreate still runs.
        try{
            FirebaseApp.initializeApp(this)
        }catch (e: Exception){}
        checkInternetAndCallApi()

        fcmToken()

        // With no stored rate-app timestamp, both keys are stamped with the current time;
        // otherwise the dialog appears only when rating is not yet recorded and the stamp is older
        // than three days.
        val rateAppStatus = Helper.getBooleanValueFromPrefs(this, Constant.AppPrefences.RATE_THE_APP_STATUS)

        var lastTime_RateApp = Helper.getLongValueFromPrefs(this, Constant.AppPrefences.LAST_TIME_RATE_APP)
        // check if rate app state isempty then save as current time
        if (lastTime_RateApp <= 0) {
            Helper.saveLongValueInPrefs(this, "payment_status_api_called_last_time",System.currentTimeMillis())
            Helper.setLongValueinPrefs(this, Constant.AppPrefences.LAST_TIME_RATE_APP,System.currentTimeMillis())

        } else if (!rateAppStatus &&(lastTime_RateApp < System.currentTimeMillis() - TimeUnit.DAYS.toMillis(3))) {

            // Three days is 259,200,000 ms. For example, a stamp four days old with the status
            // false shows the dialog and resets the stamp to now, so the next prompt comes no
            // sooner than three days later.
            val manager = getFragmentManager()
            val rateAppDialog: RateAppDialog = RateAppDialog()
            rateAppDialog.show(manager, "Dialog Fragment")
            Helper.setLongValueinPrefs(this, Constant.AppPrefences.LAST_TIME_RATE_APP,System.currentTimeMillis())

        }else{
            Helper.saveLongValueInPrefs(this, "payment_status_api_called_last_time",System.currentTimeMillis())
        }

    }

    private fun showInterstitial() {
        // The ad is shown only when online and when the unit id set from the feed is neither empty
        // nor the literal N/A, compared case-insensitively.
        if (Helper.isConnected(this) && !TextUtils.isEmpty(
                        Constant.Zero_Position_320_480
                ) && !Constant.Zero_Position_320_480.equals("N/A", ignoreCase = true)
        ) {
            AdmobInterstitial.floatShow(this, Constant.Zero_Position_320_480)
        } else {
            Log.e(TAG, "Ad didn't load.")
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    /**
     * Offline, only a toast appears and the progress bar keeps showing, since nothing else changes
     * the views here.
     */
    private fun checkInternetAndCallApi() {
        if (Helper.isConnected(this)) {
                getVideoResponse()
        } else {
            Toast.makeText(this, R.string.No_internet, Toast.LENGTH_SHORT).show()
        }
    }


    private fun getVideoResponse() {
        val myPerformanceTrace = FirebasePerformance.startTrace("getVideoResponseMainActivityTrace")
        // Retrofit's enqueue runs the request off the main thread and on Android delivers
        // onResponse and onFailure on the main thread, which is why the callbacks can touch views
        // directly.
        RestHttpApiClient.getClient(
                "https://feeds.example/"
        ).create(
                ApiInterface::class.java
        ).getHomeVideosResponseJson("AppFeeds/feed/apps/static/menu/android/2.5/TV_Home_Json_4_Apr_2022.json")
                .enqueue(object : Callback<Response> {

                    override fun onResponse(call: Call<Response>, response: retrofit2.Response<Response>) {

                        // A failed or empty response hides the progress bar and shows a message;
                        // the container stays hidden.
                        myPerformanceTrace.stop()
                        if (response.isSuccessful && response.body() != null) {
                            val container = findViewById<FrameLayout>(R.id.container)
                            container.visibility = View.VISIBLE

                            val prgbar = findViewById<ProgressBar>(R.id.progress_bar)
                            prgbar.visibility = View.GONE

                            // The body is kept in the Singleton's videosResponse; getInstance
                            // creates the instance when none exists, so the !! on it holds.
                            val homeResponse: Response? = response.body()
                            val instance = Singleton.getInstance()!!
                            instance.videosResponse = homeResponse
                            Log.e(TAG, "Singleton Response - " + instance.videosResponse)

                            // for video adds
                            Constant.Zero_Position_320_480 = instance.videosResponse!!.videos.adsCategorys.get(0).Zero_Position_320_480

                            // Only the first entry of adsCategorys is read; these four ids replace
                            // whatever Constant held before, and showInterstitial checks
                            // Zero_Position_320_480.
                            Constant.Listing_Top_300x250 = instance.videosResponse!!.videos.adsCategorys.get(0).Listing_Top_300x250

                            Constant.Direct_320_50 = instance.videosResponse!!.videos.adsCategorys.get(0).Direct_320_50

                            Constant.Detail_Top_300_250 = instance.videosResponse!!.videos.adsCategorys.get(0).Detail_Top_300_250


                            // commitAllowingStateLoss lets the swap go ahead even if the response
                            // arrives after the activity saved its state, where commit would throw
                            // IllegalStateException.
                            supportFragmentManager.beginTransaction().replace(com.google.android.material.R.id.container, FragmentContainer.newInstance()).commitAllowingStateLoss()

                        } else {
                            findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
                            Toast.makeText(this@MainActivity, R.string.unable_to_get_results, Toast.LENGTH_SHORT).show()
                        }
                    }

                    override fun onFailure(call: Call<Response>, t: Throwable) {
                        myPerformanceTrace.stop()
                        findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
                        Toast.makeText(this@MainActivity, R.string.unable_to_get_results, Toast.LENGTH_SHORT).show()
                    }
                })
        // The trace stops when the response or the failure arrives, so it times the network
        // round trip.
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    private fun fcmToken() {
        val myPerformanceTrace = FirebasePerformance.startTrace("fcmTokenTrace")
        // The success listener logs the token or warns when it is empty; the complete listener
        // logs it again on success, and the failure and cancel listeners do nothing.
        FirebaseMessaging.getInstance().token.addOnSuccessListener(OnSuccessListener { token: String ->
            if (!TextUtils.isEmpty(token)) {
                Log.d(TAG, "retrieve token successful : $token")
            } else {
                Log.w(TAG, "token should not be null...")
            }
        }).addOnFailureListener { e: Exception -> }.addOnCanceledListener { }.addOnCompleteListener { task: Task<String> -> if (task.isSuccessful) Log.v(TAG, "This is the token : " + task.result) }



        //Subscribing the topic
        FirebaseMessaging.getInstance().subscribeToTopic("JAGRANTV_E")
        FirebaseMessaging.getInstance().subscribeToTopic("JAGRANTV_1.0")
        FirebaseMessaging.getInstance().subscribeToTopic("JAGRANTV_all").addOnCompleteListener { task: Task<Void?> ->
            var msg = getString(R.string.msg_subscribed)
            if (!task.isSuccessful) {
                msg = getString(R.string.msg_subscribe_failed)
            }
            Log.d(TAG, msg)

        }
        // The trace stops right after the token and subscription tasks start, before their
        // listeners run, so it covers only issuing the requests.
        myPerformanceTrace.stop()
    }

    override fun onStart() {
        super.onStart()

        // Registering in onStart and unregistering in onStop means onMessageEvent receives events
        // only while the activity is visible; EventBus rejects registering a class with no
        // @Subscribe method, which onMessageEvent supplies.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onRestart() {
        super.onRestart()
    }

    override fun onResume() {
        super.onResume()

        var shouldCallApi = Helper.getBooleanValueFromPrefs(this, Constant.AppPrefences.STATUS)
        var lastTime = Helper.getLongValueFromPrefs(this, Constant.AppPrefences.LAST_TIME)
        if (!shouldCallApi) {
            // 900 seconds is 15 minutes (900,000 ms). For example, with STATUS false and a stamp
            // 20 minutes old, the stamp moves to now and the feed is requested again, so resumes
            // within the next 15 minutes do not refetch.
            if (lastTime < System.currentTimeMillis() - TimeUnit.SECONDS.toMillis(900)) {
                Helper.setLongValueinPrefs(this, Constant.AppPrefences.LAST_TIME, System.currentTimeMillis())
                checkInternetAndCallApi()
            }
        }

    }

    // Called on the main thread when an Event is posted
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: Event) {
    }
}
