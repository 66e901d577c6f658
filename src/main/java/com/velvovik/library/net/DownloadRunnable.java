/*
 * Downloads one file for a database row to a local path over HTTP, resuming with a Range request
 * when a partial file already exists. run() holds a partial wake lock for the transfer and streams
 * the response into the file in 1024-byte reads. While it runs it writes progress into the row's
 * content URI and stops for the pause state inherited from NetRunnable. Each outcome ends in
 * notifySuccess, notifyError or notifyPending, which update NetManager and send a broadcast chosen
 * by the item's operation code; identity follows the row id.
 */
package com.velvovik.library.net;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.PowerManager;
import android.text.TextUtils;

import com.velvovik.library.HttpEngine;
import com.velvovik.library.database.DatabaseColumns;
import com.velvovik.library.util.DebugFlag;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class DownloadRunnable extends NetRunnable
{
	private static final String TAG = "NetThread";
	
	/**
     * Minimum number of bytes between progress reports
     */
    public static final int MIN_PROGRESS_STEP = 4096;

    /**
     * Minimum time to report downloader progress change
     */
    public static final long MIN_PROGRESS_TIME = 1500;
    
    /**
     * When null, notifyRunning sends a broadcast instead of calling this listener.
     */
    public DownloadProgressListener mDownloadProgressListener;
	
	private FileSyncDBItemInfo mInfo;
	private Context mContext;
    
    /**
     * The constructor logs info.toString(), so a null info fails here and not later in run().
     */
    public DownloadRunnable(Context context,FileSyncDBItemInfo info,DownloadProgressListener downloadProgressListener)
    {
    	mContext = context;
    	mInfo = info;
    	mDownloadProgressListener = downloadProgressListener;
    	DebugFlag.logNet(TAG, "mInfo is:"+mInfo.toString());
    }

    @Override
    public void run()
    {   
    	// An empty path fails before the wake lock or any stream is taken, so the finally block
    	// has nothing to release.
    	if(TextUtils.isEmpty(mInfo.mFileName))
    	{
    		notifyError();
    		return;
    	} 
    	  
    	PowerManager.WakeLock wakeLock = null;
    	
    	FileOutputStream outputStream = null;
    	HttpClient httpClient = null;
    	
		File file = new File(mInfo.mFileName);
		boolean isContinue = false;
		long initOffset = 0;
		byte[] buffer = new byte[1024];
		
		// Row URI built by appending the item id; every progress and completion update is written
		// to it.
		final Uri contentUri = Uri.parse(DatabaseColumns.NetColumns.CONTENT_URI + "/"+ mInfo.mId);
	
		try
		{
			PowerManager pm = (PowerManager)mContext.getSystemService(Context.POWER_SERVICE);
	        // A partial lock keeps the CPU running during the transfer. The finally block releases
	        // it on every exit from the try block, including the early returns.
	        wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG);
	        wakeLock.acquire();
			
			// A missing or zero-length file starts a fresh download. An existing partial file is
			// appended to from its length: a 3000-byte file sends "bytes=3000-" and counting
			// starts at 3000.
			if(!file.exists() || file.length() <= 0)
			{
				file.createNewFile();
			}
			else 
			{
				long fileLength = file.length();
				if(fileLength > 0)
				{
					outputStream = new FileOutputStream(file,true);
					initOffset = fileLength;
					isContinue = true;	
				}
				else
				{
					if(0 == mInfo.mTotalBytes)
					{
						ContentValues values = new ContentValues();
						values.put("current", 0L);
						values.put("lastmodify", System.currentTimeMillis());
						values.put("total", 0L);
						values.put("status", 4);
						mContext.getContentResolver().update(contentUri,values, null, null);
						notifySuccess();
						file.createNewFile();
						return;
					}
				}
			}
			
			HttpParams httpParameters = new BasicHttpParams();
			// Connect and socket-read timeouts are both 30 seconds.
			HttpConnectionParams.setConnectionTimeout(httpParameters, 30000);
			HttpConnectionParams.setSoTimeout(httpParameters, 30000);
		    String url = "";
		    httpClient = new DefaultHttpClient(httpParameters);
		   
		    String[] urls = new String[1];
		    // The only URL is the big-thumbnail template formatted with the file hash. A continue
		    // in the loop therefore ends the loop after notifyPending.
		    urls[0] = String.format(HttpEngine.URL_API_ALBUM_SHOW_FILE_THUMB_BIG, mInfo.mfilehash);
		    
		    long currentBytes = initOffset;
		    long lastUpdateBytes = currentBytes;
		    long lastUpdateTime = 0;
		    
		    for(String currentUrl:urls)
		    {
		    	url = currentUrl;
		    	
		    	final HttpGet httpget = new HttpGet(url);
			    if(isContinue)
			    {
			    	 // Asks for everything from the saved offset to the end of the resource.
			    	 httpget.addHeader("Range", "bytes=" + (initOffset)  + "-");
			    }
		    	
		    	HttpResponse httpResponse = null;
		    	
		    	try
				{
					httpResponse = httpClient.execute(httpget);	
				} 
		    	catch (Exception e)
				{
					e.printStackTrace();
					notifyPending();
					continue;
				}

					final int httpResponseCode = httpResponse.getStatusLine().getStatusCode();
					
					// A 200 reply to a range request carries the whole file. The partial file is
					// recreated empty and counting restarts at 0, so the body is not appended
					// after stale bytes.
					if (isContinue && httpResponseCode == HttpStatus.SC_OK)
			    	{
						DebugFlag.logInfo(TAG, "onResponse StatusCode == 200");
						/*** 运行到这里说明服务器不支持断点续传 **/
						DebugFlag.logInfo(TAG, "Server not support  StatusCode == 200");
						
						if(null != outputStream)
						{
							outputStream.close();
							new File(mInfo.mFileName).delete();
							new File(mInfo.mFileName).createNewFile();
							outputStream = new FileOutputStream(mInfo.mFileName);
							isContinue = false;
							initOffset = 0;
							currentBytes = initOffset;
						}
					
						long entityLength = httpResponse.getEntity().getContentLength();
						DebugFlag.logInfo(TAG, "entryStream Length is:"+entityLength);
			    	}
					else if(httpResponseCode != HttpStatus.SC_OK
							&& (!isContinue || httpResponseCode != HttpStatus.SC_PARTIAL_CONTENT)
							&& DatabaseColumns.NetColumns.isStatusError(httpResponseCode))
					{
						// The body is the server's error text, not the file: nothing is kept.
						file.delete();
						notifyError();
						return;
					}
					
					String contentLengthString = null;
	  
					// contentLengthString is only read when resuming. A fresh download therefore
					// reaches end of stream with it null, and the final total becomes the bytes
					// received.
					if(isContinue)
					{
						/**
						 * 请求是否接账标识头，如果返回数值表示服务器支持断点续传，否则不支持
						 **/
						Header header = httpResponse.getFirstHeader("Accept-Ranges");
						if(null != header)
						{
							DebugFlag.logInfo(TAG, "AcceptRange header is:"+header.toString());
						}						
						header = httpResponse.getFirstHeader("Content-Length");
						if(null != header)
						{
							contentLengthString = header.getValue();
						}
						DebugFlag.logInfo(TAG, "Context Length header is:"+(null != header ? header.toString() : null));
						
						// A resumed response without Content-Length is not read; the item is
						// marked pending instead.
						if(contentLengthString == null)
						{
							notifyPending();
							continue;
						}										
						
						if(outputStream == null)
						{
							outputStream = new FileOutputStream(new File(mInfo.mFileName), true);
						}
					}
					
					InputStream entityStream;
					try
					{
						entityStream = httpResponse.getEntity().getContent();
					}
					catch (IOException e)
					{
						notifyPending();
						return;
					}
					int length = -1;
				    
					while (!isStop()) 
					{
						// Blocks on the inherited condition while isPaused is set. The lock is
						// released in finally, so the read below never runs with it held.
						mPauseLock.lock();
					    try 
					    {
					         while (isPaused) mUnpaused.await();
					    } 
					    catch (InterruptedException e) 
					    {
					    	// Restores the interrupt flag so the caller can still see it, then
					    	// marks the item pending.
					    	Thread.currentThread().interrupt();
					    	notifyPending();
					    	return;
					    	 
					    } 
					    finally 
					    {
					         mPauseLock.unlock();
					    }
				               
						try
						{
							length = entityStream.read(buffer);
						}
						catch (IOException e)
						{
							// Before marking pending, stores the byte count already written, which
							// matches the file's length for a later resume.
							ContentValues values = new ContentValues();
							values.put("current", currentBytes);
							values.put("status", 1);
							mContext.getContentResolver().update(contentUri,values, null, null);
							notifyPending();
							return;
						}
						
						if (length != -1)
						{
							try
							{
								// A fresh download only created the file at the start, so the
								// append stream is opened on the first chunk.
								if(outputStream == null)
								{
									outputStream = new FileOutputStream(mInfo.mFileName,true);
								}
								outputStream.write(buffer, 0, length);
							}
							catch (IOException e)
							{
								e.printStackTrace();
								notifyPending();
								return;
							}
							
							currentBytes += length;
							long now = System.currentTimeMillis();
							
							boolean deltaBytes = (currentBytes - lastUpdateBytes) > MIN_PROGRESS_STEP;
                    		boolean deltaTime = (now - lastUpdateTime) > MIN_PROGRESS_TIME;
                    		
                    		// lastUpdateTime starts at 0, so the first report depends only on
                    		// bytes. With 1024-byte reads from offset 0, the fifth read gives 5120
                    		// > 4096 and triggers it.
                    		if(deltaBytes && deltaTime)
                    		{
                    			ContentValues values = new ContentValues();
                    			values.put("current", currentBytes);
                    			values.put("status", 3);
                    			values.put("lastmodify", System.currentTimeMillis());
                    			mContext.getContentResolver().update(contentUri,values, null, null);
                    			lastUpdateBytes = currentBytes;
                    			lastUpdateTime = now;
                    			
                    			notifyRunning(mInfo.mTotalBytes,currentBytes);
                    		}
						}
						else
						{
							// End of stream: the row gets its final count, status 4 and modify
							// time, and then success is signalled.
							ContentValues values = new ContentValues();
							values.put("current", currentBytes);
							if(null == contentLengthString)
							{
								values.put("total", currentBytes);
							}
							values.put("lastmodify", System.currentTimeMillis());
							values.put("status", 4);
							mContext.getContentResolver().update(contentUri,values, null, null);
							notifySuccess();
							break;
						}
					}
		    }
		} 
		catch (Exception e)
		{
			 e.printStackTrace();
			 notifyError();
		}
		finally
		{
			 // Runs on every exit from the try block and frees the stream, the wake lock and the
			 // client's connections.
			 if(null != outputStream)
			 {
				 try
				 {
					 outputStream.close();
				 } 
				 catch (IOException e)
				 {
					 e.printStackTrace();
				 }
			 }
			 
			 if(null != wakeLock)
			 {
				 wakeLock.release();
			 }
			 
			 if(null != httpClient)
			 {
				 httpClient.getConnectionManager().shutdown();
			 }
		}
    }
	
	 private void notifyRunning(long totalLength,long currentLength)
	 { 
		if(null == mDownloadProgressListener)
		{
			// Without a listener, progress is announced with the same gallery broadcast used for
			// operation 3.
			Intent downloadIntent = UIConstant.createGalleryAfter(mInfo);
			mContext.sendBroadcast(downloadIntent);
		}
		else if (totalLength > 0)
		{
			// Multiplying by 100 before dividing keeps the integer percent exact. For example,
			// 2500 of 10000 gives 25. An unknown total (0) gives no percent.
			mDownloadProgressListener.onProgressChanged((int)((100*currentLength)/totalLength));
		}
	 }
	
	private void notifySuccess()
	{  
		// Records success with the stored total, then broadcasts by operation code: 0 through 4
		// each have an intent, and any other code sends nothing.
		NetManager.setItemSuccess(mContext,mInfo.mId,mInfo.mTotalBytes);
		switch (mInfo.mOperation)
		{
   	      case 0:
			Intent intent = UIConstant.createDownload(mInfo);
			mContext.sendBroadcast(intent);
			return;
   	      case 1:
   	    	intent = UIConstant.createOpenAfter(mInfo);
   	    	mContext.sendBroadcast(intent);
			return;
   	      case 2:
   	    	intent = UIConstant.createShareAfter(mInfo);
			mContext.sendBroadcast(intent);
			return;
   	      case 3:
   	    	intent = UIConstant.createGalleryAfter(mInfo);
   	    	mContext.sendBroadcast(intent);
   	       	return;
   	      case 4:
	       	intent = UIConstant.createVersionViewAfter(mInfo);
	        mContext.sendBroadcast(intent);
	        return;
		}
	}
	
	void notifyError()
	{   
		DebugFlag.logInfo(TAG, "nofityError");
		// Only operation codes 0 and 3 broadcast an error; the row is updated for every code.
		NetManager.setItemError(mContext,mInfo.mId);
		switch (mInfo.mOperation)
		{
		    case 0:
		    	Intent downloadIntent = UIConstant.createDownload(mInfo);
		    	mContext.sendBroadcast(downloadIntent);
			return;
		    case 3:
		    	Intent galleryIntent = UIConstant.createGalleryAfter(mInfo);
		    	mContext.sendBroadcast(galleryIntent);
			return;
	  	}
	}
	
	 void notifyPending()
	 {
		DebugFlag.logInfo(TAG, "nofityPending");
		// The row is marked pending for every code, but only operation codes 0 and 3 broadcast it.
		NetManager.setItemPending(mContext,mInfo.mId);
		switch (mInfo.mOperation)
		{
		    case 0:
		    	Intent downloadIntent = UIConstant.createDownload(mInfo);
		    	mContext.sendBroadcast(downloadIntent);
			return;
		    case 3:
		    	Intent galleryIntent = UIConstant.createGalleryAfter(mInfo);
		    	mContext.sendBroadcast(galleryIntent);
			return;
	    }
	}

	@Override
	public int hashCode()
	{
		// The id is cast to int; ids equal under equals still give equal hashes.
		return (int) mInfo.mId;
	}
	
	@Override
	public boolean equals(Object o)
	{
		if(o instanceof DownloadRunnable)
		{
			// Two runnables for the same row id are equal whatever their listener or context.
			return mInfo.mId == ((DownloadRunnable)o).mInfo.mId;
		}
		return false;
	}

	@Override
	long getRunnableId()
	{
		return mInfo.mId;
	}
	
	public interface DownloadProgressListener
	{
		/**
		 * Receives the integer percent computed in notifyRunning, only when the total is known.
		 */
		public abstract void onProgressChanged(int progress);
    }
}
