/*
 * Only one request can be pending at a time, because its code and listener are held in static
 * fields. A later request that has to ask the user replaces an earlier unanswered one, and a
 * result with a code that does not match is ignored. The Activity and Fragment variants differ
 * only in which object asks the system, and therefore which onRequestPermissionsResult receives
 * the answer. showTipsDialog is separate: callers can show it from onPermissionDenied.
 */
package com.ixnezo.shoushua.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions: a request calls its listener at once when every permission is already
 * granted; otherwise it asks the user, and the screen forwards onRequestPermissionsResult here,
 * which then calls the listener of that request.
 */
public class MPermissionUtils {

    private static int mRequestCode = -1;
    private static OnPermissionListener mOnPermissionListener;

    public interface OnPermissionListener {
        void onPermissionGranted();

        void onPermissionDenied();
    }

    /**
     * Checks each permission. If none is missing, onPermissionGranted runs synchronously before
     * this returns. Otherwise it remembers the code and callback and asks only for the missing
     * permissions.
     */
    public static void requestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                                OnPermissionListener callback) {
        List<String> denied = getDeniedPermissions(activity, permissions);
        if (denied.isEmpty()) {
            callback.onPermissionGranted();
            return;
        }
        mRequestCode = requestCode;
        mOnPermissionListener = callback;
        ActivityCompat.requestPermissions(activity, denied.toArray(new String[denied.size()]), requestCode);
    }

    /**
     * Same as the Activity variant, but the check uses fragment.getActivity(), so the fragment
     * must be attached.
     */
    public static void requestPermissionsResult(Fragment fragment, int requestCode, String[] permissions,
                                                OnPermissionListener callback) {
        List<String> denied = getDeniedPermissions(fragment.getActivity(), permissions);
        if (denied.isEmpty()) {
            callback.onPermissionGranted();
            return;
        }
        mRequestCode = requestCode;
        mOnPermissionListener = callback;
        fragment.requestPermissions(denied.toArray(new String[denied.size()]), requestCode);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Drops a result from another request, or a repeated delivery after the listener has
        // already been used.
        if (requestCode != mRequestCode || mOnPermissionListener == null) {
            return;
        }
        // The pending state is cleared before the callback, so the listener can start a new
        // request from inside it.
        OnPermissionListener listener = mOnPermissionListener;
        mOnPermissionListener = null;
        mRequestCode = -1;
        // A null or empty result array counts as denied. Otherwise any single non-granted entry
        // denies the whole request: {GRANTED, DENIED} calls onPermissionDenied.
        boolean granted = grantResults != null && grantResults.length > 0;
        if (grantResults != null) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                }
            }
        }
        if (granted) {
            listener.onPermissionGranted();
        } else {
            listener.onPermissionDenied();
        }
    }

    /** Tells the user a permission is missing and offers the app's settings page. */
    public static void showTipsDialog(final Context context) {
        new AlertDialog.Builder(context)
                .setTitle("提示信息")
                .setMessage("当前应用缺少必要权限，该功能暂时无法使用。如若需要，请单击【确定】按钮前往设置中心进行权限授权。")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The package: URI picks this app's page in the system settings.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.parse("package:" + context.getPackageName()));
                        // A non-Activity context can only start an activity with
                        // FLAG_ACTIVITY_NEW_TASK.
                        if (!(context instanceof Activity)) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        context.startActivity(intent);
                    }
                }).show();
    }

    private static List<String> getDeniedPermissions(Context context, String[] permissions) {
        List<String> denied = new ArrayList<String>();
        // An empty permissions array gives an empty list, so the request reports granted at once.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }
}
