/*
 * Keeps one static LoadingDialog for the whole app. showDialog replaces any dialog still showing
 * with a new one built from the message and cancel flag, and dismiss hides the current one only if
 * it is visible.
 */
package com.selrelia.android.realmefaceauthsdk.views.widget;

import android.app.Activity;

public class DialogManager {

	public static LoadingDialog loadingDialog;

	public static void showDialog(Activity context) {
		showDialog(context, "请稍候...", false);
	}

	public static void showDialog(Activity context, String message, boolean cancelable) {
		// A finishing Activity gets no dialog, so none is attached to a window that is going away.
		if (!context.isFinishing()){
			if (loadingDialog != null && loadingDialog.isShowing()) {
				dismiss();
			}

			LoadingDialog.Builder builder = new LoadingDialog.Builder(context);
			loadingDialog = builder.setMessage(message).setCancelable(cancelable).create();
			loadingDialog.show();
		}
	}

	public static void dismiss() {
		if (loadingDialog == null || !loadingDialog.isShowing()) {
			return;
		}
		loadingDialog.dismiss();
	}

}
