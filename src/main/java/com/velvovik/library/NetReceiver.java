/*
 * Broadcast receiver that routes each incoming intent by its action string to one hook method. A
 * connectivity change is tested on its own, while the library's download, error, open, share,
 * upload-complete and gallery actions form an else-if chain, so at most one of those fires per
 * intent. Every hook here only logs the intent, and a subclass can override them to act.
 */
package com.velvovik.library;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.velvovik.library.net.UIConstant;
import com.velvovik.library.util.DebugFlag;

public class NetReceiver extends BroadcastReceiver {
	final static String LOG_TAG = "NetReceiver";
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String actionStr = intent.getAction();
		// Intents with a null or empty action are ignored entirely.
		if (!TextUtils.isEmpty(actionStr))
		{
			if (ConnectivityManager.CONNECTIVITY_ACTION.equals(actionStr))
			{
				onReceiverConnect(intent);
			}
			
			if (UIConstant.ACTION_DOWNLOAD.equals(actionStr))
			{
				onReceiverDownload(intent);
			}else if (UIConstant.ACTION_ERROR.equals(actionStr))
			{
				onReceiverError(intent);
			}else if (UIConstant.ACTION_OPEN.equals(actionStr))
			{
				onReceiverOpen(intent);
			}else if (UIConstant.ACTION_SHARE.equals(actionStr))
			{
				onReceiverSend(intent);
			}else if (UIConstant.ACTION_UPLOAD_COMPLETE.equals(actionStr))
			{
				onReceiverUploadComplete(intent);
			}else if (UIConstant.ACTION_GALLERY.equals(actionStr))
			{
				onReceiveGallery(intent);
			}
		}
	}
	
	/**
	 * Called for UIConstant.ACTION_DOWNLOAD; the base version just logs.
	 */
	public void onReceiverDownload(Intent intent)
	{
		DebugFlag.logInfo(LOG_TAG, "onReceiverDownload intent is:" +intent);
	}
	
	public void onReceiverError(Intent intent)
	{
		DebugFlag.logInfo(LOG_TAG, "onReceiverError intent is:" +intent);
	}
	
	public void onReceiverOpen(Intent intent)
	{
		DebugFlag.logInfo(LOG_TAG, "onReceiverOpen intent is:" +intent);	
	}
	
	public void onReceiverSend(Intent intent)
	{
		DebugFlag.logInfo(LOG_TAG, "onReceiverSend intent is:" +intent);
	}
	
	public void onReceiverUploadComplete(Intent intent)
	{
		DebugFlag.logInfo(LOG_TAG, "onReceiverUploadComplete intent is:" +intent);	
	}
	
	public void onReceiverConnect(Intent intent)
	{
		DebugFlag.logInfo(LOG_TAG, "onReceiverConnect intent is:" +intent);	
	}
	
	public void onReceiveGallery(Intent intent)
	{
		DebugFlag.logInfo(LOG_TAG, "onReceiveGallery intent is:" +intent);	
	}
	
	/**
	 * Not reached from onReceive(); the log tag it writes is the gallery one.
	 */
	public void onReceiveVersionView(Intent intent)
	{
		DebugFlag.logInfo(LOG_TAG, "onReceiveGallery intent is:" +intent);	
	}
}
