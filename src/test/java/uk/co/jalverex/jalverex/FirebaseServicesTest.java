/*
 * Robolectric tests that the two messaging services pass what they receive on as local broadcasts,
 * which MainActivity listens for, and that a push message also posts a notification. Each service
 * is started with an intent. The main looper is then idled so that queued local broadcasts are
 * delivered before the assertions.
 */
package uk.co.jalverex.jalverex;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FirebaseServicesTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<Intent> received = new ArrayList<>();

    /**
     * Records every local broadcast with the given action into received.
     */
    private void listen(String action) {
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter(action));
    }

    /**
     * The most recently posted notification, as recorded by the NotificationManager shadow.
     */
    private Notification lastNotification() {
        List<Notification> all = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        return all.get(all.size() - 1);
    }

    @Test
    public void pushMessageIsBroadcastAndNotified() {
        listen("notificationReceiver");
        // A push given as service extras: the sender, notification id 17, a title, a body and a
        // colour.
        Intent push = new Intent().putExtra("from", "sender").putExtra("nid", "17")
                .putExtra("notification.title", "Hello").putExtra("notification.body", "World")
                .putExtra("notification.color", "#ff0000");
        Robolectric.buildService(MyFirebaseMessagingService.class, push).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();

        // Exactly one broadcast, carrying the id as notification_id.
        assertEquals(1, received.size());
        assertEquals("17", received.get(0).getStringExtra("notification_id"));
        Notification notification = lastNotification();
        assertEquals("Hello", notification.extras.getString(Notification.EXTRA_TITLE));
        // The body gets " [ sent by app ]" appended, the colour string #ff0000 parses to
        // Color.RED, and tapping the notification opens MainActivity.
        assertEquals("World [ sent by app ]", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(Color.RED, notification.color);
        assertEquals("My_channel_ID", notification.getChannelId());
        assertEquals(MainActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        // A push with only nid has an empty body, so the text is just the suffix with its leading
        // space.
        Robolectric.buildService(MyFirebaseMessagingService.class, new Intent().putExtra("nid", "18")).create().startCommand(0, 2);
        assertEquals(" [ sent by app ]", lastNotification().extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void tokenRefreshIsBroadcast() {
        listen("tokenReceiver");
        // A token refresh broadcasts both the token and the instance id under tokenReceiver;
        // MainActivity keeps the instanceId extra as its device id.
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, received.size());
        assertEquals(FirebaseInstanceId.getInstance().getToken(), received.get(0).getStringExtra("token"));
        assertEquals(FirebaseInstanceId.getInstance().getId(), received.get(0).getStringExtra("instanceId"));
    }
}
