// Stand-in for Firebase Cloud Messaging's client service: the push service starts it with an
// Intent whose extras hold the message (see RemoteMessage), and it hands the message on.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onDeletedMessages() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getExtras() != null) {
            RemoteMessage message = new RemoteMessage(intent.getExtras());
            if ("deleted_messages".equals(message.getMessageType())) {
                onDeletedMessages();
            } else {
                // Runs on the calling thread here; Firebase calls onMessageReceived on a
                // background thread.
                onMessageReceived(message);
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
