/*
 * Sets up the Freshchat support chat with the id, key and domain from Common, and passes the
 * user's restore id back to script. init must run first: it stores the activity that callJs uses
 * and registers a local receiver for the SDK's restore-id broadcast. When that broadcast arrives,
 * the receiver reads the restore id from the SDK's current user and sends it to
 * Native.storeRestoreId. showConversations copies profile fields from JSON onto the SDK user,
 * identifies the user when possible, and then always opens the conversation list.
 */
package org.cocos2dx.javascript;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.freshchat.consumer.sdk.Freshchat;
import com.freshchat.consumer.sdk.FreshchatConfig;
import com.freshchat.consumer.sdk.FreshchatUser;

public class FreshChat
{
    private static FreshChat fcInstance = null;

    private AppActivity appActivity = null;

    private String restoreId = null;

    public void registerReceiver() {
        IntentFilter filter = new IntentFilter("com.freshchat.consumer.sdk.UserRestoreIdGenerated");
        // LocalBroadcastManager delivers only broadcasts sent inside this process, which is how
        // the SDK posts this restore-id event.
        LocalBroadcastManager.getInstance(AppActivity.getContext()).registerReceiver(broadcastReceiver, filter);
    }

    public void unregisterReceiver() {
        // Must use the same receiver instance that registerReceiver added.
        LocalBroadcastManager.getInstance(AppActivity.getContext()).unregisterReceiver(broadcastReceiver);
    }

    public static FreshChat getInstance() {
        if (fcInstance == null) {
            fcInstance = new FreshChat();
        }
        return fcInstance;
    }

    public void init(AppActivity activity) {

        FreshchatConfig freshchatConfig = new FreshchatConfig(Common.FRESH_CHAT_APP_ID, Common.FRESH_CHAT_APP_KEY);
        freshchatConfig.setDomain(Common.FRESH_CHAT_DOMAIN);
        freshchatConfig.setCameraCaptureEnabled(true);
        freshchatConfig.setGallerySelectionEnabled(true);
        freshchatConfig.setResponseExpectationEnabled(true);

        appActivity = activity;
        Freshchat.getInstance(activity).init(freshchatConfig);

        registerReceiver();
    }

    private void callJs(final String restoreId) {
            appActivity.executeJsCode("Native.storeRestoreId", restoreId);
    }

    public static void resetUserData()
    {
        Freshchat.resetUser(AppActivity.getContext());
    }

    /**
     * Expects "restoreId", "userId", "nickname", "phone", "email" and "area". Any exception inside
     * the try is only printed, which skips setUser, yet the conversation screen still opens with
     * whatever user state the SDK already had.
     */
    public static void showConversations(final String paramObj) {
        Context context = AppActivity.getContext();
        Freshchat fc = Freshchat.getInstance(context);
        FreshchatUser fcUser = fc.getUser();
        try {
            JSONObject jo = JSONObject.parseObject(paramObj);
            String restoreId = jo.getString("restoreId");
            // getInteger returns Integer, so a missing "userId" throws when unboxed to int and
            // jumps to the catch.
            int userId = jo.getInteger("userId");

            String nickname = jo.getString("nickname");

            String phone = jo.getString("phone");

            String email = jo.getString("email");
            String area = jo.getString("area");

            fcUser.setFirstName(nickname);
            fcUser.setEmail(email);
            fcUser.setPhone(area, phone);

            // userId 0 means no identification. With a non-empty restoreId the user is restored.
            // Otherwise only the external id is set, and the SDK later announces a new restore id
            // through the broadcast. For example, userId 42 and restoreId "" call
            // identifyUser("42", null).
            if (userId != 0 && restoreId != null && restoreId.length() > 0) {
                Freshchat.getInstance(AppActivity.getContext()).identifyUser("" + userId, restoreId);
            } else if (userId != 0) {
                Freshchat.getInstance(AppActivity.getContext()).identifyUser("" + userId, null);
            }
            fc.setUser(fcUser);
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        Freshchat.showConversations(context);
    }

    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores the intent's extras and reads the restore id from the SDK's current user
            // instead.
            String aRestoreId = Freshchat.getInstance(AppActivity.getContext()).getUser().getRestoreId();
            FreshChat.getInstance().callJs(aRestoreId);
        }
    };
}
