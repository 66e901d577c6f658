/*
 * Asks for the camera permission and reports the outcome to a ManagerHelper.PermissionResult
 * callback. requestPermission stores the callback in a static field and then starts this activity.
 * onCreate or onRequestPermissionsResult finishes the activity, clears the static field and
 * invokes the callback once. Below API 23, or when the permission is already granted, it reports
 * granted without prompting.
 */
package com.selrelia.android.realmefaceauthsdk.views;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.PermissionChecker;

import com.selrelia.android.realmefaceauthsdk.sdkmanage.ManagerHelper;

public class CheckPermissionActivity extends Activity {

    private static final int PERMISSION_REQUEST_ID = 0x1001;

    /**
     * Static so it survives the hand-off from requestPermission to the new activity instance. Each
     * path reads and nulls it before calling back, so one request gets one answer.
     */
    private static ManagerHelper.PermissionResult permissionResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runtime permissions and requestPermissions exist only from API 23, so older devices are
        // treated as granted.
        if (Build.VERSION.SDK_INT < 23) {
            finish();
            ManagerHelper.PermissionResult permissionResult = CheckPermissionActivity.permissionResult;
            CheckPermissionActivity.permissionResult = null;
            permissionResult.onPermissionsGranted();
            return;
        }

        //检查是否已经给了权限
        int checkCallPermission = PermissionChecker.checkSelfPermission(this,
                Manifest.permission.CAMERA);
        if (checkCallPermission == PackageManager.PERMISSION_GRANTED) {
            finish();
            ManagerHelper.PermissionResult permissionResult = CheckPermissionActivity.permissionResult;
            CheckPermissionActivity.permissionResult = null;
            permissionResult.onPermissionsGranted();
        } else if (checkCallPermission == PermissionChecker.PERMISSION_DENIED_APP_OP) {
            // 权限已授予但被 app-ops 禁止，再次申请也只会返回已授予
            finish();
            ManagerHelper.PermissionResult permissionResult = CheckPermissionActivity.permissionResult;
            CheckPermissionActivity.permissionResult = null;
            permissionResult.onPermissionsDenied();
        } else {
            // The answer arrives in onRequestPermissionsResult with this request id.
            requestPermissions(new String[]{Manifest.permission.CAMERA}, PERMISSION_REQUEST_ID);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        finish();
        ManagerHelper.PermissionResult permissionResult = CheckPermissionActivity.permissionResult;
        CheckPermissionActivity.permissionResult = null;
        // Null when the callback was already consumed, so a repeated result is ignored.
        if (permissionResult == null) {
            return;
        }
        switch (requestCode) {
            case PERMISSION_REQUEST_ID:
                // 请求被中断时结果数组为空，按拒绝处理
                if (grantResults.length == 0 || grantResults[0] != PermissionChecker.PERMISSION_GRANTED) {
                    permissionResult.onPermissionsDenied();
                } else {
                    permissionResult.onPermissionsGranted();
                }
                break;
            default:
                // Any other request id is reported as denied.
                permissionResult.onPermissionsDenied();
        }

    }

    /**
     * 请求权限
     *
     * @param activity
     * @param permissionResult
     */
    public static void requestPermission(Activity activity, ManagerHelper.PermissionResult permissionResult) {
        // Must be set before startActivity, because onCreate of the new instance reads it.
        CheckPermissionActivity.permissionResult = permissionResult;
        Intent intent = new Intent(activity, CheckPermissionActivity.class);
        activity.startActivity(intent);
    }

}
