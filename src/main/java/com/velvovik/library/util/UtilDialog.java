/*
 * Static helpers that show toasts and confirmation dialogs and run the follow-up action of the
 * button pressed. Cross-thread toasts and the app kill step are delegated to an IMethod registered
 * through setIMethod; until it is set, those steps are skipped. The single loading dialog lives in
 * the static loadingDialog field, so showDialogLoading replaces any previous one and
 * dismissLoadingDialog clears it. Several methods cast the context to Activity, so they must be
 * given an Activity.
 */
package com.velvovik.library.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.Toast;

import com.velvovik.library.Config;
import com.velvovik.library.CustomAlertDialogCreater;
import com.velvovik.library.CustomAlertDialogCreater.DialogBtnListner;
import com.velvovik.library.CustomApplication;
import com.velvovik.library.IMethod;
import com.velvovik.library.R;
import com.velvovik.library.data.VersionData;

import java.io.File;

public class UtilDialog {
    /**
     * Holds at most the one ProgressDialog made by showDialogLoading; null before the first call
     * and after dismissLoadingDialog runs with a non-null context.
     */
    public static ProgressDialog loadingDialog = null;

    /**
     * Every use checks for null, so the delegated toast and kill steps do nothing until setIMethod
     * is called.
     */
    private static IMethod mIMethod;

    public static void setIMethod(IMethod iMethod) {
        mIMethod = iMethod;
    }

    /**
     * Uses the application context from CustomApplication, so it works without an Activity at
     * hand.
     */
    public static void showNormalToast(String msg) {
        Toast.makeText(CustomApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showNormalToast(int resid) {
        Toast.makeText(CustomApplication.getInstance(), resid, Toast.LENGTH_SHORT).show();
    }

    /**
     * 弹出非UI线程Toast
     */
    public static void showCrossThreadToast(String msg) {
        if (mIMethod != null) {
            mIMethod.showCrossThreadToast(msg);
        }
    }

    /**
     * 弹出非UI线程Toast
     */
    public static void showCrossThreadToast(int resid) {
        if (mIMethod != null) {
            mIMethod.showCrossThreadToast(resid);
        }
    }

    public static void showDialogNoSdcard(final Context context) {
        CustomAlertDialogCreater creater = CustomAlertDialogCreater.build(context);
        creater.setMessage(context.getString(R.string.tip_start_no_sdcard)).setTitle(context.getString(R.string.app_name)).setCancelAble(false);
        creater.setOnPositiveListener(new DialogBtnListner() {
            // Finishes the Activity first and then, if an IMethod is set, calls its
            // killApplicationByPackageName with the same context.
            public void onClick(final Dialog dialog) {
                ((Activity) context).finish();

                if (mIMethod != null) {
                    mIMethod.killApplicationByPackageName(context);
                }
            }
        });

        Dialog dialog = creater.create();
        dialog.show();
    }

    public static void showNetDisconnectDialog() {
        UtilDialog.showNormalToast(R.string.tip_net_is_not_available);
    }

    public static void showDeleteLocalFileDialog(final Context context) {
        CustomAlertDialogCreater creater = CustomAlertDialogCreater.build(context);
        creater.setMessage(context.getString(R.string.tip_delete_local_file)).setTitle(context.getString(R.string.release)).setCancelAble(false);

        creater.setOnPositiveListener(new DialogBtnListner() {
            // Confirming deletes the whole root path and logs out with true; the negative button
            // below logs out with false and leaves the files; both finish the Activity, so the
            // context must be an Activity.
            public void onClick(Dialog dialog) {
                Util.deleteFile(Config.getRootPath());
                Util.logOut(context, true);
                ((Activity) context).finish();
            }
        });

        creater.setOnNegativeListener(new DialogBtnListner() {
            public void onClick(Dialog dialog) {
                Util.logOut(context, false);
                ((Activity) context).finish();
            }
        });

        Dialog dialog = creater.create();
        dialog.show();
    }

    public static void showDialogClearCache(final Context context) {
        // The three paths are built when the dialog is created: the file folder directly under the
        // root path, the thumbnail folder in the cache, and the cache temp folder.
        final String fileCachePath = Config.getRootPath() + File.separator + "file" + File.separator;
        final String fileThumbNailPath = UtilOffline.getCachePath() + UtilOffline.CACHE_THUMNAIL;
        final String fileTempCachePath = UtilOffline.getCacheTempPath();

        CustomAlertDialogCreater creater = CustomAlertDialogCreater.build(context);
        creater.setTitle(context.getString(R.string.clear_cache)).setMessage(context.getString(R.string.tip_clear_local_cache)).setCancelAble(false);
        creater.setOnPositiveListener(new DialogBtnListner() {
            public void onClick(Dialog dialog) {

                Util.deleteFile(fileCachePath);
                Util.deleteFile(fileThumbNailPath);
                Util.deleteFile(fileTempCachePath);

                // The success text is the action_succuss format string filled with the clear_cache
                // label, shown whatever the delete calls did.
                UtilDialog.showNormalToast(String.format(context.getString(R.string.action_succuss), context.getString(R.string.clear_cache)));
            }
        });
        creater.setOnNegativeListener(null);

        Dialog dialog = creater.create();
        dialog.show();
    }

    public static void dismissLoadingDialog(Context context) {
        // The dialog is dismissed if showing, even while the Activity is finishing, and the field
        // is always cleared.
        if (context != null && loadingDialog != null) {
            // A null context leaves the field untouched, so callers must pass a context to clear
            // it.
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog = null;
        }
    }

    public static void showTopToast(Context context, String msg) {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, -300);
        toast.show();
    }

    public static void showTopToast(Context context, int resid) {
        Toast toast = Toast.makeText(context, resid, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, -300);
        toast.show();
    }


    public static void showDialogLoading(Context context, String message, DialogInterface.OnKeyListener listener, boolean cancleable) {
        // Dismissing first means a dialog still showing is never orphaned when the field is
        // overwritten.
        dismissLoadingDialog(context);
        loadingDialog = new ProgressDialog(context);
        loadingDialog.setMessage(message);
        loadingDialog.setOnKeyListener(listener);
        loadingDialog.setIndeterminate(true);
        loadingDialog.setCancelable(cancleable);
        // The new dialog is stored even when the Activity is finishing but is shown only while it
        // is not.
        if (!((Activity) context).isFinishing()) {
            loadingDialog.show();
        }
    }

    public static void showLogoutDialog(final Context context) {
        CustomAlertDialogCreater creater = CustomAlertDialogCreater.build(context);
        creater.setMessage(context.getString(R.string.tip_release)).setTitle(context.getString(R.string.release));

        creater.setOnPositiveListener(new DialogBtnListner() {
            public void onClick(Dialog dialog) {
                // Confirming opens a second dialog, which decides whether local files are deleted
                // on logout.
                UtilDialog.showDeleteLocalFileDialog(context);
            }
        });

        creater.setOnNegativeListener(null);
        Dialog dialog = creater.create();
        dialog.show();
    }

    public static void showCanUpdateDialog(Context context, DialogBtnListner listener, VersionData latestVersionData) {
        if (latestVersionData != null) {
            CustomAlertDialogCreater creater = CustomAlertDialogCreater.build(context);
            creater.setTitle(context.getString(R.string.app_name)).setMessage(String.format(context.getString(R.string.tip_find_new_version), latestVersionData.getVersion())).setCancelAble(false);
            creater.setOnPositiveListener(listener);
            creater.setOnNegativeListener(null);
            // Any exception from creating or showing the dialog is caught and ignored, and a null
            // VersionData shows nothing at all.
            try {
                creater.create().show();
            } catch (Exception e) {
            }
        }
    }

    public static void showDebugLog(Context context) {
        CustomAlertDialogCreater creater = CustomAlertDialogCreater.build(context);
        // Font size 14 and a scrollable message let long log text fit; with a null positive
        // listener the button runs no action of its own.
        creater.setTitle(context.getString(R.string.new_version_log)).setMessage(context.getString(R.string.new_version_log_desc)).setMessagefontSize(14).setMessageScrollable(true);
        creater.setOnPositiveListener(null);
        creater.create().show();
    }
}
