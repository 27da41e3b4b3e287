/*
 * Downloads an APK with the system DownloadManager and opens the package installer once the
 * download succeeds. The class is a lazily created singleton, and init must run before anything
 * else: it stores the activity, gets the DownloadManager and registers a receiver for the
 * download-complete broadcast. downloadApk enqueues a request and records its id and target path
 * in shared fields. On each completion broadcast, checkStatus looks up that id and either installs
 * the file or shows a toast. Callers can poll downloadProgress while the download runs.
 */
package org.cocos2dx.javascript;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.indian.sweetrummy.R;

import java.io.File;

public class AndroidHotfix
{
    private static AndroidHotfix instance;

    public static AndroidHotfix getInstance() {
        if (instance == null) {
            instance = new AndroidHotfix();
        }
        return instance;
    }

    private AppActivity appActivity = null;
    private DownloadManager downloadManager = null;
    /**
     * Id of the most recent enqueued request. Both checkStatus and progress filter by it, so a
     * second downloadApk call replaces the one being tracked.
     */
    private long downloadId;

    private String appStorePath;
    private String appName;

    /**
     * Registered for every download-complete broadcast. checkStatus then looks up only the stored
     * downloadId, so broadcasts for other downloads just re-read that row.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            checkStatus();
        }
    };

    /**
     * Reads the status row for downloadId. Success installs the APK, failure shows a toast, and
     * paused, pending or running states do nothing. If no row matches, moveToFirst is false and
     * the cursor is only closed.
     */
    private void checkStatus() {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor c = downloadManager.query(query);
        if (c.moveToFirst()) {
            int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            switch (status) {
                case DownloadManager.STATUS_PAUSED:
                case DownloadManager.STATUS_PENDING:
                case DownloadManager.STATUS_RUNNING:
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                    installAPK();
                    break;
                case DownloadManager.STATUS_FAILED:
                    Toast.makeText(appActivity, "Download failed.", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
        c.close();
    }

    private void load(final String infoObj)
    {
        // Expects a JSON object with "title", "tip" and "appUrl". The casts take the raw values,
        // so a missing appUrl leaves url null and the substring call throws.
        JSONObject infoJson = JSON.parseObject(infoObj);

        String title = (String)infoJson.get("title");
        String tip = (String)infoJson.get("tip");
        String url = (String)infoJson.get("appUrl");

        // Keeps the leading slash. For example, ".../files/game.apk" gives "/game.apk", and
        // File(dir, "/game.apk") still resolves inside dir. A URL with no '/' makes lastIndexOf
        // return -1, and substring throws.
        String name = url.substring(url.lastIndexOf('/'));

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setAllowedOverRoaming(false);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setTitle(title);
        request.setDescription(tip);
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        request.setVisibleInDownloadsUi(false);
        // Saves into the app's own external downloads directory. installAPK later rebuilds the
        // File from appStorePath, so the path must be saved before enqueue.
        File file = new File(appActivity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), name);
        request.setDestinationUri(Uri.fromFile(file));
        appStorePath = file.getAbsolutePath();
        appName = name;
        downloadId = downloadManager.enqueue(request);
    }

    /**
     * Must async pooling
     * @return proportion
     */
    private float progress() {

        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);

        Cursor cursor = downloadManager.query(query);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    int downloadedBytes = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                    int totalBytes = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));

                    return (float)downloadedBytes / totalBytes;
                }
            } finally {
                cursor.close();
            }

        }
        return -1;
    }

    public static void downloadApk(final String infoObj) {

        getInstance().load(infoObj);
    }

    public static float downloadProgress() {

        return getInstance().progress();
    }

    public void init(AppActivity ctx)
    {
        appActivity = ctx;

        // The receiver is registered on this activity, so it only gets broadcasts while that
        // registration lasts.
        downloadManager = (DownloadManager) ctx.getSystemService(Context.DOWNLOAD_SERVICE);

        // 註冊一個廣播 用於監聽下載完成
        appActivity.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    private void installAPK() {
        //權限控管 給 app store 權限去安裝
        setPermission(appStorePath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        // From API 24 (N) on, the installer gets a FileProvider content URI with a read grant.
        // Earlier versions get a plain file URI, which works together with the world-readable flag
        // set above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            File apkFile = new File(appStorePath);
            // The authority comes from a string resource. The FileProvider declared under that
            // authority must cover the external downloads directory, or getUriForFile throws.
            String authority = appActivity.getString(R.string.freshchat_file_provider_authority);
            uri = FileProvider.getUriForFile(appActivity, authority, apkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(new File(appStorePath));
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        appActivity.startActivity(intent);
    }

    private void setPermission(String filePath) {
        File file = new File(filePath);
        // The second argument, false, makes the file readable by all apps, not just the owner.
        file.setReadable(true, false);
    }
}
