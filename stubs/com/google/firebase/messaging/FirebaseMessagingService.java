// Stand-in for the messaging library's service: a push message arrives as the start intent's
// extras, which become a RemoteMessage handed to onMessageReceived(...).
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Bundle extras = intent != null ? intent.getExtras() : null;
        if (extras != null) {
            // Called on onStartCommand's own thread; the library calls onMessageReceived on a
            // background thread.
            onMessageReceived(new RemoteMessage(extras));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    /** Called for each push message. */
    public void onMessageReceived(RemoteMessage message) {
    }
}
