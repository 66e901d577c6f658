/*
 * Application subclass that holds process-wide state. It records whether an activity is currently
 * visible and reports each change to a single listener. It also owns one ThreadPoolManager for
 * downloads and one for uploads, and forwards pause, resume and status calls to them. A MIME type
 * table is parsed from an XML resource on first use and then cached for the life of the process.
 */
package com.velvovik.library;

import android.app.Application;
import android.content.Context;
import android.content.res.XmlResourceParser;

import com.velvovik.library.mime.MimeTypeParser;
import com.velvovik.library.mime.MimeTypes;
import com.velvovik.library.net.ThreadPoolManager;
import com.velvovik.library.util.DebugFlag;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class CustomApplication extends Application
{
	private static final String LOG_TAG = "CustomApplication";

	/**
	 * Shared reference handed out by getInstance(); SyncService reads it from its worker thread
	 * and its battery receiver.
	 */
	protected static CustomApplication instance;

	/**
	 * Polled by SyncService's sync thread to decide between syncing and waiting.
	 */
	private boolean activityVisible;
	/**
	 * Only one listener is kept, so each setStatusListener() call replaces the previous one and
	 * null removes it.
	 */
	private GKApplicationStatusListener mGkStatusListener;
	public boolean m_bKeyRight = true;
	private ThreadPoolManager mDownLoadManager;
	private ThreadPoolManager mUploadManager;
	private MimeTypes mMimeTypes;

	public boolean isActivityVisible()
	{
		return activityVisible;
	}

	public void activityResumed()
	{
		DebugFlag.logInfo(LOG_TAG, "activityResumed");
		activityVisible = true;
		if(mGkStatusListener != null){
			mGkStatusListener.statChanged(true);
		}
	}

	public void activityPaused()
	{
		DebugFlag.logInfo(LOG_TAG, "activityPaused");
		activityVisible = false;
		if(mGkStatusListener != null){
			mGkStatusListener.statChanged(false);
		}
	}

	public void setStatusListener(GKApplicationStatusListener listener){
		mGkStatusListener = listener;
	}

	public static CustomApplication getInstance()
	{
		return instance;
	}

	/**
	 * Both managers exist only after this runs; the pause, resume and status methods below
	 * dereference them directly.
	 */
	@Override
	public void onCreate()
	{
		super.onCreate();
		mDownLoadManager = new ThreadPoolManager();
		mUploadManager = new ThreadPoolManager();
	}

	@Override
	protected void attachBaseContext(Context base)
	{
		super.attachBaseContext(base);
	}

	public ThreadPoolManager getDownLoadManager()
	{
		return mDownLoadManager;
	}

	public ThreadPoolManager getUploadManager()
	{
		return mUploadManager;
	}

	public void pausePoolMananger()
	{
		mDownLoadManager.pauseAllTask();
		mUploadManager.pauseAllTask();
	}

	public void pauseDownloadTask()
	{
		mDownLoadManager.pauseAllTask();
	}

	public void pauseUploadTask()
	{
		mUploadManager.pauseAllTask();
	}

	public void resumeDownloadTask()
	{
		mDownLoadManager.resumeAllTask();
	}

	public void resumeUploadTask()
	{
		mUploadManager.resumeAllTask();
	}

	public void resumePoolManager()
	{
		mDownLoadManager.resumeAllTask();
		mUploadManager.resumeAllTask();
	}

	public void pauseSyncManager()
	{
		mUploadManager.pauseSyncTask();
	}

	public String getFileMimeType(String filePath)
	{
		String mine = "*/*";
		MimeTypes mimeType = getMimeTypes();
		if (mimeType != null)
		{
			mine = mimeType.getMimeType(filePath);
		}
		return mine;
	}

	/**
	 * The parser is closed in finally even when parsing fails. Parse failures surface as unchecked
	 * exceptions, so a later call tries again because the cache is still null.
	 */
	public MimeTypes getMimeTypes()
	{
		if (mMimeTypes == null)
		{
			MimeTypeParser mtp = new MimeTypeParser();
			XmlResourceParser in = this.getResources().getXml(R.xml.mimetypes);

			try
			{
				mMimeTypes = mtp.fromXmlResource(in);
			} catch (XmlPullParserException e)
			{
				throw new RuntimeException("PreselectedChannelsActivity: XmlPullParserException");
			} catch (IOException e)
			{
				throw new RuntimeException("PreselectedChannelsActivity: IOException");
			} finally
			{
				in.close();
			}
		}
		return mMimeTypes;
	}

	public void resumeSyncManager()
	{
		mUploadManager.resumeSyncTask();
	}

	public boolean getSyncStatus()
	{
		return mUploadManager.getSyncStatus();
	}

	/**
	 * True if either manager reports true.
	 */
	public boolean getPoolManagerStatus()
	{
		return mDownLoadManager.getStatus() || mUploadManager.getStatus();
	}

	public boolean getDownloadStatus()
	{
		return mDownLoadManager.getStatus();
	}

	public boolean getUploadStatus()
	{
		return mUploadManager.getStatus();
	}

	public interface GKApplicationStatusListener{
		void statChanged(boolean isStart);
	}
}
