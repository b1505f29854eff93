/*
 * Receives Firebase Cloud Messaging callbacks and routes each incoming message either to the
 * Freshchat SDK or to the app's shared push handler. A message whose data has source equal to
 * freshchat_user, and which Freshchat recognises, goes to Freshchat and no further. Every other
 * message is logged and, when its data holds a msg entry, is Base64-decoded and passed to
 * CommonUtils.handlePushMessage. A new registration token is stored in AppConstants.emptyString
 * and AppPreferences and is forwarded to Freshchat, so both delivery paths use the current token.
 */
package com.zendevo.apppush;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Base64;
import android.util.Log;

import com.zendevo.cloudipc.ZendevoApplication;
import com.zendevo.cloudipc.constant.AppConstants;
import com.zendevo.cloudipc.common.prefs.AppPreferences;
import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.util.CommonUtils;
import com.freshchat.consumer.sdk.Freshchat;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.myipc.xpgguard.R;

public class FCMService extends FirebaseMessagingService {

    private final String TAG = "FCMService";

    public FCMService() {
        super();
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);

        Logger.d(TAG, "data:" + message.getData());

        // The source check runs first and the Freshchat check second; a message that fails either
        // test is not dropped but falls through to the generic handling below.
        if (message.getData() != null && message.getData().get("source") != null
                && message.getData().get("source").equals("freshchat_user")) {
            if (Freshchat.isFreshchatNotification(message)) {
                Freshchat.getInstance(FCMService.this).handleFcmMessage(message);
                return;
            }
        }

        Logger.d(TAG, "FCM onMessageReceived,from:" + message.getFrom()
                + ",title:" + (message.getNotification() != null ? message.getNotification().getTitle() : null)
                + ",body:" + (message.getNotification() != null ? message.getNotification().getBody() : null));

        // An empty data map skips decoding entirely, so a notification-only message is just
        // logged.
        if (message.getData().size() > 0) {
            Logger.d(TAG, "msg data payload:" + message.getData().get("msg"));
            // the "msg" entry carries the Base64-encoded push message
            if(message.getData().containsKey("msg")){
                String msg = message.getData().get("msg");
                // Base64.DEFAULT accepts line breaks in the input, and malformed Base64 makes
                // decode throw IllegalArgumentException. The decoded bytes become text in the
                // platform default charset.
                String pushMessage = new String(Base64.decode(msg, Base64.DEFAULT)) ;
                Log.d(TAG,pushMessage) ;
                CommonUtils.handlePushMessage(pushMessage, true, false);
            }

        }
    }

    @Override
    public void onNewToken(String newToken) {
        super.onNewToken(newToken);
        Logger.d(TAG, "onNewToken:" + newToken);
        // The token goes both to a static field, which lasts only as long as this process, and to
        // AppPreferences below.
        AppConstants.emptyString = newToken ;
        AppPreferences mc = new AppPreferences(ZendevoApplication.getInstance()) ;
        mc.setPushToken(newToken);
        // Freshchat is given the same token that the app stores, so both users of FCM share one
        // registration.
        Freshchat.getInstance(FCMService.this).setPushRegistrationToken(newToken);
    }

    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
    }


    /**
     * Create and show a simple notification.
     *
     * @param title       notification title.
     * @param messageBody notification text.
     */
    private void sendNotification(String title, String messageBody) {
        Intent intent = new Intent(this, ZendevoApplication.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets this pending intent be sent only once, so tapping the notification
        // fires it a single time.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent, PendingIntent.FLAG_ONE_SHOT);

        // This channel id is also the alarm channel that ZendevoApplication creates. Once a
        // channel exists, the app cannot change its importance, so whichever code creates it first
        // decides whether these alerts make sound.
        String channelId = "alarm_message_notification_channel_id";
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this,channelId)
                .setSmallIcon(R.drawable.my_plan_cloud_logo)
                .setContentTitle(title)
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId,
                    "Channel human readable title",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        // With the fixed id 0, each notification from this method replaces the previous one rather
        // than stacking.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }
}
