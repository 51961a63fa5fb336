/*
 * When Firebase refreshes this app's instance token, reads the new token and instance id and logs
 * both. It then rebroadcasts them inside the app as a local broadcast with action "tokenReceiver"
 * and extras "token" and "instanceId", so any component registered in the same process can pick
 * them up.
 */
package uk.co.jalverex.jalverex;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();   // Get updated InstanceID token.
        Log.d("MyFirebaseIIDService", "Refreshed token: " + refreshedToken);

        String instanceId = FirebaseInstanceId.getInstance().getId();
        Log.d("MyFirebaseIIDService", "Refreshed instanceId: " + instanceId);

        broadcastToken(refreshedToken, instanceId);
    }

    private void broadcastToken(String token, String instanceId) {

        // LocalBroadcastManager delivers only within this app's process, and receivers must
        // register for this exact action string.
        Intent intent = new Intent("tokenReceiver");
        LocalBroadcastManager broadcaster = LocalBroadcastManager.getInstance(this);

        intent.putExtra("token", token);
        intent.putExtra("instanceId", instanceId);

        broadcaster.sendBroadcast(intent);
    }

}
