// Stand-in for Firebase Cloud Messaging's service base class: a plain Service; nothing delivers
// messages to it here, so subclasses get onMessageReceived/onNewToken called directly.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }
}
