package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Log;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: launches AppActivity and plays the game scripts' part, making the calls of a text
 * file (class, static method, one string argument a line) and printing each script that the
 * engine is handed. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() throws Exception {
        Robolectric.buildActivity(AppActivity.class).setup();
        System.out.println("AppActivity started");
        // The file comes from the system property "calls", defaulting to start/calls.txt.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls", "start/calls.txt")))) {
            if (line.isBlank()) {
                continue;
            }
            // The limit of 3 keeps spaces inside the argument, such as JSON. A line with fewer
            // than three fields stops the run with an ArrayIndexOutOfBoundsException.
            String[] call = line.trim().split("\\s+", 3);
            System.out.println("call: " + call[0] + "." + call[1] + "(" + call[2] + ")");
            // Clearing the log first means only this call's scripts are printed.
            ShadowLog.clear();
            // The method must be public and static and take one String.
            Class.forName(call[0]).getMethod(call[1], String.class).invoke(null, call[2]);
            // Work the call posted to the main looper runs before its scripts are read.
            shadowOf(Looper.getMainLooper()).idle();
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge")) {
                System.out.println("  script: " + item.msg);
            }
        }
    }
}
