package app.gpay;

import app.payment.sdk.core.preferences.store.PreferencesStore;
import app.payment.sdk.model.PaymentEventType;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.List;

public class GpayUtils {

    /**
     * Sets RESULT_OK even for this FAILED status, whereas ResponseHandler maps FAILED to
     * RESULT_CANCELED; callers must read txStatus.
     */
    public static void finishWithFailure(Activity activity, String msg) {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("type", "CashFreeResponse");
        returnIntent.putExtra("txStatus", PaymentEventType.PaymentStatus.FAILED.name());
        returnIntent.putExtra("txMsg", msg);
        activity.setResult(Activity.RESULT_OK, returnIntent);

        //Perform clear
        PreferencesStore preferencesStore = new PreferencesStore();
        preferencesStore.clear();
        preferencesStore.save(activity);

        activity.finish();
    }

    /**
     * Runs which su and returns true when it prints any line; any error, such as a missing which
     * binary, gives false, and a started process is destroyed in every case.
     */
    public static boolean hasSuBinary() {
        Process process = null;
        try {
            String[] command = new String[]{"/system/xbin/which", "su"};
            process = Runtime.getRuntime().exec(command);
            return new BufferedReader(new InputStreamReader(process.getInputStream())).readLine() != null;
        } catch (Throwable e) {
            return false;
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
    }

    public static boolean isPhonePeInstalled(Context context, String endPoint,PreferencesStore preferencesStore) {
        PackageInfo info = null;
        long versionCode = -1;
        String target = !endPoint.equalsIgnoreCase("TEST") ? "com.phonepe.app" : "com.phonepe.app.preprod";
        try {
            info = context.getPackageManager().getPackageInfo(target, PackageManager.GET_ACTIVITIES);
            versionCode = info.versionCode;
            Log.d("phonePeVersionCode", String.valueOf(versionCode));
            // The version is stored only when the package is found.
            preferencesStore.data.values.put("phonePeVersionCode", String.valueOf(versionCode));
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("PHONEPE :", String.format("failed to get package info for package name = {%s}, exception message = {%s}", target, e.getMessage()));
        }

        if (info == null) {
            return false;
        }

        // An installed package at version 94033 or below returns false without any intent query.
        if (versionCode > 94033) {
            Intent upiIntent = new Intent();
            upiIntent.setData(Uri.parse(String.format("%s://%s", "upi", "pay")));
            List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(upiIntent, PackageManager.MATCH_DEFAULT_ONLY);
            if (list != null) {
                for (ResolveInfo ri : list) {
                    String pName = ri.activityInfo.packageName;
                    // matches treats pName as a regular expression tested against target, so its
                    // dots match any character; a pName equal to target matches.
                    if (pName != null && !pName.isEmpty() && target.matches(pName)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }


    /**
     * Returns true on test-keys build tags, then on the first su path that exists, then if
     * hasSuBinary finds su; the device counts as unrooted only when all three checks fail.
     */
    public static boolean isRooted() {
        boolean releaseKeys;
        boolean suFileFound = false;
        String tags = Build.TAGS;
        // A null TAGS counts as release keys.
        if (tags == null || !tags.contains("test-keys")) {
            releaseKeys = true;
        } else {
            releaseKeys = false;
        }
        if (!releaseKeys) {
            return true;
        }
        String[] suPaths = new String[]{"/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su", "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su", "/system/bin/failsafe/su", "/data/local/su", "/su/bin/su"};
        int length = suPaths.length;
        int i = 0;
        while (true) {
            if (i >= length) {
                break;
            } else if (new File(suPaths[i]).exists()) {
                suFileFound = true;
                break;
            } else {
                i++;
            }
        }
        // The short-circuit means the which process starts only when no listed su path exists.
        if (!suFileFound && !hasSuBinary()) {
            return false;
        }
        return true;
    }
}
