/*
 * Robolectric tests of the CashFree payment flow. payCheckout and payUPI start the checkout
 * activity from a JSON order. The page's Android bridge ends the checkout with a result, and that
 * result reaches the scripts as Native.payCallback with a numeric code. A local HttpServer serves
 * as the analytics endpoint for every test: its status and body fields set the answer, and its
 * queue keeps each request body. Tests use it to check the event logs that checkout sends, and
 * where AnalyticsClient sends each outcome, to the sink or to the callback.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.ViewGroup;
import android.webkit.WebView;

import app.bridge.js.JsPaymentBridge;
import app.payment.sdk.core.analytics.api.AnalyticsCallback;
import app.payment.sdk.core.analytics.api.AnalyticsClient;
import app.payment.sdk.core.analytics.api.AnalyticsSink;

import com.cashfree.pg.CFPaymentService;
import com.cashfree.pg.ui.web_checkout.CFPaymentActivity;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.javascript.pay.CashFree;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class CashFreeTest extends StartedApp {

    /**
     * Formatted with the order id and an extra JSON fragment that starts with a comma, or with an
     * empty string when there is no extra.
     */
    private static final String ORDER = "{\"appId\":\"app-1\",\"orderId\":\"%s\",\"token\":\"tok\",\"orderAmount\":\"100\",\"nickname\":\"Asha\"%s}";

    // The analytics endpoint: answers with the status and body given, keeps what it was sent
    private HttpServer server;
    /**
     * Holds up to 10 request bodies. The handler runs on the server's own thread, so tests take
     * bodies with poll and a timeout.
     */
    private final BlockingQueue<String> received = new ArrayBlockingQueue<>(10);
    private int status = 200;
    private String body = "";

    @Before
    public void startEndpoint() throws Exception {
        // Port 0 lets the system pick a free port, which is read back for the endpoint URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            received.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] answer = body.getBytes(StandardCharsets.UTF_8);
            // A length of -1 tells HttpServer there is no body, which is how an empty body is
            // answered; the zero-byte write that follows adds nothing.
            exchange.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        // Both stage endpoints point at this server, so PROD and TEST sends both arrive here, and
        // the /events path falls under the root context.
        AnalyticsClient.PROD_ENDPOINT = AnalyticsClient.TEST_ENDPOINT = "http://127.0.0.1:" + server.getAddress().getPort() + "/events";
    }

    @After
    public void stopEndpoint() {
        // stop(0) closes the server at once; the last analytics test relies on this to make
        // connections fail.
        server.stop(0);
    }

    private CFPaymentActivity checkout(Intent started) {
        return Robolectric.buildActivity(CFPaymentActivity.class, started).setup().get();
    }

    private static WebView page(CFPaymentActivity checkout) {
        return (WebView) ((ViewGroup) checkout.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * Polls up to 500 times at 10 ms, about 5 s in all, idling the main looper each time so the
     * posted analytics task can run and fill result[0]; returns null if it never does.
     */
    private static String waitFor(String[] result) throws InterruptedException {
        for (int i = 0; i < 500 && result[0] == null; i++) {
            Thread.sleep(10);
            idle();
        }
        return result[0];
    }

    @Test
    public void checkoutEndsPaidAndTellsTheScripts() throws Exception {
        // The checkout is expected to keep the caller's landscape orientation.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        CashFree.payCheckout(String.format(ORDER, "o-1", ""));
        Intent started = nextStarted();
        CFPaymentActivity checkout = checkout(started);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, checkout.getRequestedOrientation());
        assertEquals(CFPaymentActivity.PROD_CHECKOUT_URL, shadowOf(page(checkout)).getLastLoadedUrl());

        JsPaymentBridge bridge = (JsPaymentBridge) shadowOf(page(checkout)).getJavascriptInterface("Android");
        bridge.paymentResponse("{\"txStatus\":\"SUCCESS\",\"orderId\":\"o-1\",\"referenceId\":\"r-1\"}");
        assertTrue(checkout.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(checkout).getResultCode());
        Intent result = shadowOf(checkout).getResultIntent();
        assertEquals("r-1", result.getStringExtra("referenceId"));
        // The Java literal matches \"event\":\"SUCCESS\" with its backslashes, so the event JSON
        // arrives escaped inside another JSON string.
        assertTrue(received.poll(5, TimeUnit.SECONDS).contains("\\\"event\\\":\\\"SUCCESS\\\""));

        // answer() hands the checkout result back as the result of the started intent; SUCCESS
        // becomes code 3.
        answer(started, Activity.RESULT_OK, result);
        assertEquals("Native.payCallback(\"{\\\"code\\\":\\\"3\\\"}\");", lastScript());
    }

    @Test
    public void upiPaysThroughTheChosenApp() {
        CashFree.payUPI(String.format(ORDER, "o-2", ",\"upiClientPackage\":\"com.phonepe.app\""));
        Intent started = nextStarted();
        CFPaymentActivity checkout = checkout(started);
        // The chosen UPI app package is carried in orderDetails.
        assertEquals("com.phonepe.app", checkout.orderDetails.get("upiClientPackage"));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, checkout.getRequestedOrientation());

        ((JsPaymentBridge) shadowOf(page(checkout)).getJavascriptInterface("Android")).paymentResponse("{\"txStatus\":\"FAILED\"}");
        // FAILED becomes code 1.
        answer(started, shadowOf(checkout).getResultCode(), shadowOf(checkout).getResultIntent());
        assertEquals("Native.payCallback(\"{\\\"code\\\":\\\"1\\\"}\");", lastScript());
    }

    @Test
    public void txStatusGivesTheScriptsCode() {
        // Each pair maps a txStatus to the code the scripts get; a null intent gives 2, the same
        // as PENDING.
        String[][] codes = {{"SUCCESS", "3"}, {"FAILED", "1"}, {"CANCELLED", "0"}, {"PENDING", "2"}, {null, "2"}};
        for (String[] code : codes) {
            Intent data = code[0] == null ? null : new Intent().putExtra("txStatus", code[0]);
            // Calling the helper directly skips the calling flag that AppActivity checks.
            CashFree.getInstance().onActivityResult(CFPaymentService.REQUEST_CODE, Activity.RESULT_OK, data);
            assertEquals("Native.payCallback(\"{\\\"code\\\":\\\"" + code[1] + "\\\"}\");", lastScript());
        }
    }

    @Test
    public void sameOrderAgainEndsPending() {
        CashFree.payCheckout(String.format(ORDER, "o-3", ""));
        CFPaymentActivity first = checkout(nextStarted());
        // When the same order id is paid while the first checkout is open, the second checkout
        // finishes at once with PENDING and the first stays open.
        CashFree.payCheckout(String.format(ORDER, "o-3", ""));
        CFPaymentActivity again = checkout(nextStarted());
        assertFalse(first.isFinishing());
        assertTrue(again.isFinishing());
        assertEquals("PENDING", shadowOf(again).getResultIntent().getStringExtra("txStatus"));
    }

    @Test
    public void checkoutScreenRules() {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", "o-4");
        // With the TEST stage and only an order id, the currency defaults to INR and the TEST
        // checkout URL is loaded.
        CFPaymentService.getCFPaymentServiceInstance().doPayment(activity, params, "tok", "TEST");
        CFPaymentActivity checkout = checkout(nextStarted());
        assertEquals("INR", checkout.orderDetails.get("orderCurrency"));
        assertEquals(CFPaymentActivity.TEST_CHECKOUT_URL, shadowOf(page(checkout)).getLastLoadedUrl());

        // A response with no txStatus fails
        checkout.responseHandler.sendResponse(checkout, new HashMap<>());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(checkout).getResultCode());
        assertEquals("FAILED", shadowOf(checkout).getResultIntent().getStringExtra("txStatus"));

        // Back without confirming
        params.put("orderId", "o-5");
        CFPaymentService.getCFPaymentServiceInstance().doPayment(activity, params, "tok", "TEST");
        checkout = checkout(nextStarted());
        // Setting confirmOnExit to the string false in the preferences data makes back cancel
        // without a dialog.
        checkout.preferencesRepository.data.values.put("confirmOnExit", "false");
        checkout.onBackPressed();
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("CANCELLED", shadowOf(checkout).getResultIntent().getStringExtra("txStatus"));
    }

    @Test
    public void backAsksToConfirmThenCancels() throws Exception {
        CashFree.payCheckout(String.format(ORDER, "o-6", ""));
        CFPaymentActivity checkout = checkout(nextStarted());
        // By default back shows a confirmation and keeps the activity open until the positive
        // button is clicked.
        checkout.onBackPressed();
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to exit payment?", shadowOf(confirm).getMessage());
        assertFalse(checkout.isFinishing());

        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idle() runs whatever the click posted to the main looper.
        idle();
        assertTrue(checkout.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(checkout).getResultCode());
        assertEquals("CANCELLED", shadowOf(checkout).getResultIntent().getStringExtra("txStatus"));
        // The exit reaches the endpoint as an event log holding NAV_BACK_EXIT and a CANCELLED
        // event.
        String log = received.poll(5, TimeUnit.SECONDS);
        assertTrue(log.contains("NAV_BACK_EXIT") && log.contains("\\\"event\\\":\\\"CANCELLED\\\""));
    }

    @Test
    public void analyticsOutcomesReachTheSinkOrTheCallback() throws Exception {
        String[] result = new String[1];
        // The sink and the callback both write result[0], so each case clears it before sending
        // and waitFor sees only that case's outcome.
        AnalyticsSink sink = payload -> result[0] = payload;
        AnalyticsCallback callback = error -> result[0] = "error " + error;
        Map<String, String> data = Map.of("eventLog", "log-1");

        body = "accepted";
        new AnalyticsClient().send("PROD", data, sink, callback);
        // A 2xx answer with a body sends the body to the sink.
        assertEquals("accepted", waitFor(result));

        body = "";
        result[0] = null;
        new AnalyticsClient().send("PROD", data, sink, callback);
        // A 2xx answer with an empty body sends the sink what was sent, which is the map as JSON.
        assertEquals("{\"eventLog\":\"log-1\"}", waitFor(result));

        status = 500;
        result[0] = null;
        new AnalyticsClient().send("TEST", data, sink, callback);
        // A 500 goes to the callback with the sent payload; the TEST endpoint points at the same
        // server.
        assertEquals("error {\"eventLog\":\"log-1\"}", waitFor(result));

        server.stop(0);
        result[0] = null;
        new AnalyticsClient().send("TEST", data, sink, callback);
        // With the server stopped the connection fails, and the callback gets the text of the
        // ConnectException.
        assertTrue(waitFor(result).startsWith("error java.net.ConnectException"));
    }
}
