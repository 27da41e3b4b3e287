// Stand-in for the Freshchat SDK: one instance per process holding the config and the user.
// A user identified without a restore id gets a new one, announced by a local broadcast.
package com.freshchat.consumer.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.UUID;

public class Freshchat {
    private static Freshchat instance;
    private final Context context;
    private FreshchatConfig config;
    private FreshchatUser user = new FreshchatUser();

    private Freshchat(Context context) {
        this.context = context.getApplicationContext();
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

    public FreshchatUser getUser() {
        return user;
    }

    public void setUser(FreshchatUser user) {
        this.user = user;
    }

    public void identifyUser(String externalId, String restoreId) {
        user.externalId = externalId;
        if (!TextUtils.isEmpty(restoreId)) {
            user.restoreId = restoreId;
            return;
        }
        // The restore id is made here at once and on the device; the real SDK gets it from
        // Freshchat's servers later.
        user.restoreId = UUID.randomUUID().toString();
        LocalBroadcastManager.getInstance(context)
                .sendBroadcast(new Intent("com.freshchat.consumer.sdk.UserRestoreIdGenerated"));
    }

    public static void resetUser(Context context) {
        getInstance(context).user = new FreshchatUser();
    }

    public static void showConversations(Context context) {
        Intent intent = new Intent("com.freshchat.consumer.sdk.SHOW_CONVERSATIONS");
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
