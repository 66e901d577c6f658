/*
 * Uploads a local file or content URI to a storage server in 64 KiB chunks using a session
 * protocol, and records progress in the item's content-provider row. run() first asks
 * HttpEngine.addFile whether the upload is needed, then opens a session with upload_init, sends
 * each chunk with upload_part, and closes the session through upload_check, which calls
 * upload_finish. The server and session fields are shared state: upload_server and upload_init set
 * them, and every later request reads them, so upload_init must succeed before any part is sent.
 * Pausing waits on the inherited lock, and stopping sends upload_abort.
 */
package com.velvovik.library.net;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.velvovik.library.CustomApplication;
import com.velvovik.library.HttpEngine;
import com.velvovik.library.data.FileData;
import com.velvovik.library.data.FileOperationData;
import com.velvovik.library.database.DatabaseColumns;
import com.velvovik.library.util.DebugFlag;
import com.velvovik.library.util.URLEncoder;
import com.velvovik.library.util.Util;
import com.velvovik.library.util.UtilDialog;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.zip.CRC32;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class UploadRunnable extends NetRunnable {

	/**
	 * Chunk size in bytes, also used as the mark limit so that reset() can rewind to the start of
	 * the chunk just read.
	 */
	private static final int RANG_SIZE = 65536;

	private static final String TAG = "UploadThread";
	private static final String LOG_TAG = "UploadRunnable";

	/**
	 * Each path is appended to the server value that addFile returns.
	 */
	private final static String URL_UPLOAD_INIT = "/upload_init";// POST
	private final static String URL_UPLOAD_PART = "/upload_part";// PUT
	private final static String URL_UPLOAD_FINISH = "/upload_finish";// POST
	private final static String URL_UPLOAD_ABORT = "/upload_abort";// POST

	Context mContext;
	FileSyncDBItemInfo mInfo;

	/**
	 * server is set from addFile's result, and session is set only by a successful upload_init.
	 */
	String server = "";
	String session = "";

	public UploadRunnable(Context context, FileSyncDBItemInfo info) {
		super();

		mContext = context;
		mInfo = info;

		DebugFlag.logInfo(TAG, "info is:" + mInfo.toString());
	}

	@Override
	public void run() {

		String fullpath = mInfo.mServerPath;

		InputStream is = null;
		BufferedInputStream bis = null;

		try {
			String filename = mInfo.mFileName;
			String filehash = mInfo.mfilehash;
			long filesize = mInfo.mTotalBytes;

			// Row of this item in the net table, and the target of every progress update below.
			Uri uri = Uri.parse(DatabaseColumns.NetColumns.CONTENT_URI + "/" + mInfo.mId);
			ContentValues m = new ContentValues();
			m.put("total", filesize);
			CustomApplication.getInstance().getContentResolver().update(uri, m, null, null);

			// The same call is repeated in upload_server to get a fresh server after a 5xx answer.
			FileOperationData data = HttpEngine.getInstance().addFile(mInfo.mMountId, fullpath, filehash, filesize,
					mContext, mInfo.mCreateDateline);

			if (data == null) {
				throw new Exception();
			}

			// Any code other than 200 shows the error text, unless it is blank, and then throws,
			// so the catch marks the item as failed.
			if (data.getCode() != 200) {//如果就绪失败
				if (!TextUtils.isEmpty(data.getErrnoMsg().trim())) UtilDialog.showNormalToast(data.getErrnoMsg());
				throw new Exception();
			}

			// State 1 is treated as already complete: the item is marked successful and no bytes
			// are sent.
			if (data.getState() == 1) {
				NetManager.setItemSuccess(mContext, mInfo.mId, filesize);

				// A completion broadcast is sent only when mSync is 0.
				if (mInfo.mSync == 0) {
					Intent updateIntent = UIConstant.createUploadComplete(mInfo);
					CustomApplication.getInstance().sendBroadcast(updateIntent);
				}

				return;
			}

			server = data.getServer();
			// upload_init needs server to be set first, because it builds its URL from that field.
			upload_init(data.getHash(), filename, fullpath, filehash, filesize);

			// Status 3 is stored together with the server and session, once the session exists.
			m.clear();
			m.put("status", 3);
			m.put("upload_server", server);
			m.put("upload_session", session);
			CustomApplication.getInstance().getContentResolver().update(uri, m, null, null);

			//多线程，如果该文件已被删除
			File file = new File(Uri.parse(mInfo.mUri).getPath());
			// For a file URI whose file no longer exists, the server copy is fetched and reverted
			// unless its code is 40402, and the queue item is deleted.
			if (URLUtil.isFileUrl(mInfo.mUri) && !file.exists()) {
				FileData fileData = HttpEngine.getInstance().getFileInfoSync(fullpath, mInfo.mMountId, "");
				if (!(fileData.getCode() == 40402)) {
					FileDataManager.revertData(fileData);
				}
				NetManager.deleteNetItem(mContext, mInfo.mId);

				return;
			}

			long startPostion = 0;

			// Non-file URIs try Util.getSysInputStream first and fall back to the content
			// resolver.
			if (!URLUtil.isFileUrl(mInfo.mUri)) {
				is = Util.getSysInputStream(mContext, Uri.parse(mInfo.mUri));

				if (is == null) {
					is = mContext.getContentResolver().openInputStream(Uri.parse(mInfo.mUri));
				}
			} else {
				is = new FileInputStream(Uri.parse(mInfo.mUri).getPath());
			}
			bis = new BufferedInputStream(is);

			byte[] data_out = new byte[RANG_SIZE];
			long size;

			CRC32 crc32 = new CRC32();
			// Mark at offset 0; readChunk never reads more than RANG_SIZE bytes before the next
			// reset or mark, so the mark stays valid.
			bis.mark(RANG_SIZE);

			// readChunk returns -1 only once no byte at all could be read.
			while ((size = readChunk(bis, data_out)) != -1) {
				// 检查是否暂停和继续
				mPauseLock.lock();
				try {
					while (isPaused) {
						mUnpaused.await();
					}
				} catch (InterruptedException ie) {

				} finally {
					mPauseLock.unlock();
				}

				// 检查是否停止
				if (isStop()) {

					//如果进入这个if，说明用户主动停止了该任务
					upload_abort();

					throw new Exception();
				}

				// startPostion is a chunk index, not a byte offset: index 1 gives end = 2*65536-1
				// = 131071.
				long endPostion = (startPostion + 1) * RANG_SIZE - 1;

				long crc = 0;
				// Last chunk: with filesize 100000 at index 1, end becomes 99999 and only
				// 100000-65536 = 34464 bytes go into the CRC.
				if (!(endPostion < filesize)) {
					endPostion = filesize - 1;

					//去除数据尾部的冗余数据
					int temp = (int) (filesize - RANG_SIZE * startPostion);
					byte[] finalByte = new byte[temp];
					System.arraycopy(data_out, 0, finalByte, 0, temp);
					crc32.update(finalByte);
					crc = crc32.getValue();
				} else {
					crc32.update(data_out);
					crc = crc32.getValue();
				}

				// Reset so that each chunk's CRC covers only that chunk.
				crc32.reset();

				// For example "65536-99999" for the last chunk above.
				String range = startPostion * RANG_SIZE + "-" + endPostion;
				ByteArrayInputStream bais = new ByteArrayInputStream(data_out);
				Bundle bundle = upload_part(range, bais, size, crc);

				// If upload_part caught an exception, the bundle has no code, getInt returns 0,
				// and the "< 500" branch throws.
				int responseCode = bundle.getInt("code");

				// Success moves the mark past this chunk, advances the index and stores the last
				// byte sent as "current".
				if (responseCode == 200) {
					bis.mark(RANG_SIZE);
					startPostion++;

					m.clear();
					m.put("current", endPostion);
					m.put("status", 3);
					CustomApplication.getInstance().getContentResolver().update(uri, m, null, null);

					System.gc();
				} else if (responseCode == 202) {
					break;
				} else if (responseCode == 409) {
					JSONObject jsonCode = new JSONObject(bundle.getString("response"));
					String startPostionString = jsonCode.optString("expect");
					if (TextUtils.isEmpty(startPostionString)) {
						throw new Exception();
					} else {
						long temp = Long.parseLong(startPostionString);

						bis.reset();
						bis.skip(temp - startPostion * RANG_SIZE);
						bis.mark(RANG_SIZE);
						startPostion = temp / RANG_SIZE;
					}
				} else if (responseCode == 401) {
					// 401 opens a new session and rewinds so that the same chunk is sent again.
					upload_init(data.getHash(), filename, fullpath, filehash, filesize);
					bis.reset();
				} else if (responseCode < 500) {

					throw new Exception();

				} else if (responseCode >= 500) {
					// 5xx gets a new server from addFile but keeps the session, then rewinds to
					// resend the chunk.
					upload_server(filesize, fullpath, filehash);
					bis.reset();
				}
			}

			upload_check(bis, filesize);

			NetManager.setItemSuccess(mContext, mInfo.mId, filesize);

			if (mInfo.mSync == 0) {
				Intent updateIntent = UIConstant.createUploadComplete(mInfo);
				CustomApplication.getInstance().sendBroadcast(updateIntent);
			}
		} catch (Exception e) {
			// A stopped task was already marked canceled by upload_abort, so only other failures
			// are marked as errors.
			if (!isStop()) {
				NetManager.setItemError(mContext, mInfo.mId);
			}
		} finally {

			// Closes both streams and ignores close errors.
			if (is != null || bis != null) {
				try {
					is.close();
					bis.close();
				} catch (IOException e) {
				}
			}

			System.gc();
		}
	}

	/**
	 * Fails unless upload_finish answers 200.
	 */
	private void upload_check(BufferedInputStream bis, long filesize) throws Exception {
		Bundle bundle = upload_finish();
		if (bundle.getInt("code") != 200) {
			throw new Exception();
		}
	}

	/**
	 * Loops because read() may return fewer bytes than asked: a 100000-byte file yields 65536,
	 * then 34464, then -1.
	 */
	private static int readChunk(InputStream in, byte[] buf) throws IOException {
		int total = 0;
		while (total < buf.length) {
			int n = in.read(buf, total, buf.length - total);
			if (n == -1) {
				break;
			}
			total += n;
		}
		return total == 0 ? -1 : total;
	}

	/**
	 * Only server changes here; session keeps its value.
	 */
	private void upload_server(long filesize, String fullpath, String filehash) {

		FileOperationData data = HttpEngine.getInstance().addFile(mInfo.mMountId, fullpath, filehash, filesize, mContext,
				mInfo.mCreateDateline);
		server = data.getServer();
	}

	/**
	 * 上传准备信息
	 * @param path_hash 地址哈希
	 * @param file_name  文件名称
	 * @param path  文件服务器路径
	 * @param file_hash 文件hash
	 * @param file_length 文件大小
	 */
	private void upload_init(String path_hash, String file_name, String path, String file_hash, long file_length)
			throws Exception {
		// On 200 the session comes from the JSON "session" field; on 4xx it throws; on 5xx it
		// refreshes server and calls itself again, for as long as the answers stay 5xx.
		String host_http = server + URL_UPLOAD_INIT;

		ArrayList<NameValuePair> headerParams = new ArrayList<NameValuePair>();
		headerParams.add(new BasicNameValuePair("x-gk-upload-pathhash", path_hash));
		// The file name is URL-encoded as UTF-8 before it is put in the header.
		headerParams.add(new BasicNameValuePair("x-gk-upload-filename", URLEncoder.encodeUTF8(file_name)));
		headerParams.add(new BasicNameValuePair("x-gk-upload-filehash", file_hash));
		headerParams.add(new BasicNameValuePair("x-gk-upload-filesize", String.valueOf(file_length)));
		headerParams.add(new BasicNameValuePair("x-gk-token", HttpEngine.getInstance().getToken()));

		Bundle bundle = NetConnection.sendRequest(host_http, "POST", null, headerParams);

		if (bundle.getInt("code") != 200) {
			if (bundle.getInt("code") < 500) {
				throw new Exception();
			}
			upload_server(file_length, path, file_hash);
			upload_init(path_hash, file_name, path, file_hash, file_length);

		} else {
			JSONObject dataStorage = new JSONObject(bundle.getString("response"));
			session = dataStorage.optString("session");
		}
	}

	/**
	 * Each chunk uses a new client with 30-second connect and read timeouts, which is shut down
	 * afterwards; any exception leaves the bundle without "code" or "response".
	 */
	private Bundle upload_part(String range, InputStream data, long data_length, long crc32) {
		Bundle bundle = new Bundle();

		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, 30000); // 连接超时
		HttpConnectionParams.setSoTimeout(params, 30000); // 请求超时

		HttpClient httpclient = new DefaultHttpClient(params);
		HttpPut httpput = new HttpPut(server + URL_UPLOAD_PART);

		try {
			httpput.addHeader("Connection", "Keep-Alive");
			httpput.addHeader("x-gk-upload-session", session);
			httpput.addHeader("x-gk-upload-range", range);
			httpput.addHeader("x-gk-upload-crc", String.valueOf(crc32));

			// The entity declares data_length as its length, so a short final chunk is not padded
			// to the full buffer size.
			InputStreamEntity reqEntity = new InputStreamEntity(data, data_length);

			httpput.setEntity(reqEntity);
			HttpResponse response = httpclient.execute(httpput);

			bundle.putInt("code", response.getStatusLine().getStatusCode());
			bundle.putString("response", EntityUtils.toString(response.getEntity()));
		} catch (Exception e) {
			DebugFlag.logNet(LOG_TAG, "upload_part(): Exception is: " + e.toString());
		} finally {
			if (data != null) {
				try {
					data.close();
				} catch (IOException e) {
					DebugFlag.logNet(LOG_TAG, "upload_part(): Exception is: " + e.toString());
				}
			}

			httpclient.getConnectionManager().shutdown();
		}
		return bundle;
	}

	/**
	 * Commits the session; run() treats only a 200 as success.
	 */
	private Bundle upload_finish() {
		String host_http = server + URL_UPLOAD_FINISH;

		ArrayList<NameValuePair> headerParams = new ArrayList<NameValuePair>();
		headerParams.add(new BasicNameValuePair("x-gk-upload-session", session));

		Bundle bundle = NetConnection.sendRequest(host_http, "POST", null, headerParams);
		return bundle;
	}

	/**
	 * Marks the item canceled whatever the abort request returns.
	 */
	public void upload_abort() {
		String host_http = server + URL_UPLOAD_ABORT;

		ArrayList<NameValuePair> headerParams = new ArrayList<NameValuePair>();
		headerParams.add(new BasicNameValuePair("x-gk-upload-session", session));

		NetConnection.sendRequest(host_http, "POST", null, headerParams);

		NetManager.setItemCanceled(mContext, mInfo.mId);
	}

	/**
	 * Identity is the item id, so two runnables for the same row are equal; the long id is cast to
	 * int for the hash.
	 */
	@Override
	public int hashCode() {

		return (int) mInfo.mId;
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof UploadRunnable) {
			return mInfo.mId == ((UploadRunnable) o).mInfo.mId;
		} else {
			return false;
		}
	}

	@Override
	long getRunnableId() {
		return mInfo.mId;
	}
}
