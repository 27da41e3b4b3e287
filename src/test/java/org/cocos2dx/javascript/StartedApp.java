package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.util.List;
import java.util.stream.Collectors;

import org.cocos2dx.javascript.pay.CashFree;
import org.cocos2dx.javascript.pay.GooglePay;
import org.cocos2dx.javascript.pay.PayTM;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Starts AppActivity from the manifest before each test; reads what the engine and the stand-ins were handed. */
@RunWith(RobolectricTestRunner.class)
public abstract class StartedApp {
    protected ActivityController<AppActivity> controller;
    protected AppActivity activity;

    @Before
    public void startApp() {
        // setup() takes the activity through create, start and resume.
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
    }

    // Ends the run as a process would: the activity goes, and no module waits for a result
    @After
    public void stopApp() {
        controller.pause().stop().destroy();
        // These flags are static, so a flag left set by one test would carry into the next.
        Facebook.calling = CashFree.calling = GooglePay.calling = false;
        PayTM.calling = false;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static List<String> logs(String tag) {
        // Idling first lets work posted by the call under test reach the log.
        idle();
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    protected static List<String> scripts() {
        // Every script handed to the engine is logged under this tag.
        return logs("Cocos2dxJavascriptJavaBridge");
    }

    protected static String lastScript() {
        List<String> scripts = scripts();
        return scripts.isEmpty() ? null : scripts.get(scripts.size() - 1);
    }

    protected Intent nextStarted() {
        // Each call takes the next started intent off the queue, or gives null when none is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    // Hands the started activity's result back to AppActivity, as Android does
    protected void answer(Intent started, int resultCode, Intent data) {
        shadowOf(activity).receiveResult(started, resultCode, data);
    }
}
