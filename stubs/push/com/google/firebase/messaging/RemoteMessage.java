// Stand-in for com.google.firebase.messaging.RemoteMessage (Firebase Cloud Messaging), written from
// the project's FCMService: a message read from the extras of the Intent that delivers it.
// "from" is the sender, "gcm.notification.title" and "gcm.notification.body" the notification,
// every other string extra is a data entry.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private static final String NOTIFICATION_PREFIX = "gcm.notification.";

    private final Bundle bundle;
    private Map<String, String> data;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    public String getFrom() {
        return bundle.getString("from");
    }

    public Map<String, String> getData() {
        if (data == null) {
            data = new HashMap<String, String>();
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                if (value instanceof String && !"from".equals(key) && !key.startsWith(NOTIFICATION_PREFIX)) {
                    data.put(key, (String) value);
                }
            }
        }
        return data;
    }

    /** Null when the message has neither a notification title nor a body. */
    public Notification getNotification() {
        String title = bundle.getString(NOTIFICATION_PREFIX + "title");
        String body = bundle.getString(NOTIFICATION_PREFIX + "body");
        return title == null && body == null ? null : new Notification(title, body);
    }

    public static class Notification {
        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
