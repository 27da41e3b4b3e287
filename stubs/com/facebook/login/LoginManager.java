// Stand-in for the Facebook SDK's log-in manager: log-in opens the Facebook app for a result; an OK
// result with extra "access_token" (optional "expires_at", epoch millis) makes that token current.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

public class LoginManager {
    private static final int REQUEST_CODE = 0xFB1;
    private static final LoginManager instance = new LoginManager();

    public static LoginManager getInstance() {
        return instance;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        // Only the Facebook app is asked here; the real SDK can also log in through a browser when
        // that app is missing.
        Intent intent = new Intent().setPackage("com.facebook.katana")
                .putExtra("permissions", String.join(",", permissions));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.register(REQUEST_CODE, callback, data -> {
            String token = data == null ? null : data.getStringExtra("access_token");
            if (TextUtils.isEmpty(token)) {
                return null;
            }
            AccessToken.setCurrentAccessToken(new AccessToken(token, data.getLongExtra("expires_at", Long.MAX_VALUE)));
            return new LoginResult(AccessToken.getCurrentAccessToken());
        });
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
