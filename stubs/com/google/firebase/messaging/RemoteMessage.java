// Stand-in for Firebase Cloud Messaging's message: built by the FirebaseMessagingService stand-in
// from the extras of the Intent that delivers a push.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

    // Extras that describe the message; every other String extra is a data payload entry.
    static final String FROM = "from";
    static final String TO = "to";
    static final String MESSAGE_ID = "message_id";
    static final String MESSAGE_TYPE = "message_type";
    static final String SENT_TIME = "sent_time";
    static final String NOTIFICATION = "notification.";

    private final Bundle extras;
    private final Map<String, String> data = new HashMap<>();
    private Notification notification;

    RemoteMessage(Bundle extras) {
        this.extras = extras;
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            if (key.startsWith(NOTIFICATION)) {
                notification = new Notification(extras);
            } else if (value instanceof String && !isMessageKey(key)) {
                data.put(key, (String) value);
            }
        }
    }

    private static boolean isMessageKey(String key) {
        return key.equals(FROM) || key.equals(TO) || key.equals(MESSAGE_ID) || key.equals(MESSAGE_TYPE)
                || key.equals(SENT_TIME);
    }

    /** The sender. */
    public final String getFrom() {
        return extras.getString(FROM);
    }

    /** The recipient. */
    public final String getTo() {
        return extras.getString(TO);
    }

    /** The data payload, empty when there is none. */
    public final Map<String, String> getData() {
        return data;
    }

    /** The message id. */
    public final String getMessageId() {
        return extras.getString(MESSAGE_ID);
    }

    /** The message type. */
    public final String getMessageType() {
        return extras.getString(MESSAGE_TYPE);
    }

    /** The time the message was sent, in milliseconds. */
    public final long getSentTime() {
        return extras.getLong(SENT_TIME);
    }

    /** The notification payload, or null when the message has none. */
    public final Notification getNotification() {
        return notification;
    }

    public static class Notification {
        private final Bundle extras;

        Notification(Bundle extras) {
            this.extras = extras;
        }

        /** The title. */
        public final String getTitle() {
            return extras.getString(NOTIFICATION + "title");
        }

        /** The body. */
        public final String getBody() {
            return extras.getString(NOTIFICATION + "body");
        }

        /** The sound. */
        public final String getSound() {
            return extras.getString(NOTIFICATION + "sound");
        }

        /** The colour, as #rrggbb. */
        public final String getColor() {
            return extras.getString(NOTIFICATION + "color");
        }
    }
}
