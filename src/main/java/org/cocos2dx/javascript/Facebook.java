/*
 * Bridges the script layer to the Facebook SDK for login and for sharing to Facebook or Messenger,
 * and sends WhatsApp shares through a plain intent. A singleton is used: init must run before
 * login or share, because it creates the CallbackManager and both dialogs and registers the
 * callbacks on them. The host activity must pass its results to onActivityResult. That clears the
 * shared calling flag and lets the SDK call the registered callbacks. The callbacks report back to
 * script as JSON through Native.facebookLoginCallback or Native.facebookShareCallback.
 */
package org.cocos2dx.javascript;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.MessageDialog;
import com.facebook.share.widget.ShareDialog;
import com.umeng.umcrash.UMCrash;

import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

public class Facebook
{
    private static Facebook fbInstance = null;

    static String MSG_login_SUCCESS = "login success";
    static String MSG_login_ERROR = "login failed";
    static String MSG_login_CANCEL = "login cancel";
    static String MSG_SHARE_SUCCESS = "share success";
    static String MSG_SHARE_ERROR = "share failed";
    static String MSG_SHARE_CANCEL = "share cancel";

    // Set while a login or share is in progress, cleared when the activity result arrives
    public static Boolean calling = false;

    /**
     * The ordinal is sent as the "code" field: 0 success, 1 cancel, 2 error. Reordering the
     * constants changes what script receives.
     */
    enum CallbackStatus
    {
        SUCCESS,
        CANCEL,
        ERROR
    }

    /**
     * Matched against the incoming "shareType" by ordinal: 0 is Facebook, 1 is Messenger.
     */
    enum ShareTarget
    {
        FACEBOOK,
        MESSENGER
    }

    /**
     * Matched against "contentType" by ordinal: 0 is a link, 1 is an image. share and
     * shareWhatsApp both use these values.
     */
    enum ShareContentType
    {
        LINK,
        IMAGE
    }

    private AppActivity appActivity;
    private ShareDialog shareDialog;
    private MessageDialog messageDialog;
    public  CallbackManager callbackManager;

    public static Facebook getInstance() {
        if (fbInstance == null) {
            fbInstance = new Facebook();
        }
        return fbInstance;
    }

    public void init(AppActivity activity) {
        appActivity = activity;
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(activity);
        messageDialog = new MessageDialog(activity);
        registerLoginCallback();
        registerShareCallback();
    }

    /**
     * Starts login and returns at once with an empty string. The token reaches script later
     * through the login callback.
     */
    public static String bind()
    {
        login();
        return "";
    }

    /**
     * Sets calling before the SDK opens its login activity. A current, unexpired token is logged
     * out first, so each call goes through the login flow again instead of reusing the cached
     * session. Only the "public_profile" permission is requested.
     */
    public static void login()
    {
        calling = true;
        Facebook fb = Facebook.getInstance();
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        boolean isLoggedIn = accessToken != null && !accessToken.isExpired();

        if (isLoggedIn)
        {
            LoginManager.getInstance().logOut();
        }
        LoginManager.getInstance().logInWithReadPermissions(fb.appActivity, Arrays.asList("public_profile"));
    }

    /**
     * The LinkedHashMap keeps the JSON keys in the order code, token, msg. token is null on cancel
     * or error, and fastjson leaves null values out by default, so those payloads carry no token
     * key.
     */
    private void callJsLoginCb(CallbackStatus status, String msg, String token) {
        Map<String, Object> resultMap = new LinkedHashMap<>();
        resultMap.put("code", status.ordinal());
        resultMap.put("token", token);
        resultMap.put("msg", msg);

        JSONObject jsonObject = new JSONObject(resultMap);
        appActivity.executeJsCode("Native.facebookLoginCallback", jsonObject.toString());
    }

    private void callJsShareCb(CallbackStatus status, String msg) {

        Map<String, Object> resultMap = new LinkedHashMap<>();
        resultMap.put("code", status.ordinal());
        resultMap.put("msg", msg);

        JSONObject jsonObject = new JSONObject(resultMap);
        appActivity.executeJsCode("Native.facebookShareCallback", jsonObject.toString());
    }

    private void registerLoginCallback()
    {
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>(){
            @Override
            public void onCancel()
            {
                callJsLoginCb(CallbackStatus.CANCEL, MSG_login_CANCEL, null);
            }

            @Override
            public void onError(FacebookException error)
            {
                callJsLoginCb(CallbackStatus.ERROR, MSG_login_ERROR, null);
            }

            @Override
            public void onSuccess(LoginResult loginResult)
            {
                String accessToken = loginResult.getAccessToken().getToken();
                callJsLoginCb(CallbackStatus.SUCCESS, MSG_login_SUCCESS, accessToken);
            }
        });
    }

    private void registerShareCallback()
    {
        FacebookCallback<Sharer.Result> shareCallback = new FacebookCallback<Sharer.Result>() {
            @Override
            public void onCancel()
            {
                callJsShareCb(CallbackStatus.CANCEL, MSG_SHARE_CANCEL);
            }

            @Override
            public void onError(FacebookException error)
            {
                callJsShareCb(CallbackStatus.ERROR, MSG_SHARE_ERROR);
            }

            @Override
            public void onSuccess(Sharer.Result result)
            {
                callJsShareCb(CallbackStatus.SUCCESS, MSG_SHARE_SUCCESS);
            }
        };
        shareDialog.registerCallback(callbackManager, shareCallback);
        messageDialog.registerCallback(callbackManager, shareCallback);
    }

    /**
     * Must be called from the activity's onActivityResult, or none of the registered login or
     * share callbacks fire. calling is cleared before dispatch.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        calling = false;
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reads "shareType", "contentType", "qrCodeCorner", "qrCodeSize", "link", "imgUrl" and
     * "topic". Any exception on the way, whether from parsing, the network or decoding, is logged
     * and reported to script as a share error. When the target does not match or canShow is false,
     * no dialog opens and no callback is sent. An unknown contentType also sends nothing.
     */
    public static void share(final String shareInfo)
    {
        calling = true;
        try {
            Facebook fb = Facebook.getInstance();

            JSONObject jsonObject = JSON.parseObject(shareInfo);

            // These casts unbox the parsed values. A missing key yields null, which throws
            // NullPointerException and ends in the catch below.
            int shareTarget = (int) jsonObject.get("shareType");
            int shareContentType = (int) jsonObject.get("contentType");
            int position = (int) jsonObject.get("qrCodeCorner");
            int size = (int) jsonObject.get("qrCodeSize");

            String url = jsonObject.getString("link");
            String imgURL = jsonObject.getString("imgUrl");

            String topic = jsonObject.getString("topic");

            ShareHashtag hashTag = new ShareHashtag.Builder().setHashtag(topic).build();

            if (ShareContentType.LINK.ordinal() == shareContentType) {
                Uri uri = Uri.parse(url);
                ShareLinkContent shareContent = (new ShareLinkContent.Builder()).setContentUrl(uri).setShareHashtag(hashTag).build();
                if (ShareTarget.FACEBOOK.ordinal() == shareTarget && ShareDialog.canShow(ShareLinkContent.class)) {
                    fb.shareDialog.show(shareContent);
                } else if (ShareTarget.MESSENGER.ordinal() == shareTarget && MessageDialog.canShow(ShareLinkContent.class)) {
                    fb.messageDialog.show(shareContent);
                }
            } else if (ShareContentType.IMAGE.ordinal() == shareContentType)
            {
                URL myfileurl = new URL(imgURL);
                // The QR code encodes the share link, not the image URL. For example, qrCodeSize
                // 200 gives a 200×200 code.
                Bitmap qrcodeBitmap = QRCodeUtil.createQRCodeBitmap(url, size, size);
                Bitmap bitmap;
                // Downloads and decodes the image on the calling thread. The QR code is then
                // stamped at corner qrCodeCorner (0–3, as in Watermark), and the stream is closed
                // by try-with-resources.
                try (InputStream imageStream = myfileurl.openStream()) {
                    bitmap = Watermark.createWaterBitmap(BitmapFactory.decodeStream(imageStream), qrcodeBitmap, position, null);
                }
                SharePhoto photo = (new SharePhoto.Builder()).setBitmap(bitmap).build();
                SharePhotoContent shareContent = (new SharePhotoContent.Builder()).addPhoto(photo).setShareHashtag(hashTag).build();
                if (ShareTarget.FACEBOOK.ordinal() == shareTarget && ShareDialog.canShow(SharePhotoContent.class)) {
                    fb.shareDialog.show(shareContent);
                } else if (ShareTarget.MESSENGER.ordinal() == shareTarget && MessageDialog.canShow(SharePhotoContent.class)) {
                    fb.messageDialog.show(shareContent);
                }
            }
        }
        catch(Exception e){
            // catch异常信息
            UMCrash.generateCustomLog(e, Common.UMENG_EXCEPTION);
            // Clears the in-progress flag here, because no activity result will arrive for a share
            // that failed before any dialog opened.
            calling = false;
            Facebook.getInstance().callJsShareCb(CallbackStatus.ERROR, MSG_SHARE_ERROR);
        }
    }

    /**
     * Sends an ACTION_SEND intent to the WhatsApp package, with no Facebook SDK involved. Nothing
     * here catches parse errors: getInteger returns null for a missing "contentType", and unboxing
     * it throws.
     */
    public static void shareWhatsApp(final String shareInfo)
    {
        calling = true;
        Facebook fb = Facebook.getInstance();

        JSONObject jsonObject = JSON.parseObject(shareInfo);

        int contentType = jsonObject.getInteger("contentType");

        //WhatsApp share content
        String title = jsonObject.getString("title");
        String url = jsonObject.getString("link");
        String imgURL = jsonObject.getString("imgUrl");

        Intent whatsAppIntent = new Intent(Intent.ACTION_SEND);
        whatsAppIntent.setPackage(Common.PACKAGE_NAME_WHATS_APP);
        // The text always carries the title and link, even for image shares. For example, title
        // "Join" and link "u" give "Join\n\nLink: u".
        whatsAppIntent.putExtra(Intent.EXTRA_TEXT, title+"\n\n"+ "Link: "+url);
        if (ShareContentType.LINK.ordinal() == contentType) {
            whatsAppIntent.setType("text/plain");
        }
        else if(ShareContentType.IMAGE.ordinal() == contentType)
        {
            whatsAppIntent.setType("image/*");
            // The image URL string is passed as the stream URI without being downloaded. If
            // contentType matches neither value, no MIME type is set.
            whatsAppIntent.putExtra(Intent.EXTRA_STREAM,Uri.parse(imgURL));
        }
        try {
            fb.appActivity.startActivity(whatsAppIntent);
        } catch (ActivityNotFoundException e) {
            calling = false;
            fb.callJsShareCb(CallbackStatus.ERROR, MSG_SHARE_ERROR);
        }
    }
}
