/*
 * Plays one YouTube video from a list of docs passed by the launching intent and records it in a
 * stored recent-videos list. onCreate reads the docs and the chosen position, registers this
 * activity as the player's listener and saves the doc to the recent list. When the player reports
 * ready, onReady logs an analytics event and loads that doc's video. Back navigation returns to
 * MainActivity with cleared top when the screen was opened from a notification, and otherwise just
 * finishes.
 */
package com.zalrira.jagrantv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalrira.jagrantv.R;
import com.zalrira.jagrantv.model.home_json.videodetails.Doc;
import com.zalrira.jagrantv.util.Helper;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import java.util.ArrayList;

public class YoutubePlayerActivity extends AppCompatActivity implements YouTubePlayerListener {
    private static final int RECOVERY_DIALOG_REQUEST = 1;
    /**
     * Docs from the intent; position indexes into this list for the recent list, analytics and
     * playback.
     */
    ArrayList<Doc> docs;
    FirebaseAnalytics mFirebaseAnalytics;
    private String TAG = "YoutubePlayerActivity";
    /**
     * Tab name passed to MainActivity when the header back button leaves a notification-launched
     * screen.
     */
    private String typeOfButton = "बड़ी खबरें";
    int position = 0;
    int start = 0;
    String title = "";
    /**
     * YouTube ids of the docs that have one, in doc order.
     */
    ArrayList<String> strings = new ArrayList<>();
    boolean isFromnotification;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube_player);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        ImageView imageView = findViewById(R.id.backbutton);
        TextView textView = findViewById(R.id.heading_name);
        YouTubePlayerView youtubePlayerView = findViewById(R.id.youtube_view);
        // Registering the view as a lifecycle observer lets the player view react to this
        // activity's lifecycle events.
        getLifecycle().addObserver(youtubePlayerView);
        // onReady and the other listener methods below are called through this registration.
        youtubePlayerView.addYouTubePlayerListener(this);
        textView.setText("Videos");
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFromnotification) {

                    Intent intent = new Intent(YoutubePlayerActivity.this, MainActivity.class);
                    intent.putExtra("tab_name", typeOfButton);
                    // CLEAR_TOP brings an existing MainActivity forward and removes the activities
                    // above it.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    YoutubePlayerActivity.this.finish();
                } else {
                    finish();
                }
            }
        });
        if (getIntent() != null) {
            Intent intent = getIntent();
            title = intent.getStringExtra("title");
            // Defaults to false, so ordinary launches just finish on back.
            isFromnotification = getIntent().getBooleanExtra("isfromnotification",false);
            docs = intent.getParcelableArrayListExtra("doc");
            position = intent.getIntExtra("position", 0);
            if (docs != null && docs.size() > 0) {
                for (int i = 0; i < docs.size(); i++) {
                    if (docs.get(i).getYoutube_video_id() != null && !docs.get(i).getYoutube_video_id().equalsIgnoreCase("")) {

                        strings.add(docs.get(i).getYoutube_video_id());
                        // start records the 1-based place of the chosen doc among the docs that
                        // have ids; for example, ids a, empty, b with position 2 give strings [a,
                        // b] and start 2.
                        if (i == position) {
                            start = strings.size();
                        }

                    }
                }
            }
            // Runs even when docs is missing; the try block in addVideoToRecent absorbs the
            // resulting exception.
            addVideoToRecent(position);
        }

    }

    /**
     * Keeps up to 10 recent docs as JSON in preferences, newest first. A doc whose id is already
     * found is not moved or added again. At 10 entries the last one is dropped before inserting,
     * so a full list stays at 10. Any exception, such as a null docs list or a bad position, is
     * printed and the update is skipped.
     */
    public void addVideoToRecent(int position) {
        try {
            ArrayList<Doc> list = new Gson().fromJson(Helper.getStringValuefromPrefs(this, "recent_video"), new TypeToken<ArrayList<Doc>>() {
            }.getType());
            // Nothing stored yet, or stored text that parses to null, starts an empty list.
            if (list == null) {
                list = new ArrayList<>();
            }
            if (!searchIntoArrayList(list, docs.get(position).getYoutube_video_id())) {


                if (list.size() == 10) {

                    list.remove(9);
                    list.add(0, docs.get(position));
                } else {
                    list.add(0, docs.get(position));
                }

                Helper.saveStringValueInPrefs(this, "recent_video", new Gson().toJson(list));

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onBackPressed() {
        // Unlike the header button, this path passes no tab_name extra.
        if (isFromnotification) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();

        } else {
            finish();

        }
    }

    /**
     * Logs a videoPlay event for the doc at position1; videoTitle is the list title from the
     * intent, not the doc headline. When docs is null, nothing is logged.
     */
    private void sendPlayGA(int position1) {
        if (docs != null) {
            Log.e(TAG, "GA for " + docs.get(position1).getHeadline());
            mFirebaseAnalytics.setCurrentScreen(this, "videoPlay", null);
            Bundle params = new Bundle();
            params.putString("eventCategory", "videoPlay");
            params.putString("eventAction", "play");
            params.putString("eventLabel", "video_player");
            params.putString("screenType", "player");
            params.putString("category", "video_player");
            params.putString("videoID", docs.get(position1).getYoutube_video_id());
            params.putString("videoTitle", title);
            mFirebaseAnalytics.logEvent("videoPlay", params);
            Log.i("GA:", "category= " + "videoPlay" + "Action=" + "play" + "Label=" + "video_player" + "screenType=" + "player");
        }
    }


    /**
     * Matches when a stored id contains videoId as a substring, not only on equality; stored docs
     * without ids are skipped.
     */
    public boolean searchIntoArrayList(ArrayList<Doc> docList, String videoId) {
        for (Doc d : docList) {
            if (d.getYoutube_video_id() != null && d.getYoutube_video_id().contains(videoId))
                return true;
        }
        return false;

    }

    /**
     * Called once the player is ready; the analytics event is sent before the video is loaded,
     * even when the doc has no id.
     */
    @Override
    public void onReady(@NonNull YouTubePlayer youTubePlayer) {
        sendPlayGA(position);
        // TextUtils.isEmpty already covers both null and empty ids, so a doc without a video loads
        // nothing.
        if (!TextUtils.isEmpty(docs.get(position).getYoutube_video_id()) &&!docs.get(position).getYoutube_video_id().isEmpty()) {
            // Starts the chosen video from 0 seconds.
            youTubePlayer.loadVideo(docs.get(position).getYoutube_video_id(), 0f);
        }


    }

    /**
     * The remaining player callbacks are required by the listener interface and take no action.
     */
    @Override
    public void onStateChange(@NonNull YouTubePlayer youTubePlayer, @NonNull PlayerConstants.PlayerState playerState) {
    }

    @Override
    public void onPlaybackQualityChange(@NonNull YouTubePlayer youTubePlayer, @NonNull PlayerConstants.PlaybackQuality playbackQuality) {

    }

    @Override
    public void onPlaybackRateChange(@NonNull YouTubePlayer youTubePlayer, @NonNull PlayerConstants.PlaybackRate playbackRate) {

    }

    @Override
    public void onError(@NonNull YouTubePlayer youTubePlayer, @NonNull PlayerConstants.PlayerError playerError) {

    }

    @Override
    public void onCurrentSecond(@NonNull YouTubePlayer youTubePlayer, float second) {

    }

    @Override
    public void onVideoDuration(@NonNull YouTubePlayer youTubePlayer, float duration) {

    }

    @Override
    public void onVideoLoadedFraction(@NonNull YouTubePlayer youTubePlayer, float loadedFraction) {

    }

    @Override
    public void onVideoId(@NonNull YouTubePlayer youTubePlayer, @NonNull String videoId) {

    }

    @Override
    public void onApiChange(@NonNull YouTubePlayer youTubePlayer) {

    }
}
