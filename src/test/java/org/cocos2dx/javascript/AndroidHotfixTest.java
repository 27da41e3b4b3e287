/*
 * Robolectric tests of the APK update in AndroidHotfix. downloadApk queues a DownloadManager
 * request, and downloadProgress reports bytes so far over the total size. When the
 * download-complete broadcast arrives, a successful status starts an install view intent through a
 * content URI, and a failed status shows a toast. A DownloadManager shadow answers each query with
 * the status and sizes of the newest request, so the test can change these after the download
 * starts.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

@Config(shadows = AndroidHotfixTest.Downloads.class)
public class AndroidHotfixTest extends StartedApp {

    // Robolectric's download cursor reads only the status as an int; this one reads every column
    @Implements(DownloadManager.class)
    public static class Downloads extends ShadowDownloadManager {
        @Implementation
        protected Cursor query(DownloadManager.Query query) {
            // Only the newest request is reported, whatever the query asks for, so each test reads
            // the download it just started.
            ShadowRequest request = shadowOf(getRequest(getRequestCount() - 1));
            MatrixCursor cursor = new MatrixCursor(new String[] {DownloadManager.COLUMN_STATUS,
                    DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR, DownloadManager.COLUMN_TOTAL_SIZE_BYTES});
            // The cursor is rebuilt on every query, so it reflects status and size values that the
            // test set after the request was queued.
            cursor.addRow(new Object[] {request.getStatus(), request.getBytesSoFar(), request.getTotalSize()});
            return cursor;
        }
    }

    private ShadowDownloadManager.ShadowRequest download() {
        // The last path segment of appUrl, rummy.apk, becomes the file name of the destination, as
        // the first test asserts.
        AndroidHotfix.downloadApk("{\"title\":\"Update\",\"tip\":\"New version\",\"appUrl\":\"https://cdn.example/app/rummy.apk\"}");
        ShadowDownloadManager manager = shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
        return shadowOf(manager.getRequest(manager.getRequestCount() - 1));
    }

    @Test
    public void downloadsShowsProgressAndInstalls() {
        ShadowDownloadManager.ShadowRequest request = download();
        File apk = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "rummy.apk");
        assertEquals(Uri.fromFile(apk), request.getDestination());
        assertEquals("Update", request.getTitle());

        request.setTotalSize(200);
        request.setBytesSoFar(50);
        // 50 of 200 bytes gives 50 / 200 = 0.25, compared with zero tolerance.
        assertEquals(0.25f, AndroidHotfix.downloadProgress(), 0f);

        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        // idle() runs the receiver on the main looper before the started intent is checked.
        idle();
        Intent install = nextStarted();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content://" + activity.getString(com.indian.sweetrummy.R.string.freshchat_file_provider_authority) + "/downloads/rummy.apk",
                install.getData().toString());
    }

    @Test
    public void failedDownloadSaysSo() {
        download().setStatus(DownloadManager.STATUS_FAILED);
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        idle();
        // A failed status starts nothing and shows the toast instead.
        assertNull(nextStarted());
        assertEquals("Download failed.", ShadowToast.getTextOfLatestToast());
    }
}
