/*
 * Handles each message that reaches onMessageReceived. It clears MainActivity.launchedWithIntent
 * and, when the message carries a data payload, forwards its "nid" value as a
 * "notificationReceiver" local broadcast. It then always posts a local notification from the
 * notification part's title, body, sound and colour. Tapping the notification opens MainActivity.
 * On API 26 and later the notification uses a high-importance channel created just before posting;
 * on older versions priority is set on the builder. Notification id 0 means each new notification
 * replaces the previous one.
 */
package uk.co.jalverex.jalverex;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import uk.org.newhorizon.nh.R;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Deleted-message events are ignored.
     */
    @Override
    public void onDeletedMessages() {
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        String from = remoteMessage.getFrom();
        String to = remoteMessage.getTo();
        String messageId = remoteMessage.getMessageId();
        String messageType = remoteMessage.getMessageType();
        long sentTime = remoteMessage.getSentTime();

        Log.d("MyFirebaseMsgService", "From: " + from + "  To: " + to + "   MessageId: " + messageId + "   MessageType(): " + messageType + "   SentTime: " + sentTime);

        MainActivity.launchedWithIntent = false;

        // Retrieve data parameters (if any...)
        String notificationId = "";

        Map<String,String> data = remoteMessage.getData();
        // The broadcast is sent only for a non-empty data payload; if "nid" is absent, the extra
        // carries null.
        if (data.size() > 0) {

            Log.d("MyFirebaseMsgService", "Message data payload: " + data);

            notificationId = data.get("nid");
            Log.d("notification_id=", notificationId == null ? "NULL" : notificationId);

            // Pass the nid field of the payload on through a local broadcast
            Intent intent = new Intent("notificationReceiver");
            LocalBroadcastManager broadcaster = LocalBroadcastManager.getInstance(this);

            intent.putExtra("notification_id", notificationId);
            broadcaster.sendBroadcast(intent);
        }

        // Retrieve notification parameters (if any...)
        String messageTitle = "";
        String messageBody = "";
        String sound = null;
        String colour = null;

        // With no notification part, the title stays empty and the body becomes just the suffix
        // added below, so a data-only message still produces a notification.
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        if (notification != null) {
            messageBody = remoteMessage.getNotification().getBody();
            messageTitle = remoteMessage.getNotification().getTitle();
            sound = remoteMessage.getNotification().getSound();
            colour = remoteMessage.getNotification().getColor();

            Log.d("MyFirebaseMsgService", "Message Notification Title: " + messageTitle + "  Body: " + messageBody +
                    "  Sound:" + (sound == null ? "NULL" : sound) + "Color:" + (colour == null ? "NULL" : colour));
        }

        // Invoke a function (below) to create and display a notification using the data we've just received...
        sendLocalNotification(messageTitle, messageBody + " [ sent by app ]", sound, colour);
    }

    private void sendLocalNotification(String messageTitle, String messageBody, String sound, String colour) {

        // Intent launched when the user taps the notification; FLAG_ACTIVITY_CLEAR_TOP closes any
        // activities above an already running MainActivity.

        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // FLAG_ONE_SHOT: the PendingIntent can be used only once.

        PendingIntent resultPendingIntent = PendingIntent.getActivity( this, 0, intent, PendingIntent.FLAG_ONE_SHOT );

        intent.addCategory("Local");

        // This id must match the NotificationChannel created below for API 26 and later.
        String channelId = "My_channel_ID";
        NotificationCompat.Builder mBuilder =
                AppUtils.createNotificationBuilder(this, channelId);

        mBuilder
            .setSmallIcon( R.drawable.ic_notification )
            .setContentTitle(messageTitle)
            .setContentText(messageBody)
            .setContentInfo("Info")
            .setAutoCancel(true)
            .setContentIntent(resultPendingIntent)
            .setGroup("Local");


        // NOTE: also see calls to mNotificationManager.createNotificationChannel()

        if (sound != null) {
            // The payload's sound value only acts as a switch: whatever it names, the device's
            // default notification sound is used.
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            mBuilder.setSound(defaultSoundUri);
        }

        if (colour != null) {
                try {
                    // parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB"; an unparseable
                    // string throws IllegalArgumentException, which is logged, and the
                    // notification keeps its default colour.
                    mBuilder.setColor(Color.parseColor(colour));
                } catch (IllegalArgumentException e) {
                    Log.d("ERROR", "sendLocalNotification(): IllegalArgumentException: " + colour);
                }
        }

        NotificationManager mNotificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from API 26 (O); older versions set high priority on the builder instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            CharSequence channelName = "My Notifications";
            String       channelDescription = "Summer Madness App Notification channel";
            int          channelImportance = NotificationManager.IMPORTANCE_HIGH;
            boolean      channelEnableVibrate = true;

            // Create the channel object with the unique ID

            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, channelImportance);

            notificationChannel.setDescription (channelDescription);
            notificationChannel.enableLights   (true);
            notificationChannel.setLightColor  (Color.RED);
            // Pattern values are in milliseconds: wait 0, vibrate 1000, pause 500, vibrate 1000.
            notificationChannel.setVibrationPattern(new long[] {0,1000,500,1000});
            notificationChannel.enableVibration(channelEnableVibrate);

            notificationChannel.setShowBadge(true);

            // Add the channel
            mNotificationManager.createNotificationChannel(notificationChannel);

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Only devices from Jelly Bean up to before O get this; older ones keep the default
            // priority.
            mBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
        }

        try {
            mNotificationManager.notify(0, mBuilder.build());  //  0 --> reuse 1 notification slot.  mBuilder.build() builds the notification
        }
        catch (Exception e) {
            Log.d("ERROR", "sendLocalNotification(): Null pointer exception");
        }

    }   // sendLocalNotification()

}
