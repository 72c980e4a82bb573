/*
 * Shows one web story full-screen in a WebView. newInstance puts the story list and the chosen
 * position on a new fragment. Once the host activity exists, onActivityCreated takes the activity
 * as context and calls loadWebstories. That method inflates a fresh WebView layout, configures it,
 * loads the selected story's URL, places it in the container and wires the close icon to the
 * activity's back navigation.
 */
package com.zalrira.jagrantv.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import com.zalrira.jagrantv.R
import com.zalrira.jagrantv.model.WebStory
import com.zalrira.jagrantv.util.MyWebViewClient

class WebstoryDetailFragment : Fragment() {
    var mContext: Context? = null
    var mWebStories: ArrayList<WebStory> = ArrayList()
    var mWebView: WebView? = null
    var webStoryItem: WebStory? = null
    var index : Int = 0

    /**
     * The list and position are set as fields rather than in the arguments bundle, which stays
     * empty. retainInstance keeps this instance, and so these fields, across configuration
     * changes.
     */
    fun newInstance(webstoryList: ArrayList<WebStory>, pos: Int):WebstoryDetailFragment{
        val fragment = WebstoryDetailFragment()
        fragment.arguments = Bundle()
        fragment.retainInstance = true
        fragment.mWebStories = webstoryList
        fragment.index = pos
        return fragment

    }
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(
            R.layout.fragment_webstory_details, container, false
        )
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        if (mWebStories != null) {
            mContext = activity
            loadWebstories()
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun loadWebstories() {
        // Clears the container first so that repeated calls leave a single WebView rather than
        // stacking them.
        requireView().findViewById<RelativeLayout>(R.id.rl_webviewContainer)
            ?.removeAllViews()

        val mLayoutInflater = LayoutInflater.from(mContext)
        // Inflated with no parent, so it is attached to the container only after a story is found.
        val view: View = mLayoutInflater.inflate(R.layout.tab_web_view, null)
        mWebView = view.findViewById(R.id.tab_webView)
        val progressBar = view.findViewById<ProgressBar>(R.id.tab_webView_progress_bar)
        mWebView?.settings?.javaScriptEnabled = true
        mWebView?.settings?.loadWithOverviewMode = true
        mWebView?.settings?.useWideViewPort = true
        mWebView?.settings?.builtInZoomControls = true
        mWebView?.settings?.displayZoomControls = false
        mWebView?.settings?.setSupportZoom(true)
        mWebView?.settings?.javaScriptCanOpenWindowsAutomatically = true
        mWebView?.settings?.allowFileAccess = true
        mWebView?.settings?.domStorageEnabled = true
        mWebView?.clearCache(true)
        // The client gets the progress bar from the same inflated layout as the WebView.
        mWebView?.webViewClient = MyWebViewClient(progressBar)
        try {
            // With an empty list nothing is added and only the close icon shows. With 3 stories
            // and index 3, the lookup throws and the catch below skips adding the view.
            if(mWebStories.isNotEmpty()) {
                webStoryItem = mWebStories[index]
                // A null or empty URL skips loading but still adds the WebView, leaving a blank
                // page.
                if(!webStoryItem?.webstory_url.isNullOrEmpty()) {
                    mWebView?.loadUrl(webStoryItem!!.webstory_url)
                }

                requireView().findViewById<RelativeLayout>(R.id.rl_webviewContainer)
                    ?.addView(view)
            }
        } catch (e: Exception) {
            e.printStackTrace()

        }
        // Runs after the try block whether or not a story loaded, so the close icon still appears.
        requireView().findViewById<ImageView>(R.id.iv_close_webstory)
            ?.visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.iv_close_webstory)
            ?.setOnClickListener {
                activity?.onBackPressed()
            }
    }
}
