// Stand-in for com.freshchat.consumer.sdk.Freshchat (Freshchat support chat SDK), written from the
// project's SupportActivity and FCMService. There is no chat service here: the stand-in keeps the
// configuration, the user and the push token, gives a new user a restore id (announced with the
// SDK's local broadcast, as the app expects), and only logs what it would show.
package com.freshchat.consumer.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.firebase.messaging.RemoteMessage;

import java.util.UUID;

public class Freshchat {
    /** Sent through LocalBroadcastManager once a user identified without a restore id has one. */
    public static final String FRESHCHAT_USER_RESTORE_ID_GENERATED = "com.freshchat.consumer.sdk.UserRestoreIdGenerated";

    private static final String TAG = "Freshchat";
    private static Freshchat instance;

    private final Context context;
    private FreshchatConfig config;
    private FreshchatUser user = new FreshchatUser();
    private String pushToken;

    private Freshchat(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized Freshchat getInstance(Context context) {
        if (instance == null) {
            instance = new Freshchat(context);
        }
        return instance;
    }

    public void init(FreshchatConfig config) {
        this.config = config;
    }

    /**
     * With a restore id the user's earlier conversation is taken up again; without one a new id is
     * made and announced after this call returns, so a receiver registered right after still gets it.
     */
    public void identifyUser(String externalId, String restoreId) {
        user.setExternalId(externalId);
        if (restoreId != null) {
            user.setRestoreId(restoreId);
            return;
        }
        user.setRestoreId(UUID.randomUUID().toString());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(FRESHCHAT_USER_RESTORE_ID_GENERATED));
            }
        });
    }

    public FreshchatUser getUser() {
        return user;
    }

    public void setUser(FreshchatUser user) {
        this.user = user;
    }

    public void setPushRegistrationToken(String token) {
        pushToken = token;
    }

    public static void showConversations(Context context) {
        Log.i(TAG, "showConversations: no chat service on this machine");
    }

    /** A message of the chat service is marked with the data entry source=freshchat_user. */
    public static boolean isFreshchatNotification(RemoteMessage message) {
        return message != null && "freshchat_user".equals(message.getData().get("source"));
    }

    public void handleFcmMessage(RemoteMessage message) {
        Log.i(TAG, "chat message: " + message.getData());
    }
}
