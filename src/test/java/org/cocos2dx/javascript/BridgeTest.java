/*
 * Robolectric tests of the payment SDK's bridges and helpers. They cover the OTP JavaScript bridge
 * and its delayed dialog, the action forwarder, the Google Pay readiness callback and screen,
 * PhonePe detection by UPI handler and version, and the rooted check. screen() makes a
 * CFPaymentService payment, then builds whichever activity class it is asked for from the intent
 * that the payment started.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.ComponentName;
import android.os.Build;
import android.os.Looper;
import android.view.ViewGroup;

import app.bridge.js.JsActionForwarder;
import app.bridge.js.JsActionListener;
import app.bridge.js.OtpJsBridge;
import app.gpay.GpayCheckCallback;
import app.gpay.GpayUtils;
import app.payment.sdk.core.preferences.store.PreferencesStore;

import com.cashfree.pg.CFPaymentService;
import com.cashfree.pg.ui.gpay.GooglePayActivity;
import com.cashfree.pg.ui.gpay.GpayReadinessListener;
import com.cashfree.pg.ui.web_checkout.CFPaymentActivity;
import com.google.android.gms.tasks.Tasks;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

public class BridgeTest extends StartedApp {

    private <T extends Activity> T screen(Class<T> type, String orderId) {
        CFPaymentService.getCFPaymentServiceInstance().doPayment(activity, Map.of("orderId", orderId), "tok", "PROD");
        // setClass points the started intent at the requested class, so the same payment extras
        // can open the checkout or the Google Pay screen.
        return Robolectric.buildActivity(type, nextStarted().setClass(activity, type)).setup().get();
    }

    // The web page calls its interfaces on a thread of its own
    private static void onBridgeThread(Runnable call) throws InterruptedException {
        // The one-element array lets the handler lambda store the error. join() makes that write
        // visible before the assert, so a bridge call that throws fails the test here rather than
        // dying quietly on its own thread.
        Throwable[] thrown = new Throwable[1];
        Thread bridgeThread = new Thread(call);
        bridgeThread.setUncaughtExceptionHandler((thread, e) -> thrown[0] = e);
        bridgeThread.start();
        bridgeThread.join();
        assertNull(thrown[0]);
    }

    @Test
    public void otpScreenOpensAfter100msWhenEnabled() throws InterruptedException {
        CFPaymentActivity checkout = screen(CFPaymentActivity.class, "o-otp");
        ViewGroup content = checkout.findViewById(android.R.id.content);
        // The WebView is the first child of the content view, and the bridge is registered on it
        // under the name OtpBridge.
        OtpJsBridge bridge = (OtpJsBridge) shadowOf((android.webkit.WebView) content.getChildAt(0)).getJavascriptInterface("OtpBridge");

        // The call comes from another thread, so the dialog can only appear once the main looper
        // runs the work that was posted to it.
        onBridgeThread(() -> bridge.showOTPScreen(1, 0));
        // 99 ms of looper time shows no dialog and one more millisecond shows it, which fixes the
        // delay at exactly 100 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(99));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals("Enter the OTP and the CVV", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        // reset clears the dialog from the first half, so the null check below only sees dialogs
        // opened afterwards.
        ShadowAlertDialog.reset();
        // With the handler disabled, no dialog appears even after a full second.
        checkout.otpHandler.enabled = false;
        onBridgeThread(() -> bridge.showOTPScreen(0, 1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void actionForwarderHandsEachCallToTheListener() {
        List<String> calls = new ArrayList<>();
        // The listener records each call together with its argument, so the list checks both order
        // and values.
        JsActionForwarder forwarder = new JsActionForwarder(new JsActionListener() {
            public void onCustIDValueChange(String data) { calls.add("change " + data); }
            public void showCustIdUI(String mobileNumber) { calls.add("show " + mobileNumber); }
            public void loginTriggered() { calls.add("login"); }
            public void hideActionUI() { calls.add("hide"); }
        });
        forwarder.onCustIDValueChange("c-1");
        forwarder.showCustIdUI("9000000000");
        forwarder.loginTriggered();
        forwarder.hideActionUI();
        assertEquals(List.of("change c-1", "show 9000000000", "login", "hide"), calls);
    }

    @Test
    public void googlePayReadiness() {
        List<String> answers = new ArrayList<>();
        GpayReadinessListener listener = new GpayReadinessListener() {
            public void onReady() { answers.add("ready"); }
            public void onNotReady() { answers.add("not ready"); }
        };
        // forResult and forException build tasks that are already complete, so onComplete can be
        // called directly. true means ready, while false and a failed task both mean not ready.
        new GpayCheckCallback(listener).onComplete(Tasks.forResult(true));
        new GpayCheckCallback(listener).onComplete(Tasks.forResult(false));
        new GpayCheckCallback(listener).onComplete(Tasks.forException(new RuntimeException("no play services")));
        assertEquals(List.of("ready", "not ready", "not ready"), answers);

        // Without that package installed, the screen finishes itself with FAILED and the message
        // that is asserted.
        GooglePayActivity without = screen(GooglePayActivity.class, "o-gpay-1");
        idle();
        assertTrue(without.isFinishing());
        Intent failed = shadowOf(without).getResultIntent();
        assertEquals("FAILED", failed.getStringExtra("txStatus"));
        assertEquals("Either you don't have gpay app or it has not been configure with your bank", failed.getStringExtra("txMsg"));

        PackageInfo gpay = new PackageInfo();
        gpay.packageName = "com.google.android.apps.nbu.paisa.user";
        // After the package is installed the screen gets further, and its result becomes
        // CANCELLED.
        shadowOf(activity.getPackageManager()).installPackage(gpay);
        GooglePayActivity with = screen(GooglePayActivity.class, "o-gpay-2");
        idle();
        assertEquals("CANCELLED", shadowOf(with).getResultIntent().getStringExtra("txStatus"));
    }

    /**
     * Registers a package with the given version code and an activity that handles ACTION_VIEW
     * upi: URIs in the default category, so that intent resolution finds it.
     */
    private void installPhonePe(String packageName, int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = versionCode;
        shadowOf(activity.getPackageManager()).installPackage(info);
        IntentFilter upi = new IntentFilter(Intent.ACTION_VIEW);
        upi.addDataScheme("upi");
        upi.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(new ComponentName(packageName, packageName + ".Pay"));
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(new ComponentName(packageName, packageName + ".Pay"), upi);
    }

    @Test
    public void phonePeCountsFromItsUpiVersionForTheStage() throws Exception {
        PreferencesStore store = new PreferencesStore();
        // With nothing installed the check gives false.
        assertFalse(GpayUtils.isPhonePeInstalled(activity, "PROD", store));

        installPhonePe("com.phonepe.app", 94033);
        // Version 94033 is found but rejected, and the store still records its version code as a
        // string.
        assertFalse(GpayUtils.isPhonePeInstalled(activity, "PROD", store));
        assertEquals("94033", store.data.values.get("phonePeVersionCode"));

        installPhonePe("com.phonepe.app", 94034);
        // 94034 passes for PROD, but the TEST stage also needs the package with the .preprod
        // suffix.
        assertTrue(GpayUtils.isPhonePeInstalled(activity, "PROD", store));
        assertFalse(GpayUtils.isPhonePeInstalled(activity, "TEST", store));
        installPhonePe("com.phonepe.app.preprod", 94034);
        assertTrue(GpayUtils.isPhonePeInstalled(activity, "TEST", store));
    }

    @Test
    public void rootedOnTestKeys() {
        // Build.TAGS is set through reflection: release-keys reads as not rooted and test-keys as
        // rooted.
        ReflectionHelpers.setStaticField(Build.class, "TAGS", "release-keys");
        assertFalse(GpayUtils.isRooted());
        ReflectionHelpers.setStaticField(Build.class, "TAGS", "test-keys");
        assertTrue(GpayUtils.isRooted());
    }
}
