/*
 * Receives Firebase Cloud Messaging data messages and turns each one into a tray notification
 * whose tap opens a screen chosen by the payload's type: a YouTube player for "video", the main
 * screen for "launch", a web view for "url" and a detail screen for "id". When the payload has a
 * non-empty imageURL (not used for "url"), a ShowBigNotification task downloads the picture off
 * the main thread, then posts either the big-picture notification or the plain one. Both
 * notification builders share the "default" channel and take their ids from one static counter.
 * New registration tokens are forwarded through JServerConnection.
 */
package com.zalrira.jagrantv.fcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.text.Html;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.zalrira.jagrantv.R;
import com.zalrira.jagrantv.activity.MainActivity;
import com.zalrira.jagrantv.activity.NotificationDetail;
import com.zalrira.jagrantv.activity.WebViewFCM;
import com.zalrira.jagrantv.activity.YoutubePlayerActivity;
import com.zalrira.jagrantv.model.home_json.videodetails.Doc;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Parsed payload values, overwritten by each message; a key missing from the payload leaves
     * its field null.
     */
    String type = null;
    String gcmData = "";
    String gcmTitle = "";
    String imageUrl = null;
    private String TAG = MyFirebaseMessagingService.class.getSimpleName();
    // Notification ids, counted on from the time in seconds at process start, so that ids from an
    // earlier process are not reused.
    private static final AtomicInteger NOTIFICATION_IDS = new AtomicInteger((int) (System.currentTimeMillis() / 1000));

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from FCM.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Logs the "message" key, printing "null" when the payload has none.
        Log.e("GCM", remoteMessage.getData().get("message") + "" + "\t");

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.e(TAG, "Notification id - " + remoteMessage.getData());
            Map<String, String> data = remoteMessage.getData();
            try {

                // Expected keys: type picks the screen, title is the notification text, data holds
                // the video id, URL or item id depending on type, and imageURL is optional.
                type = data.get("type");
                gcmTitle = data.get("title");
                gcmData = data.get("data");
                imageUrl = data.get("imageURL");


                // A missing type, or one that matches no branch below, posts no notification; the
                // comparisons ignore case, so "VIDEO" matches too.
                if (type != null) {
                    if (type.equalsIgnoreCase("video")) {
                        Intent intent = new Intent(this, YoutubePlayerActivity.class);
                        intent.putExtra("title", "Notification");
                        intent.putExtra("isfromnotification",true);

                        // The player gets a one-item Doc list holding the video id, and position 0
                        // selects that single item.
                        ArrayList<Doc> docs = new ArrayList<>();
                        Doc doc = new Doc();
                        doc.setYoutube_video_id(gcmData);
                        doc.setHeadline("Notification");
                        docs.add(doc);

                        // Doc is Parcelable, as this extra requires, so the list travels inside
                        // the Intent itself.
                        intent.putParcelableArrayListExtra("doc", docs);
                        intent.putExtra("position", 0);

                        // With an image, the notification appears only after the download task
                        // finishes; a null or empty URL posts the plain notification at once.
                        if (imageUrl != null && !imageUrl.isEmpty()) {
                            new ShowBigNotification(getApplicationContext(), gcmTitle, imageUrl, intent).execute();
                        } else {
                            ShowNotification(intent, gcmTitle);
                        }
                    } else if (type.equalsIgnoreCase("launch")) {
                        Intent intent = new Intent(this, MainActivity.class);
                        intent.putExtra("title", "Notification");
                        intent.putExtra("isfromnotification",true);

                        if (imageUrl != null && !imageUrl.isEmpty()) {
                            new ShowBigNotification(getApplicationContext(), gcmTitle, imageUrl, intent).execute();
                        } else {
                            ShowNotification(intent, gcmTitle);
                        }

                    } else if (type.equalsIgnoreCase("url")) {
                        if (gcmData != null) {
                            Intent intent = new Intent(this, WebViewFCM.class);
                            // The target address travels as the Intent action string, not as a
                            // data URI.
                            intent.setAction(gcmData);
                            intent.putExtra("IsFCM", true);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            ShowNotification(intent, gcmTitle);
                        }
                    } else if (type.equalsIgnoreCase("id")) {
                        Intent intent = new Intent(this, NotificationDetail.class);
                        // The item id likewise travels as the action string.
                        intent.setAction(gcmData);
                        intent.putExtra("title", "Notification");
                        intent.putExtra("isfromnotification",true);

                        if (imageUrl != null && !imageUrl.isEmpty()) {
                            new ShowBigNotification(getApplicationContext(), gcmTitle, imageUrl, intent).execute();
                        } else {
                            ShowNotification(intent, gcmTitle);
                        }
                    }
                }

                // Only logs; it runs after the dispatch unless an exception skipped it.
                handleNow();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Plain notification: the title is parsed as HTML into styled text and shown in a custom
     * layout, and the builder itself gets no content title.
     */
    private void ShowNotification(Intent newIntent, String title) {
        try {
            Boolean bImage = false;
            if (!bImage) {

                NotificationManager notificationManager = (NotificationManager) this.getApplicationContext().getSystemService(this.NOTIFICATION_SERVICE);

                int notificationIcon = getNotificationIcon();
                RemoteViews notificationViews = new RemoteViews(getPackageName(), R.layout.custom_notification);
                notificationViews.setTextViewText(R.id.title, Html.fromHtml(title));

                // If the target activity is already in the task, CLEAR_TOP closes the activities
                // above it when the tap delivers the intent.
                newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                PendingIntent notificationIntent;

                // Android 12 and later require each PendingIntent to declare its mutability, so
                // FLAG_MUTABLE is added only there.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {

                    // Request code 0 and an Intent that matches an earlier one make both
                    // notifications share one PendingIntent; FLAG_UPDATE_CURRENT gives it the
                    // newest extras, as in the branch below.
                    notificationIntent = PendingIntent.getActivity(this, 0,
                            newIntent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                } else {

                    notificationIntent = PendingIntent.getActivity(this, 0,
                            newIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                }

                Uri alarmSound = RingtoneManager
                        .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                NotificationCompat.Builder builder;

                // Android 8 and later drop notifications that have no channel; creating "default"
                // on every call is allowed and leaves an existing channel's importance unchanged.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

                    int importance = NotificationManager.IMPORTANCE_DEFAULT;
                    NotificationChannel mChannel = new NotificationChannel("default", "Channel name", importance);
                    mChannel.setDescription("Channel description");
                    notificationManager.createNotificationChannel(mChannel);
                    builder = new NotificationCompat.Builder(this, "default");
                } else {
                    // Older releases have no channels, so the context-only constructor is used.
                    builder = new NotificationCompat.Builder(this);
                }

                builder.setSmallIcon(notificationIcon);
                builder.setAutoCancel(true);
                builder.setSound(alarmSound);
                builder.setContentIntent(notificationIntent);
                // This call replaces the launcher icon set above, so this drawable is the one
                // shown in the status bar.
                builder.setSmallIcon(R.drawable.trey_icon_zalrira_tv);
                // Priority only matters below Android 8; from then on, the channel's default
                // importance governs.
                builder.setPriority(NotificationCompat.PRIORITY_MAX);
                Notification notification = builder.build();
                // Assigning contentView after build puts the custom layout in place of the
                // standard collapsed view.
                notification.contentView = notificationViews;
                // Each notification takes the next id, so a newer one never replaces an older one.
                int notificationId = NOTIFICATION_IDS.incrementAndGet();
                notificationManager.notify(notificationId, notification);
            }
        } catch (Exception notificationError) {
            notificationError.printStackTrace();

            Log.e("Error::", notificationError.getMessage());
        }
    }


    /**
     * Big-picture notification: the title is plain text, set both in the custom layout and as the
     * content title, and the downloaded bitmap fills the expanded view.
     */
    private void ShowNotification(Intent newIntent, String title, Bitmap bitmap) {
       try {
            RemoteViews notificationViews = new RemoteViews(getPackageName(), R.layout.custom_notification);
            notificationViews.setTextViewText(R.id.title, title);
            newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            PendingIntent notificationIntent;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
                notificationIntent = PendingIntent.getActivity(this, 0,
                        newIntent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                notificationIntent = PendingIntent.getActivity(this, 0,
                        newIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            }

            Uri alarmSound = RingtoneManager
                    .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            NotificationCompat.Builder mBuilder;

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

                // This manager is used only for the channel; the one fetched below posts the
                // notification on every SDK level.
                NotificationManager notificationManager = (NotificationManager) this.getApplicationContext().getSystemService(this.NOTIFICATION_SERVICE);

                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                NotificationChannel mChannel = new NotificationChannel("default", "Channel name", importance);
                mChannel.setDescription("Channel description");
                notificationManager.createNotificationChannel(mChannel);
                mBuilder = new NotificationCompat.Builder(this, "default");
            } else {
                mBuilder = new NotificationCompat.Builder(this);
            }

            mBuilder.setContentTitle(title);
            mBuilder.setSmallIcon(getNotificationIcon());

            mBuilder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bitmap));
            // The timestamp is hidden here, unlike in the plain variant, which keeps the builder's
            // default.
            mBuilder.setShowWhen(false);
            mBuilder.setAutoCancel(true);
            mBuilder.setSound(alarmSound);
            mBuilder.setSmallIcon(R.drawable.trey_icon_zalrira_tv);
            mBuilder.setContentIntent(notificationIntent);
            // High rather than max priority, again effective only below Android 8.
            mBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);

            Notification notification = mBuilder.build();
            notification.contentView = notificationViews;
            int notificationId = NOTIFICATION_IDS.incrementAndGet();
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(notificationId, notification);

        } catch (Exception notificationError) {
             notificationError.printStackTrace();
        }
    }

    /**
     * Returns the launcher mipmap on every SDK level; both callers then override it with the tray
     * drawable.
     */
    private int getNotificationIcon() {
        int useWhiteIcon = Build.VERSION.SDK_INT;
        return R.mipmap.ic_launcher;
    }


    /**
     * Called when the FCM registration token is generated or refreshed.
     */

    @Override
    public void onNewToken(String token) {
        // FCM calls this when it issues or rotates the token; each new token is passed on for
        // registration.
        Log.d("MyFirebaseMessagingService", "Refreshed token: " + token);
        sendRegistrationToServer(token);
    }

    private void handleNow() {
        Log.d(TAG, "Short lived task is done.");
    }

    /**
     * Register token with server
     *
     * @param token to be registered on server
     */
    private void sendRegistrationToServer(String token) {
        // The token is handed to JServerConnection first and logged afterwards.
        JServerConnection.sendRegistrationTokenToServer(token);
        Log.d(TAG, "Device Token - " + token);
    }

    /**
     * Downloads the notification image off the main thread, then posts the notification from
     * onPostExecute on the main thread. execute takes no parameters; the url, title and intent
     * come from the constructor.
     */
    public class ShowBigNotification extends AsyncTask<String, Void, Bitmap> {

        private String imageUrl, title, message;
        private Context mContext;
        private Intent intent;

        ShowBigNotification(Context context, String title, String url, Intent intent) {
            this.mContext = context;
            this.title = title;
            this.imageUrl = url;
            this.intent = intent;
        }

        @Override
        protected Bitmap doInBackground(String... params) {

            HttpURLConnection connection = null;
            try {
                // The Performance Monitoring wrapper records this request's timing and returns the
                // same connection type, hence the cast.
                connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(new URL(imageUrl).openConnection());
                connection.setDoInput(true);
                connection.connect();
                // decodeStream returns null for data that is not an image, and that leads to the
                // plain notification. The stream is closed and the connection released either way.
                try (InputStream in = connection.getInputStream()) {
                    return BitmapFactory.decodeStream(in);
                }

            } catch (Exception e) {
                // A malformed URL, a network failure or an HTTP error status (for which
                // getInputStream throws) ends here, so null is returned.
                e.printStackTrace();
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);

            // Uses this task's own title, so a message that arrives before the download ends
            // does not change the title shown.
            if (result != null && !result.toString().isEmpty()) {
                ShowNotification(intent, title, result);
            } else {
                ShowNotification(intent, title);
            }
        }
    }
}
