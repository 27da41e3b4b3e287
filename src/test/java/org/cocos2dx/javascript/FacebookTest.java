/*
 * Robolectric tests of the Facebook helper's login, bind and share flows, its WhatsApp share and
 * its QR code drawing. Each test starts an intent, answers it with answer(), and compares the
 * Native callback script that lastScript() returns with the expected code and message.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class FacebookTest extends StartedApp {

    /**
     * Login callback format: the code, then an optional token field ending in a comma, then the
     * message. The codes are 0 for success, 1 for cancel and 2 for failure.
     */
    private static final String LOGIN_CALLBACK = "Native.facebookLoginCallback(\"{\\\"code\\\":%d,%s\\\"msg\\\":\\\"%s\\\"}\");";
    private static final String SHARE_CALLBACK = "Native.facebookShareCallback(\"{\\\"code\\\":%d,\\\"msg\\\":\\\"%s\\\"}\");";

    @Test
    public void loginSucceedsIsCancelledOrFails() {
        Facebook.login();
        Intent login = nextStarted();
        assertEquals(Common.PACKAGE_NAME_FACEBOOK, login.getPackage());

        // RESULT_OK with an access_token extra counts as success and passes the token on.
        answer(login, Activity.RESULT_OK, new Intent().putExtra("access_token", "token-1"));
        assertEquals(String.format(LOGIN_CALLBACK, 0, "\\\"token\\\":\\\"token-1\\\",", "login success"), lastScript());

        Facebook.bind();
        // bind reports through the same login callback, and a cancelled result gives code 1.
        answer(nextStarted(), Activity.RESULT_CANCELED, null);
        assertEquals(String.format(LOGIN_CALLBACK, 1, "", "login cancel"), lastScript());

        Facebook.login();
        // RESULT_OK without a token counts as a failure, code 2.
        answer(nextStarted(), Activity.RESULT_OK, new Intent());
        assertEquals(String.format(LOGIN_CALLBACK, 2, "", "login failed"), lastScript());
    }

    @Test
    public void sharesALinkToFacebookAndMessenger() {
        // shareType 0 targets the Facebook package, with the link as the intent data and the topic
        // as the hashtag extra.
        Facebook.share("{\"shareType\":0,\"contentType\":0,\"qrCodeCorner\":0,\"qrCodeSize\":64,\"link\":\"https://game.example/invite\",\"topic\":\"#rummy\"}");
        Intent share = nextStarted();
        assertEquals(Common.PACKAGE_NAME_FACEBOOK, share.getPackage());
        assertEquals(Uri.parse("https://game.example/invite"), share.getData());
        assertEquals("#rummy", share.getStringExtra("hashtag"));
        answer(share, Activity.RESULT_OK, null);
        assertEquals(String.format(SHARE_CALLBACK, 0, "share success"), lastScript());

        // shareType 1 targets the com.facebook.orca package instead.
        Facebook.share("{\"shareType\":1,\"contentType\":0,\"qrCodeCorner\":0,\"qrCodeSize\":64,\"link\":\"https://game.example/invite\",\"topic\":\"#rummy\"}");
        Intent message = nextStarted();
        assertEquals("com.facebook.orca", message.getPackage());
        answer(message, Activity.RESULT_CANCELED, null);
        assertEquals(String.format(SHARE_CALLBACK, 1, "share cancel"), lastScript());
    }

    @Test
    public void sharesAnImageWithAQrCode() throws Exception {
        File image = File.createTempFile("share", ".png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // A blank 200x200 PNG is written to a temp file, and its file URI is passed as imgUrl.
            Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        String info = "{\"shareType\":0,\"contentType\":1,\"qrCodeCorner\":2,\"qrCodeSize\":64,\"link\":\"%s\",\"imgUrl\":\"" + image.toURI() + "\",\"topic\":\"#rummy\"}";

        Facebook.share(String.format(info, "https://game.example/invite"));
        // contentType 1 shares exactly one bitmap in the photos extra.
        ArrayList<Bitmap> photos = nextStarted().getParcelableArrayListExtra("photos");
        assertEquals(1, photos.size());

        // No link, no QR code: the share fails and is reported
        Facebook.share(String.format(info, ""));
        assertNull(nextStarted());
        // The report is the first UMCrash log entry: generateCustomLog with
        // Common.UMENG_EXCEPTION.
        assertEquals("generateCustomLog " + Common.UMENG_EXCEPTION, logs("UMCrash").get(0));
    }

    @Test
    public void qrCodeIsDrawnForTextOnly() {
        // Empty text gives null rather than a bitmap.
        assertNull(QRCodeUtil.createQRCodeBitmap("", 64, 64));
        Bitmap qr = QRCodeUtil.createQRCodeBitmap("https://game.example/invite", 64, 64);
        int[] pixels = new int[64 * 64];
        qr.getPixels(pixels, 0, 64, 0, 0, 64, 64);
        // The top-left pixel, index 0, is white, and at least one pixel is black.
        assertEquals(Color.WHITE, pixels[0]);
        assertTrue(Arrays.stream(pixels).anyMatch(pixel -> pixel == Color.BLACK));
    }

    @Test
    public void sharesTextOrAnImageToWhatsApp() {
        Facebook.shareWhatsApp("{\"contentType\":0,\"title\":\"Play with me\",\"link\":\"https://game.example/invite\"}");
        Intent text = nextStarted();
        assertEquals(Intent.ACTION_SEND, text.getAction());
        assertEquals(Common.PACKAGE_NAME_WHATS_APP, text.getPackage());
        assertEquals("text/plain", text.getType());
        // A text share joins the title and the link with a blank line and a "Link: " prefix.
        assertEquals("Play with me\n\nLink: https://game.example/invite", text.getStringExtra(Intent.EXTRA_TEXT));

        Facebook.shareWhatsApp("{\"contentType\":1,\"title\":\"Play with me\",\"link\":\"https://game.example/invite\",\"imgUrl\":\"https://game.example/a.png\"}");
        Intent image = nextStarted();
        assertEquals("image/*", image.getType());
        assertEquals(Uri.parse("https://game.example/a.png"), image.getParcelableExtra(Intent.EXTRA_STREAM));

        // WhatsApp not installed: the share fails and is reported
        shadowOf(activity.getApplication()).checkActivities(true);
        // checkActivities(true) makes startActivity fail when no activity resolves the intent, so
        // the share reports code 2.
        Facebook.shareWhatsApp("{\"contentType\":0,\"title\":\"Play with me\",\"link\":\"https://game.example/invite\"}");
        assertNull(nextStarted());
        assertEquals(String.format(SHARE_CALLBACK, 2, "share failed"), lastScript());
    }
}
