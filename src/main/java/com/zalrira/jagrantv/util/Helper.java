/*
 * Static utilities used across the app: URL and connectivity checks, typed reads and writes on one
 * private SharedPreferences file, Google Analytics custom-dimension hits, ad views built with the
 * Google Mobile Ads SDK, feedback mail intents, an HTML wrapper for article bodies and a simple
 * alert dialog. The methods keep no state of their own; the only shared state is the preferences
 * file named in getPrefrences. The ad methods start a load and return at once, and results arrive
 * later through listeners. Those listeners either call the caller's callbacks or show and hide a
 * container.
 */
package com.zalrira.jagrantv.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;
import com.zalrira.jagrantv.activity.ApplicationZalriraTv;
import com.zalrira.jagrantv.retrofit.AdFailedToLoadCallBack;
import com.zalrira.jagrantv.retrofit.AdLoadCallBack;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class Helper {

    /**
     * Appended by getNewsDetailHtml to close the body and html elements opened there.
     */
    public static final String CLOSE_TAG = "</body></html>";
    public static final String RECENT_VIDEO = "recent_video";

    public static String getBaseUrl(String url) {
        URL mUrl = null;
        try {
            mUrl = new URL(url);
            return mUrl.getProtocol() + "://" + mUrl.getHost() + "/";
        } catch (MalformedURLException e) {
            return "";
        }
    }

    /**
     * Returns false when there is no active network or when the lookup throws, so it leans toward
     * reporting offline. Otherwise it returns whether the active network is connected.
     */
    public static boolean isConnected(Context mContext) {
        try {
            ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo == null)
                return false;
            return netInfo.isConnected();

        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Each call returns a new editor, and changes persist only after commit or apply on that same
     * editor.
     */
    public static SharedPreferences.Editor getEditor(Context context) {
        return Helper.getPrefrences(context).edit();
    }

    public static SharedPreferences getPrefrences(Context context) {
        // Every helper below reads and writes this single file.
        return context.getSharedPreferences("zalriraTvPref", Context.MODE_PRIVATE);
    }

    /**
     * Writes synchronously with commit, like saveIntValueInPrefs. The two differ only in the
     * default their matching getters use.
     */
    public static void saveIntValueInPrefswebView(Context mContext, String key, int data) {
        SharedPreferences.Editor editor = Helper.getEditor(mContext);
        editor.putInt(key, data);
        editor.commit();
    }

    public static void saveIntValueInPrefs(Context mContext, String key, int data) {
        SharedPreferences.Editor editor = Helper.getEditor(mContext);
        editor.putInt(key, data);
        editor.commit();
    }

    public static int getIntValueFromPrefs(Context mContext, String key) {
        SharedPreferences preferences = Helper.getPrefrences(mContext);
        return preferences.getInt(key, 0);
    }

    /**
     * Defaults to 1 when the key is absent, unlike getIntValueFromPrefs, which defaults to 0.
     */
    public static int getIntValueFromPrefswebView(Context mContext, String key) {
        SharedPreferences preferences = Helper.getPrefrences(mContext);
        return preferences.getInt(key, 1);
    }

    /**
     * Never returns null: a missing key gives a new empty LinkedHashSet.
     */
    public static Set<String> getSetValuefromPrefs(Context mContext, String key) {
        SharedPreferences preferences = Helper.getPrefrences(mContext);
        Set<String> stringSet = preferences.getStringSet(key, null);
        if(stringSet == null) {
            stringSet = new LinkedHashSet<String>();
        }
        return stringSet;
    }

    /**
     * Removes the key and then puts the new set, applying after each step. The second apply leaves
     * the given set stored under the key.
     */
    public static void saveSetValueInPrefs(Context mContext,Set stringSet,String key) {
        SharedPreferences.Editor editor = Helper.getEditor(mContext);
        editor.remove(key);
        editor.apply();
        editor.putStringSet(key,stringSet);
        editor.apply();
    }

    /**
     * An absent key reads as an empty string, not null.
     */
    public static String getStringValuefromPrefs(Context mContext, String key) {
        SharedPreferences preferences = Helper.getPrefrences(mContext);
        return preferences.getString(key, "");
    }

    /**
     * Stores the value with apply. A read right after this sees the new value in memory, while the
     * disk write may still be pending.
     */
    public static void saveStringValueInPrefs(Context mContext, String key, String value) {
        SharedPreferences.Editor editor = Helper.getEditor(mContext);
        editor.putString(key, value);
        Set<String> set = new HashSet<>();
        editor.apply();
    }

    /**
     * Defaults to 2 for an absent key, whereas getLongValueFromPrefs defaults to 0. The two names
     * differ only in the case of one letter, so callers must pick the intended default.
     */
    public static Long getLongValuefromPrefs(Context mContext, String key) {
        SharedPreferences preferences = Helper.getPrefrences(mContext);
        return preferences.getLong(key, 2);
    }

    public static void saveLongValueInPrefs(Context mContext, String key, Long value) {
        SharedPreferences.Editor editor = Helper.getEditor(mContext);
        editor.putLong(key, value);
        editor.apply();
    }

    public static void setBooleanValueinPrefs(Context mContext, String key, Boolean value) {
        SharedPreferences.Editor editor = Helper.getEditor(mContext);
        editor.putBoolean(key, value);
        editor.apply();

    }

    /**
     * A missing key reads as false.
     */
    public static Boolean getBooleanValueFromPrefs(Context mContext, String key) {
        SharedPreferences preferences = Helper.getPrefrences(mContext);
        return preferences.getBoolean(key, false);
    }

    /**
     * Stores the same kind of value as saveLongValueInPrefs, but synchronously with commit, which
     * blocks until the file is written.
     */
    public static void setLongValueinPrefs(Context mContext, String key, long value) {
        SharedPreferences.Editor editor = Helper.getEditor(mContext);
        editor.putLong(key, value);
        editor.commit();

    }

    public static Long getLongValueFromPrefs(Context mContext, String key) {
        SharedPreferences preferences = Helper.getPrefrences(mContext);
        return preferences.getLong(key, 0);
    }

    /**
     * Sends one screen-view hit for the screen name, with each map entry as a custom dimension
     * keyed by its integer index. Nothing is sent when the name is null or the map is null or
     * empty. The activity's application must be ApplicationZalriraTv for the cast to succeed. The
     * map is emptied as a side effect. An entry whose key fails parseInt is skipped with a stack
     * trace, and the remaining entries are still added.
     */
    public static void sendCustomDimensiontoGA(Activity mContext, String ScreenName, HashMap<Integer, String> data) {
        if(ScreenName!=null && data!=null && data.size()>0) {
            Tracker tracker = ((ApplicationZalriraTv) mContext.getApplication()).getDefaultTracker();
            tracker.setScreenName(ScreenName);
            HitBuilders.ScreenViewBuilder screenViewBuilder = new HitBuilders.ScreenViewBuilder();
            Iterator it = data.entrySet().iterator();
            while (it.hasNext()) {

                HashMap.Entry pair = (HashMap.Entry) it.next();

                try {
                    screenViewBuilder.setCustomDimension(Integer.parseInt(pair.getKey().toString()), pair.getValue().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // avoids a ConcurrentModificationException
                it.remove();
            }
            tracker.send(screenViewBuilder.build());
            // build() runs a second time only to log the dimension values that were sent.
            Log.i("GA CustomDimension", screenViewBuilder.build().values().toString());
        }
    }

    /**
     * Builds a medium-rectangle ad view for the ad unit, with app-version and screen-name
     * targeting, and starts loading it. The view is not attached to any layout here; the caller
     * receives it only through adLoadCallBack once it loads. On failure, only the error code goes
     * to adFailedToLoadCallBack. The trace stops as soon as setup returns, so it measures setup
     * time and not the load itself.
     */
    public static void showAds300x250withCallBack(final Context mContext, String adId, final AdLoadCallBack adLoadCallBack, final AdFailedToLoadCallBack adFailedToLoadCallBack,final String screenName) {

        Trace myTrace = FirebasePerformance.startTrace("showAds300x250withCallBack");
        final AdManagerAdView adView = new AdManagerAdView(mContext);
        adView.setAdUnitId(adId);
        Log.e("Ads","Ad code - " + adId);
        adView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        adView.setAdSizes(AdSize.MEDIUM_RECTANGLE);
        AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().addCustomTargeting("appversion", "2.1.5").addCustomTargeting("screen",screenName).build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Fixes the view's height to the ad's pixel height for this context, so a 250dp
                // rectangle becomes 750px at density 3, before the view is handed over.
                int adHeight = adView.getAdSize().getHeightInPixels(mContext);
                ViewGroup.LayoutParams params = adView.getLayoutParams();
                params.height = adHeight;
                adView.setLayoutParams(params);
                adLoadCallBack.adsLoaded(adView,true);
                Log.e("Ads","Ad Loaded");
            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                super.onAdFailedToLoad(adError);
                adFailedToLoadCallBack.adFailedToLoadCallBack(adError.getCode());
            }
        });

        myTrace.stop();


    }

    /**
     * Replaces the container's contents with a standard banner and keeps the container hidden
     * until the ad loads, then shows it at the banner's height. On failure the container is
     * emptied and stays hidden.
     */
    public static void showAds320x50 (final Context mContext, String adId, final LinearLayout adsContainerLayout) {

        Trace myTrace = FirebasePerformance.startTrace("showAds320x50WithCallback");

        adsContainerLayout.removeAllViews();

        final AdView adView = new AdView(mContext);
        adView.setAdUnitId(adId);
        adView.setAdSize(AdSize.BANNER);
        adView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        adsContainerLayout.addView(adView);

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // Hidden right away so an empty banner takes no space while it loads.
        adsContainerLayout.setVisibility(View.GONE);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.e("Helper","Ad Loaded Bottom");
                int adHeight = adView.getAdSize().getHeightInPixels(mContext);
                ViewGroup.LayoutParams params = adView.getLayoutParams();
                params.height = adHeight;
                adView.setLayoutParams(params);
                adsContainerLayout.setVisibility(View.VISIBLE);
            }
            @Override
            public void onAdOpened() {

            }
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                Log.e("Helper","Ad size error code - " + adError.getCode());
                adsContainerLayout.removeAllViews();
                adsContainerLayout.setVisibility(View.GONE);
                adsContainerLayout.requestLayout();
            }
        });

        myTrace.stop();

    }

    /**
     * Opens a plain-text mail compose screen with a fixed recipient and subject. Among the
     * activities that can handle the send intent, it picks one whose package ends in ".gm" or
     * whose activity name contains "gmail". If none matches, the intent stays implicit and the
     * system chooses a handler. With no handler at all, startActivity throws
     * ActivityNotFoundException.
     */
    public static void openGmail(Context mContext) {

        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Zalrira TV App Feedback : version 2.1.5");
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"support@app.example"});
        emailIntent.setType("text/plain");
        PackageManager pm = mContext.getPackageManager();
        List<ResolveInfo> matches = pm.queryIntentActivities(emailIntent, 0);
        ResolveInfo best = null;
        for (final ResolveInfo info : matches) {
            // The loop does not break, so when several activities match, the last one in query
            // order wins.
            if (info.activityInfo.packageName.endsWith(".gm") || info.activityInfo.name.toLowerCase().contains("gmail")) {
                best = info;
            }
        }
        if (best != null) {
            emailIntent.setClassName(best.activityInfo.packageName, best.activityInfo.name);
        }

        mContext.startActivity(emailIntent);
    }

    /**
     * Sends the feedback text to a fixed address, first restricting the intent to the package
     * "com.google.android.gm". If starting it throws, for example because that package is not
     * installed, the restriction is cleared and the same intent is started again for any handler.
     * An exception from that second start propagates to the caller.
     */
    public static void shareAppFeedbackonGmail(Context context, String feedbackText) {

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_SUBJECT, "Zalrira TV App Feedback : Version 2.1.5");
        intent.putExtra(Intent.EXTRA_TEXT, feedbackText);
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@app.example"});
        intent.setType("text/plain");
        try {
            intent.setPackage("com.google.android.gm");
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            intent.setPackage(null);
            context.startActivity(intent);
        }

    }

    /**
     * Wraps an HTML fragment in a full document with dark-grey text on white, full-width iframes,
     * images scaled down to fit the width, and a paragraph and div font size of textSize in px.
     * For example, textSize "18" gives font-size:18px. The body is inserted as it is, with no
     * escaping.
     */
    public static String getNewsDetailHtml(
            String textSize,
            String body) {

        String textCol = "#404040";
        String bgColor = "#FFFFFF";
        StringBuffer tagPrepend = new StringBuffer();
        tagPrepend.append("<!DOCTYPE html><html><head><style> ")
                .append("body{color: ").append(textCol)
                .append(";").append("background-color: ")
                .append(bgColor).append(";")
                .append(";}").append("iframe { width:100%;}")
                .append(" img {font-size: 0; width: auto !important;max-width: 100%;height: auto;vertical-align: middle;border:0;} ")
                .append("p,div{line-height:2;" + "font-size:")
                .append(textSize).append("px; } ")
                .append("</style></head><body>");
        return tagPrepend.append(body).append(Helper.CLOSE_TAG).toString();
    }

    /**
     * Shows a cancelable dialog. Title, message and button are each added only when non-null, and
     * the button only dismisses the dialog. Any exception from building or showing it, such as a
     * context that cannot host a window, is printed and swallowed, and no dialog appears.
     */
    public static void showAlertDialog(Context context, String title, String message, String buttonName) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);

            if (message != null) {
                builder.setMessage(message);
            }
            if (title != null) {
                builder.setTitle(title);
            }

            DialogInterface.OnClickListener positiveButton = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            };
            if (buttonName != null) {
                builder.setPositiveButton(buttonName, positiveButton);
            }
            builder.setCancelable(true);
            builder.create().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
