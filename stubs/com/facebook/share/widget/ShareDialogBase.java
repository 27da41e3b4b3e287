// Stand-in for what the Facebook SDK's share and message dialogs share: showing content opens
// the dialog's app for a result; an OK result is a successful share.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhotoContent;

public abstract class ShareDialogBase {
    private final Activity activity;
    private final String appPackage;
    private final int requestCode;

    ShareDialogBase(Activity activity, String appPackage, int requestCode) {
        this.activity = activity;
        this.appPackage = appPackage;
        this.requestCode = requestCode;
    }

    public static boolean canShow(Class<? extends ShareContent> type) {
        // Installation is not checked here; the SDK also weighs whether the app or a web fallback
        // can show it.
        return type == ShareLinkContent.class || type == SharePhotoContent.class;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        callbackManager.register(requestCode, callback, data -> new Sharer.Result());
    }

    public void show(ShareContent content) {
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage(appPackage);
        content.putInto(intent);
        activity.startActivityForResult(intent, requestCode);
    }
}
