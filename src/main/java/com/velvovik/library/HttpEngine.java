/*
 * Client for a file-storage web API. It builds name/value forms, signs most of them with an HMAC
 * over the parameter values sorted by name, sends them through NetConnection, and turns each
 * returned Bundle into a data object such as FileData, OauthData or AccountInfoData. One shared
 * instance holds the access token, the refresh token and the cached account info. Most requests
 * read the token through getToken, while the login, refresh and account calls write these fields.
 * Synchronous methods block on the network; AsyncTask wrappers run them in the background and
 * report to a DataListener on the main thread. Several calls answer a 401 by refreshing the token
 * and, if that fails, falling back to Util.checkToken.
 */
package com.velvovik.library;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.velvovik.library.data.AccountInfoData;
import com.velvovik.library.data.BaseData;
import com.velvovik.library.data.CompareListData;
import com.velvovik.library.data.CompareMountList;
import com.velvovik.library.data.FileData;
import com.velvovik.library.data.FileOperationData;
import com.velvovik.library.data.OauthData;
import com.velvovik.library.net.CompareMananger;
import com.velvovik.library.net.FileDataManager;
import com.velvovik.library.net.NetConnection;
import com.velvovik.library.net.NetManager;
import com.velvovik.library.util.DebugFlag;
import com.velvovik.library.util.URLEncoder;
import com.velvovik.library.util.Util;
import com.velvovik.library.util.UtilDialog;
import com.velvovik.library.util.UtilOffline;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpEngine {

    private static final String LOG_TAG = "HttpEngine";

    /**
     * Shared instance, created lazily by getInstance and dropped by realseEngine. After a release,
     * the next getInstance builds a fresh engine whose token and account fields start out null.
     */
    private static HttpEngine instance;

    /**
     * Request ids passed as apiId to DataListener.onReceivedData, so one listener can tell which
     * call finished. The offline branches of the async methods report API_ID_VERSION whatever call
     * was made, so listeners must check that id together with ERRORID_NETDISCONNECT.
     */
    public static final int API_ID_VERSION = 0;
    public static final int API_ID_LOGIN = 1;
    public static final int API_ID_ACCOUNT_INFO = 2;
    public static final int API_ID_MOUNTS_INFO = 3;
    public static final int API_ID_FILEADD = 4;
    public static final int API_ID_DELETE = 5;
    public static final int API_ID_GET_FILE_INFO = 6;
    public static final int API_ID_OTHER_METHOD_LOGIN = 7;
    public static final int API_ID_GKPUSH_BIND = 8;
    public static final int API_ID_REGISTER = 9;
    public static final int API_ID_FIND_PASSWORD = 10;

    /**
     * Credentials from the last loginSync or password-based getOauthToken call; realseEngine sets
     * both back to null.
     */
    protected String mAccount;
    protected String mPassword;

    /**
     * The system property velvovik.server, when set (e.g. http://127.0.0.1:8090), replaces both
     * the API base and the thumbnail address below.
     */
    public static String URL_API = System.getProperty("velvovik.server", "https://api.example");

    private static String URL_API_ALBUM_FILE = System.getProperty("velvovik.server", "http://203.0.113.49");

    /**
     * Format string where a file hash fills the %s placeholder. It is built once at class load
     * from URL_API_ALBUM_FILE, so it follows the system property read at that moment.
     */
    public static final String URL_API_ALBUM_SHOW_FILE_THUMB_BIG = URL_API_ALBUM_FILE + "/index/thumb?filehash=%s&big=1";

    /**
     * Endpoint paths below are appended to URL_API when each request is sent. Because URL_API is
     * read at send time, they pick up any later change to it.
     */
    private static final String URL_API_GET_FILE_INFO = "/1/file/info";

    private static final String URL_API_GET_URL_BY_FILEHASH = "/1/file/get_url_by_filehash";

    private static final String URL_API_CHECK_OAUTH = "/1/account/check_oauth";

    private static final String URL_API_REGISTER = "/1/account/regist";

    private static final String URL_API_FIND_PASSWORD = "/1/account/findpassword";

    private static final String URL_API_CREATE_FOLDER = "/1/file/create_folder";

    private static final String URL_API_CREATE_FILE = "/1/file/create_file";

    private static final String URL_API_COMPARE = "/1/file/compare";

    private static final String URL_API_GET_ACCOUNT_MOUNT = "/1/account/mount";

    private static final String URL_API_GET_ACCOUNT_INFO = "/1/account/info";

    protected static final String URL_API_DELETE = "/1/file/del";

    /**
     * Computed once when the class loads. Assigning URL_API afterwards does not move the token
     * endpoint that loginSync, getOauthToken and refreshToken post to.
     */
    public static String URL_OAUTH = URL_API + "/oauth2/token";

    private static final String URL_API_PUSH_MESSAGE_GK_BIND = "/1/account/device";

    /**
     * Cache returned by getAccountInfoData. Every getAccountInfo call replaces it, even with null
     * when the response cannot be parsed, and realseEngine clears it.
     */
    protected AccountInfoData mAccountInfoData;

    /**
     * refreshToken is traded for a new access token in refreshToken(); it is loaded from Config
     * when it is null.
     */
    protected String refreshToken;
    /**
     * Access token sent as the token parameter of signed requests. It is read lazily through
     * getToken and replaced by login, key exchange and refresh.
     */
    protected String token;
    /**
     * Holds the access token that the last successful refreshToken() call replaced.
     */
    protected String preToken;

    /**
     * Non-null while a download runs. downloadFileAsync starts nothing while it is set, and the
     * task's onPostExecute clears it.
     */
    private AsyncTask mDownloadTask;

    /**
     * Error code passed to listeners when Util.isNetworkAvailableEx reports no connection; the
     * data argument is then null.
     */
    public static final int ERRORID_NETDISCONNECT = 1;

    public static final int ERRORID_CHAT_SERVICE_NOT_LOGIN = 2;

    /**
     * Synchronized, so two threads calling at once cannot each create their own engine and split
     * the token state.
     */
    public static synchronized HttpEngine getInstance() {
        if (instance == null) {
            instance = new HttpEngine();
        }
        return instance;
    }

    /**
     * Falls back to the token stored in Config when the field is null or empty. If that is empty
     * too, it calls Util.checkToken and returns the field as it stands after that call.
     */
    public String getToken() {
        if (TextUtils.isEmpty(token)) {
            token = Config.getToken(CustomApplication.getInstance());
            if (TextUtils.isEmpty(token)) {
                Util.checkToken(CustomApplication.getInstance());
            }
        }
        return token;
    }

    /**
     * Loads the saved user info from UtilOffline only when nothing is cached yet. A null result
     * leaves the field null, so the next call tries the offline store again.
     */
    public AccountInfoData getAccountInfoData() {
        if (mAccountInfoData == null) {
            mAccountInfoData = UtilOffline.getUserInfoData();
            return mAccountInfoData;
        } else {
            return mAccountInfoData;
        }
    }

    /**
     * Returns 0 when neither the cache nor the offline store has account info, so callers can
     * treat 0 as "no member known".
     */
    public int getMemberId() {
        mAccountInfoData = getAccountInfoData();
        if (mAccountInfoData == null) {
            return 0;
        }
        return mAccountInfoData.getMemberId();
    }

    /**
     * Clears the credentials, both tokens and the account cache on the current instance before
     * dropping it. Any code still holding the old reference then sees empty fields rather than the
     * previous user's data.
     */
    public static void realseEngine() {
        if (instance != null) {
            instance.token = null;
            instance.refreshToken = null;
            instance.mAccount = null;
            instance.mPassword = null;
            instance.mAccountInfoData = null;

            instance = null;
        }
    }

    private String decodeRequestUri(String request_uri) {
        String[] arr_uri = request_uri.split("/", -1);
        String uri = "";
        for (String str : arr_uri) {
            if (str.length() <= 0) {
                uri += "/";
            } else {
                uri += "/" + URLEncoder.encodeUTF8(str);
            }
        }

        return uri;
    }

    /**
     * Orders pairs by parameter name with String.compareTo, which is case-sensitive and compares
     * by character code. Collections.sort is stable, so pairs with the same name keep their
     * insertion order.
     */
    private Comparator<NameValuePair> comparator = new Comparator<NameValuePair>() {
        public int compare(NameValuePair arg0, NameValuePair arg1) {
            return arg0.getName().compareTo(arg1.getName());
        }
    };

    // Joins the parameter values, sorted by name, with newlines and signs them with HMAC-SHA1
    protected String generateSignOrderByKey(ArrayList<NameValuePair> params) {
        // Sorts the caller's list in place, so after this call the list is in name order. Example:
        // token=abc, mount_id=5, filehash=h sort to filehash, mount_id, token and give the text h,
        // newline, 5, newline, abc, with no newline after the last value.
        Collections.sort(params, comparator);
        int size = params.size();
        String string_to_sign = "";
        if (size > 0) {
            for (int i = 0; i < size - 1; i++) {
                string_to_sign = string_to_sign + params.get(i).getValue() + "\n";
            }
            string_to_sign += params.get(size - 1).getValue();
        }
        DebugFlag.logInfo(LOG_TAG, "onMessage:sign=> " + size + " params");
        // Keyed with Config.CLIENT_SECRET and then URL-encoded. Callers append the result as the
        // sign pair after this returns, so sign is never part of its own signed text, and only
        // pairs added before the call are covered.
        return URLEncoder.encodeUTF8(Util.getHmacSha1(string_to_sign, Config.CLIENT_SECRET));
    }

    /**
     * Downloads remoteLocation into localFilePath on a background task. It reports percentage
     * progress when filesize is positive and a final success flag through the listener.
     */
    public void downloadFileAsync(final String remoteLocation, final String localFilePath, final DownloadListener listener, final long filesize) {
        if (Util.isNetworkAvailableEx()) {
            // Only one download runs at a time. A call made while mDownloadTask is set does
            // nothing and gets no listener callback at all.
            if (mDownloadTask == null) {
                mDownloadTask = new AsyncTask<String, Void, Boolean>() {
                    @Override
                    protected Boolean doInBackground(String... urls) {
                        // Creates missing parent folders and replaces any existing file with an
                        // empty one, so a failed download never leaves stale content at the path.
                        // Failing to create the file ends the task with false.
                        File file = new File(localFilePath);
                        if (!file.getParentFile().exists()) {
                            file.getParentFile().mkdirs();
                        }
                        if (file.exists()) {
                            file.delete();
                        }
                        if (!file.exists()) {
                            try {
                                file.createNewFile();
                            } catch (IOException e) {
                                DebugFlag.logNet(LOG_TAG, "download(): Exception is: " + e.toString());
                                return false;
                            }
                        }
                        InputStream in = null;
                        FileOutputStream out = null;
                        boolean result = false;
                        HttpParams httpParameters = new BasicHttpParams();
                        // Waits 3000 ms to connect and up to 60000 ms between reads; a timeout
                        // lands in the catch block and deletes the partial file.
                        HttpConnectionParams.setConnectionTimeout(httpParameters, 3000);
                        HttpConnectionParams.setSoTimeout(httpParameters, 60000);
                        HttpClient httpClient = new DefaultHttpClient(httpParameters);
                        HttpGet method = new HttpGet(remoteLocation);
                        try {
                            HttpResponse resp = httpClient.execute(method);
                            int statusCode = resp.getStatusLine().getStatusCode();
                            // Only status 200 counts as success. Any other status, or a response
                            // with no entity, removes the empty file and returns false.
                            if (statusCode != 200) {
                                file.delete();
                                return false;
                            }
                            HttpEntity ent = resp.getEntity();
                            if (ent == null) {
                                file.delete();
                                return false;
                            }
                            in = ent.getContent();
                            byte[] buf = new byte[2048];
                            int n;
                            long done = 0;
                            // Progress is computed in long arithmetic and cast to int. For
                            // example, filesize 4096 gives 0 before the first read, then 50 after
                            // 2048 bytes and 100 after 4096. These calls run on the background
                            // thread, not the main thread.
                            if (listener != null && filesize > 0) {
                                listener.onProgress((int) (100 * done / filesize));
                            }
                            out = new FileOutputStream(localFilePath);
                            // Copies in 2048-byte chunks until read returns -1. A filesize smaller
                            // than the real length makes the reported percentage exceed 100.
                            while ((n = in.read(buf)) > 0) {
                                done += n;
                                out.write(buf, 0, n);
                                if (listener != null && filesize > 0) {
                                    listener.onProgress((int) (100 * done / filesize));
                                }
                            }
                            result = true;
                        } catch (Exception e) {
                            DebugFlag.logNet(LOG_TAG, "download(): Exception is: " + e.toString());
                            file.delete();
                        } finally {
                            if (in != null) {
                                try {
                                    in.close();
                                } catch (IOException e) {
                                    DebugFlag.logNet(LOG_TAG, "download(): Exception is: " + e.toString());
                                }
                            }
                            if (out != null) {
                                try {
                                    out.close();
                                } catch (IOException e) {
                                    DebugFlag.logNet(LOG_TAG, "download(): Exception is: " + e.toString());
                                }
                            }
                            httpClient.getConnectionManager().shutdown();
                        }
                        return result;
                    }

                    @Override
                    protected void onPostExecute(Boolean result) {
                        super.onPostExecute(result);
                        if (listener != null) {
                            // errorCode is -1 for both outcomes, so the Boolean alone tells
                            // success from failure. This callback runs on the main thread.
                            listener.onFileDownload(result, -1);
                        }
                        // Cleared only after the listener returns, so a new download started from
                        // inside onFileDownload is still ignored.
                        mDownloadTask = null;
                    }
                }.execute("");
            }
        } else {
            // With no network the listener hears at once, on the caller's thread, with
            // ERRORID_NETDISCONNECT.
            if (listener != null) {
                listener.onFileDownload(false, ERRORID_NETDISCONNECT);
            }
        }
    }

    /**
     * Hands the upload to NetManager's queue and returns at once. The transfer itself and its
     * result handling happen outside this class.
     */
    public void uploadFile(int mountId, String path, Uri uri, long filesize, int sync, String filehash, long createDateline) {
        NetManager.addUploadInfo(CustomApplication.getInstance(), uri, mountId, path, filesize, sync, filehash, createDateline);
    }

    /**
     * Returns false only when mountId is not positive. Otherwise it returns true immediately,
     * before preUploadFile has run, and the outcome of that background work is not reported to the
     * caller.
     */
    public boolean uploadShareFile(final String fullPath, final Uri uri, final Context context, final int mountId, final int orgid) {
        DebugFlag.logUI(LOG_TAG, "uploadShareFile()");
        if (mountId <= 0) {
            return false;
        }
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                FileDataManager.preUploadFile(context, uri, mountId, orgid, fullPath, false, Util.getUnixDateline());
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
            }
        }.execute();
        // Logs after the task is queued. A null uri is only dereferenced here, on the calling
        // thread, after the task is already started.
        DebugFlag.logUI(LOG_TAG, "uploadShareFile(): uri is: " + uri.toString());
        return true;
    }

    /**
     * Runs getFileInfoSync in the background, asking again while the answer carries code 401 and
     * giving up with null when Util.checkToken fails. The final FileData, or null when offline or
     * unparsable, reaches the listener under API_ID_GET_FILE_INFO with errorCode -1.
     */
    public void getFileInfo(final String fullPath, final int mountId, final String version, final DataListener listener) {
        new AsyncTask<String, Void, Object>() {
            @Override
            protected Object doInBackground(String... urls) {
                FileData data = getFileInfoSync(fullPath, mountId, version);
                if (data == null) {
                    return null;
                } else {
                    if (data.getCode() == 401) {
                        data = getFileInfoSync(fullPath, mountId, version);
                    }
                    if (data != null && data.getCode() == 401) {
                        if (!Util.checkToken((Context) listener)) {
                            return null;
                        }
                        data = getFileInfoSync(fullPath, mountId, version);
                    }
                    return data;
                }
            }

            @Override
            protected void onPostExecute(Object result) {
                super.onPostExecute(result);
                if (listener != null) {
                    listener.onReceivedData(API_ID_GET_FILE_INFO, result, -1);
                }
            }
        }.execute("");
    }

    /**
     * Synchronous, so it blocks while the request runs and must be called off the main thread.
     * Returns null when offline; returns an empty array when the code is not 200 or the body is
     * not valid JSON.
     */
    public String[] getUrlByFileHash(final int mountId, final String fileHash) {
        if (Util.isNetworkAvailableEx()) {
            String url = URL_API + URL_API_GET_URL_BY_FILEHASH;
            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("token", getToken()));
            params.add(new BasicNameValuePair("mount_id", String.valueOf(mountId)));
            params.add(new BasicNameValuePair("filehash", fileHash));
            params.add(new BasicNameValuePair("sign", generateSignOrderByKey(params)));

            // NetConnection returns the HTTP code under "code" and the raw body text under
            // "response" in the Bundle.
            Bundle b = NetConnection.sendRequest(url, "GET", params, null);

            String json_result = b.getString("response");
            String[] arr = {};
            int code = b.getInt("code");
            if (code == 200) {
                JSONObject jsonResult = null;
                try {
                    jsonResult = new JSONObject(json_result);
                    JSONArray jsonArrayMyList = jsonResult.optJSONArray("urls");
                    // Sized from the urls array, so the result has exactly one entry per element
                    // returned by the server, in server order.
                    arr = new String[jsonArrayMyList.length()];
                    for (int i = 0; i < jsonArrayMyList.length(); i++) {
                        String str = jsonArrayMyList.optString(i);
                        arr[i] = str;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return arr;
        }
        return null;
    }

    /**
     * Synchronous lookup of one file's info, with no token retry; callers such as getFileInfo and
     * getDownloadFileUrl handle a 401 themselves. Returns null only when offline.
     */
    public FileData getFileInfoSync(final String fullPath, final int mountId, final String version) {
        if (Util.isNetworkAvailableEx()) {
            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("mount_id", String.valueOf(mountId)));
            params.add(new BasicNameValuePair("fullpath", String.valueOf(fullPath)));
            params.add(new BasicNameValuePair("version", String.valueOf(version)));
            // stat is sent only when a non-empty version is given, so it takes part in the
            // signature only in that case.
            if (!TextUtils.isEmpty(version)) {
                params.add(new BasicNameValuePair("stat", String.valueOf(version)));
            }
            params.add(new BasicNameValuePair("token", getToken()));
            params.add(new BasicNameValuePair("sign", generateSignOrderByKey(params)));

            Bundle b = NetConnection.sendRequest(URL_API + URL_API_GET_FILE_INFO, "GET",
                    params, null);

            // FileData.create parses the Bundle. Its getCode carries the status that callers
            // compare against 401.
            FileData data = FileData.create(b);
            return data;
        }
        return null;
    }

    /**
     * Returns null when offline or unparsable; otherwise returns whatever download addresses
     * FileData holds, with no status check here.
     */
    public String[] getDownloadFileUrl(String fullPath, int mountId, String version) {
        FileData fileInfoData = getFileInfoSync(fullPath, mountId, version);
        if (fileInfoData == null) {
            return null;
        }
        return fileInfoData.getUris();
    }

    /**
     * Same lookup as getUrlByFileHash with the arguments in hash-then-mount order.
     */
    public String[] getDownloadFileUrlByFileHash(String hash, int mountId) {
        return getUrlByFileHash(mountId, hash);
    }

    /**
     * Swaps the refresh token for a new access token. Returns true only on code 200; a false
     * result means callers should treat the session as unrecoverable by refresh.
     */
    public boolean refreshToken() {
        DebugFlag.logInfo("token_auth", "refreshToken");
        // A null field is filled from Config first. When nothing is saved there either, the result
        // is whatever Util.checkToken returns, and no refresh request is sent.
        if (refreshToken == null) {
            String savedRefreshToken = Config.getRefreshToken(CustomApplication.getInstance());
            if (savedRefreshToken == null) {
                return Util.checkToken(CustomApplication.getInstance());
            } else {
                refreshToken = savedRefreshToken;
            }
        }
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("grant_type", "refresh_token"));
        params.add(new BasicNameValuePair("refresh_token", refreshToken));
        params.add(new BasicNameValuePair("info", Util.osInfo()));
        params.add(new BasicNameValuePair("device", Util.osIMIE()));
        params.add(new BasicNameValuePair("client_id", Config.CLIENT_ID));
        params.add(new BasicNameValuePair("client_secret", Config.CLIENT_SECRET));
        String url = URL_OAUTH;
        // This form carries client_secret in clear and has no sign pair.
        Bundle b = NetConnection.sendRequest(url, "POST", params, null);
        OauthData data = OauthData.create(b);
        if (data != null) {
            if (data.getCode() == 200) {
                // The old token is kept in preToken before being replaced. Only the new access
                // token is written to Config; the new refresh token lives in memory until the
                // engine is released.
                preToken = token;
                token = data.getToken();
                Config.saveToken(token, CustomApplication.getInstance());
                refreshToken = data.getRefresh_token();
                return true;
            } else {
                // On any of these four error codes the user sees the server's description and is
                // logged out. Other failures only log, and both paths return false.
                if (data.getError().equals("invalid_client") || data.getError().equals("invalid_grant")
                        || data.getError().equals("unauthorized_client") || data.getError().equals("access_denied")) {
                    UtilDialog.showCrossThreadToast(data.getErrorDesc());
                    Util.logOut(CustomApplication.getInstance(), false);
                }
                DebugFlag.logInfo(LOG_TAG, "token refresh failed");
            }
        }

        return false;
    }

    public void pushBdBindAsyn(final Context context) {
    }

    /** The device-bind form with the current token, signed. */
    private ArrayList<NameValuePair> pushBindParams(String userId, int method) {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("device", userId));
        params.add(new BasicNameValuePair("method", String.valueOf(method)));
        params.add(new BasicNameValuePair("type", "2"));
        params.add(new BasicNameValuePair("token", getToken()));
        params.add(new BasicNameValuePair("sign", generateSignOrderByKey(params)));
        return params;
    }

    /**
     * Registers the device for push messages in the background, reporting under
     * API_ID_GKPUSH_BIND. Returns at once without calling the listener when Config already records
     * a bind for the current app version.
     */
    public void pushGkBind(final Context context, final String userId, final int method, final DataListener listener) {
        boolean bindState = Config.getPushBindState(context, Util.getVersion(context));
        if (bindState) {
            return;
        }
        if (Util.isNetworkAvailableEx()) {
            new AsyncTask<String, Void, Object>() {
                @Override
                protected Object doInBackground(String... urls) {
                    // The form is rebuilt for each attempt because the sign depends on the token,
                    // which changes after a refresh.
                    ArrayList<NameValuePair> params = pushBindParams(userId, method);

                    Bundle b = NetConnection.sendRequest(URL_API + URL_API_PUSH_MESSAGE_GK_BIND, "POST", params, null);
                    BaseData data = BaseData.create(b);
                    if (data == null) {
                        return null;
                    } else {
                        // First 401: refresh the token and resend. The boolean result of
                        // refreshToken is ignored, so the retry goes out either way.
                        if (data.getCode() == 401) {
                            refreshToken();
                            params = pushBindParams(userId, method);
                            b = NetConnection.sendRequest(URL_API + URL_API_PUSH_MESSAGE_GK_BIND, "POST", params, null);
                            data = BaseData.create(b);
                        }
                        // Second 401: Util.checkToken decides whether a last attempt is worth
                        // making; returning null tells the listener nothing usable came back.
                        if (data != null && data.getCode() == 401) {
                            if (!Util.checkToken(context)) {
                                return null;
                            }
                            params = pushBindParams(userId, method);
                            b = NetConnection.sendRequest(URL_API + URL_API_PUSH_MESSAGE_GK_BIND, "POST", params, null);
                            data = BaseData.create(b);
                        }
                        return data;
                    }
                }

                @Override
                protected void onPostExecute(Object result) {
                    super.onPostExecute(result);
                    if (listener != null) {
                        listener.onReceivedData(API_ID_GKPUSH_BIND, result, -1);
                    }
                }
            }.execute();
        } else {
            if (listener != null) {
                listener.onReceivedData(API_ID_VERSION, null, ERRORID_NETDISCONNECT);
            }
        }
    }

    /**
     * Creates an account in the background and reports the BaseData, or null when unparsable,
     * under API_ID_REGISTER. Returns the started task, or null when offline after the listener has
     * been told.
     */
    public AsyncTask registerAsyn(final DataListener listener, final String name, final String email, final String password) {
        if (Util.isNetworkAvailableEx()) {
            AsyncTask<String, Void, Object> task = new AsyncTask<String, Void, Object>() {

                @Override
                protected Object doInBackground(String... urls) {
                    String url = URL_API + URL_API_REGISTER;
                    ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
                    params.add(new BasicNameValuePair("name", name));
                    params.add(new BasicNameValuePair("email", email));
                    params.add(new BasicNameValuePair("password", password));
                    params.add(new BasicNameValuePair("client_id", Config.CLIENT_ID));
                    // Signed without a token, since no session exists yet; the password is one of
                    // the signed values and is sent in the form.
                    params.add(new BasicNameValuePair("sign", generateSignOrderByKey(params)));

                    Bundle b = NetConnection.sendRequest(url, "POST", params, null);
                    BaseData data = BaseData.create(b);
                    if (data != null) {
                        return data;
                    } else {
                        return null;
                    }
                }

                @Override
                protected void onPostExecute(Object result) {
                    super.onPostExecute(result);
                    if (listener != null) {
                        listener.onReceivedData(API_ID_REGISTER, result, -1);
                    }
                }
            }.execute();
            return task;
        } else {
            if (listener != null) {
                listener.onReceivedData(API_ID_VERSION, null, ERRORID_NETDISCONNECT);
            }
        }
        return null;
    }

    /**
     * Asks the server to start password recovery for the email, in the background, and reports
     * under API_ID_FIND_PASSWORD. Like registerAsyn, it returns the task, or null when offline.
     */
    public AsyncTask findPassword(final DataListener listener, final String email) {
        if (Util.isNetworkAvailableEx()) {
            AsyncTask<String, Void, Object> task = new AsyncTask<String, Void, Object>() {

                @Override
                protected Object doInBackground(String... urls) {
                    String url = URL_API + URL_API_FIND_PASSWORD;
                    ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
                    params.add(new BasicNameValuePair("email", email));
                    params.add(new BasicNameValuePair("client_id", Config.CLIENT_ID));
                    params.add(new BasicNameValuePair("sign", generateSignOrderByKey(params)));

                    Bundle b = NetConnection.sendRequest(url, "POST", params, null);
                    BaseData data = BaseData.create(b);
                    if (data != null) {
                        return data;
                    } else {
                        return null;
                    }
                }

                @Override
                protected void onPostExecute(Object result) {
                    super.onPostExecute(result);
                    if (listener != null) {
                        listener.onReceivedData(API_ID_FIND_PASSWORD, result, -1);
                    }
                }
            }.execute();
            return task;
        } else {
            if (listener != null) {
                listener.onReceivedData(API_ID_VERSION, null, ERRORID_NETDISCONNECT);
            }
        }
        return null;
    }

    /**
     * Synchronously creates a file or folder entry at fullpath, retrying on 401 as pushGkBind
     * does. Returns null when offline, when the first response cannot be parsed, or when
     * Util.checkToken refuses the last retry.
     */
    public FileOperationData addFile(int mountId, String fullpath, String filehash, long filesize, final Context context
            , long createDateline) {
        if (Util.isNetworkAvailableEx()) {
            // A trailing slash marks a folder. That picks the create_folder endpoint and leaves
            // out filehash and filesize.
            boolean isDir = fullpath.endsWith("/");

            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("mount_id", String.valueOf(mountId)));
            params.add(new BasicNameValuePair("fullpath", fullpath));
            params.add(new BasicNameValuePair("machine", Build.BRAND));
            params.add(new BasicNameValuePair("token", getToken()));
            // A createDateline of 0 means none is given, so the field is omitted from both the
            // form and the signature.
            if (createDateline != 0)
                params.add(new BasicNameValuePair("create_dateline", String.valueOf(createDateline)));
            params.add(new BasicNameValuePair("sign", generateSignOrderByKey(params)));
            if (!isDir) {
                params.add(new BasicNameValuePair("filehash", filehash));
                params.add(new BasicNameValuePair("filesize", String.valueOf(filesize)));
            }

            String url = URL_API + (!isDir ? URL_API_CREATE_FILE : URL_API_CREATE_FOLDER);
            Bundle b = NetConnection.sendRequest(url, "POST", params, null);
            FileOperationData data = FileOperationData.create(b, mountId, fullpath);

            if (data != null) {
                // After a refresh the whole form is rebuilt in the same order, so the new token is
                // both sent and signed. The retry reuses the endpoint chosen above.
                if (data.getCode() == 401) {
                    refreshToken();
                    params.clear();
                    params.add(new BasicNameValuePair("mount_id", String.valueOf(mountId)));
                    params.add(new BasicNameValuePair("fullpath", fullpath));
                    params.add(new BasicNameValuePair("machine", Build.BRAND));
                    params.add(new BasicNameValuePair("token", getToken()));
                    if (createDateline != 0)
                        params.add(new BasicNameValuePair("create_dateline", String.valueOf(createDateline)));
                    params.add(new BasicNameValuePair("sign", generateSignOrderByKey(params)));
                    if (!isDir) {
                        params.add(new BasicNameValuePair("filehash", filehash));
                        params.add(new BasicNameValuePair("filesize", String.valueOf(filesize)));
                    }
                    b = NetConnection.sendRequest(url, "POST", params, null);
                    data = FileOperationData.create(b, mountId, fullpath);
                }
                // Reached when the refreshed retry, or the first try if it was not a 401, still
                // returns 401. A failed Util.checkToken ends with null instead of a result.
                if (data != null && data.getCode() == 401) {
                    if (!Util.checkToken(context)) {
                        return null;
                    }
                    params.clear();
                    params.add(new BasicNameValuePair("mount_id", String.valueOf(mountId)));
                    params.add(new BasicNameValuePair("fullpath", fullpath));
                    params.add(new BasicNameValuePair("machine", Build.BRAND));
                    params.add(new BasicNameValuePair("token", getToken()));
                    if (createDateline != 0)
                        params.add(new BasicNameValuePair("create_dateline", String.valueOf(createDateline)));
                    params.add(new BasicNameValuePair("sign", generateSignOrderByKey(params)));
                    if (!isDir) {
                        params.add(new BasicNameValuePair("filehash", filehash));
                        params.add(new BasicNameValuePair("filesize", String.valueOf(filesize)));
                    }
                    b = NetConnection.sendRequest(url, "POST", params, null);
                    data = FileOperationData.create(b, mountId, fullpath);
                }
                return data;
            }
        }
        return null;
    }

    /**
     * Synchronous change listing for fullPath since version and dateline, with no network check
     * and no 401 retry. The returned CompareListData carries the status for the caller to inspect.
     */
    public CompareListData compareSync(String fullPath, int mountId, int version, long dateline, int init, int size) {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("mount_id", String.valueOf(mountId)));
        params.add(new BasicNameValuePair("version", String.valueOf(version)));
        params.add(new BasicNameValuePair("dateline", String.valueOf(dateline)));
        params.add(new BasicNameValuePair("fullpath", String.valueOf(fullPath)));
        params.add(new BasicNameValuePair("init", String.valueOf(init)));
        // A size of 0 asks for the default page of 1000 entries; any other value is sent as given.
        size = size == 0 ? 1000 : size;
        params.add(new BasicNameValuePair("size", String.valueOf(size)));
        params.add(new BasicNameValuePair("token", getToken()));
        params.add(new BasicNameValuePair("sign", generateSignOrderByKey(params)));

        Bundle b = NetConnection.sendRequest(URL_API + URL_API_COMPARE, "GET", params,
                null);

        CompareListData data = CompareListData.create(b, fullPath);
        return data;
    }

    /**
     * Background wrapper around addFile that always passes 0 as createDateline, so no
     * create_dateline is sent. It reports under API_ID_FILEADD.
     */
    public void addFileAsync(final int mountId, final String fullpath, final String filehash, final long filesize, final DataListener listener
            , final Context context) {
        if (Util.isNetworkAvailableEx()) {
            new AsyncTask<String, Void, Object>() {
                @Override
                protected Object doInBackground(String... urls) {
                    return addFile(mountId, fullpath, filehash, filesize, context, 0);
                }

                @Override
                protected void onPostExecute(Object result) {
                    super.onPostExecute(result);
                    if (listener != null) {
                        listener.onReceivedData(API_ID_FILEADD, result, -1);
                    }
                }
            }.execute("");
        } else {
            if (listener != null) {
                listener.onReceivedData(API_ID_VERSION, null, ERRORID_NETDISCONNECT);
            }
        }
    }

    /**
     * Synchronous delete with no network check and no retry of its own; deleteFileAsync adds the
     * 401 handling.
     */
    public FileOperationData deleteFileSync(final int mountId, final String fullpath) {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("token", getToken()));
        params.add(new BasicNameValuePair("fullpath", fullpath));
        params.add(new BasicNameValuePair("mount_id", "" + mountId));
        params.add(new BasicNameValuePair("sign", generateSignOrderByKey(params)));
        Bundle b = NetConnection.sendRequest(URL_API + URL_API_DELETE, "POST", params,
                null);
        FileOperationData data = FileOperationData.create(b, mountId, fullpath);
        return data;
    }

    /**
     * Deletes in the background: refresh and retry on the first 401, then a Util.checkToken-gated
     * final attempt. The result is reported under API_ID_DELETE.
     */
    public void deleteFileAsync(final int mountId, final String fullpath,
                                final DataListener listener, final Context context) {
        if (Util.isNetworkAvailableEx()) {
            new AsyncTask<String, Void, Object>() {
                @Override
                protected Object doInBackground(String... urls) {
                    FileOperationData data = deleteFileSync(mountId, fullpath);
                    if (data == null) {
                        return null;
                    } else {
                        if (data.getCode() == 401) {
                            refreshToken();
                            data = deleteFileSync(mountId, fullpath);
                        }
                        if (data != null && data.getCode() == 401) {
                            if (!Util.checkToken(context)) {
                                return null;
                            }
                            data = deleteFileSync(mountId, fullpath);
                        }
                        return data;
                    }
                }

                @Override
                protected void onPostExecute(Object result) {
                    super.onPostExecute(result);
                    if (listener != null) {
                        listener.onReceivedData(API_ID_DELETE, result, -1);
                    }
                }
            }.execute("");
        } else {
            if (listener != null) {
                listener.onReceivedData(API_ID_VERSION, null, ERRORID_NETDISCONNECT);
            }
        }
    }

    /**
     * Runs loginSync in the background and returns the started task, or null when offline.
     */
    public AsyncTask loginAsync(final String account, final String password, final DataListener listener) {
        if (Util.isNetworkAvailableEx()) {
            AsyncTask<String, Void, Object> task = new AsyncTask<String, Void, Object>() {
                @Override
                protected Object doInBackground(String... urls) {
                    return loginSync(account, password);
                }

                @Override
                protected void onPostExecute(Object result) {
                    super.onPostExecute(result);
                    if (listener != null) {
                        if (result == null) {
                            listener.onReceivedData(API_ID_LOGIN, result, -1);
                        } else {
                            OauthData data = (OauthData) result;
                            // Here errorCode carries the response code from OauthData, unlike most
                            // other callbacks, which pass -1. A null result still arrives with -1.
                            listener.onReceivedData(API_ID_LOGIN, result, data.getCode());
                        }
                    }
                }
            }.execute("");
            return task;
        } else {
            if (listener != null) {
                listener.onReceivedData(API_ID_VERSION, null, ERRORID_NETDISCONNECT);
            }
        }
        return null;
    }

    /**
     * Password grant against the token endpoint. It stores the credentials in the fields even when
     * offline, and then returns null.
     */
    public OauthData loginSync(String account, String password) {
        mAccount = account;
        mPassword = password;
        if (Util.isNetworkAvailableEx()) {
            String url = URL_OAUTH;
            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("grant_type", "password"));
            params.add(new BasicNameValuePair("username", mAccount));
            params.add(new BasicNameValuePair("password", mPassword));
            params.add(new BasicNameValuePair("info", Util.osInfo()));
            params.add(new BasicNameValuePair("device", Util.osIMIE()));
            params.add(new BasicNameValuePair("client_id", Config.CLIENT_ID));
            Bundle b = NetConnection.sendRequest(url, "POST", params, null);
            OauthData data = OauthData.create(b);
            // The token fields are copied from any parsed response, whatever its code. Unlike
            // refreshToken, this does not write the token to Config.
            if (data != null) {
                token = data.getToken();
                refreshToken = data.getRefresh_token();
            }
            return data;
        }
        return null;
    }

    /**
     * Synchronous password grant with client_secret added and no network check. It returns the new
     * access token, or an empty string when the response cannot be parsed, and updates both token
     * fields as loginSync does.
     */
    public String getOauthToken(String account, String password) {
        mAccount = account;
        mPassword = password;
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("grant_type", "password"));
        params.add(new BasicNameValuePair("username", mAccount));
        params.add(new BasicNameValuePair("password", mPassword));
        params.add(new BasicNameValuePair("info", Util.osInfo()));
        params.add(new BasicNameValuePair("device", Util.osIMIE()));
        params.add(new BasicNameValuePair("client_id", Config.CLIENT_ID));
        params.add(new BasicNameValuePair("client_secret", Config.CLIENT_SECRET));
        String url = URL_OAUTH;
        Bundle b = NetConnection.sendRequest(url, "POST", params, null);
        OauthData data = OauthData.create(b);

        if (data == null) {
            return "";
        }
        token = data.getToken();
        refreshToken = data.getRefresh_token();
        return token;
    }

    /**
     * Exchanges a key at the check_oauth endpoint for tokens, synchronously. The signed form
     * includes client_secret, and the method returns an empty string when the response cannot be
     * parsed.
     */
    public String getOauthToken(String key) {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("key", key));
        params.add(new BasicNameValuePair("info", Util.osInfo()));
        params.add(new BasicNameValuePair("device", Util.osIMIE()));
        params.add(new BasicNameValuePair("client_id", Config.CLIENT_ID));
        params.add(new BasicNameValuePair("client_secret", Config.CLIENT_SECRET));
        params.add(new BasicNameValuePair("sign", generateSignOrderByKey(params)));
        String url = URL_API + URL_API_CHECK_OAUTH;
        Bundle b = NetConnection.sendRequest(url, "POST", params, null);
        OauthData data = OauthData.create(b);

        if (data == null) {
            return "";
        }
        token = data.getToken();
        refreshToken = data.getRefresh_token();
        return token;
    }

    /**
     * Background form of the key exchange; reports the OauthData and its response code under
     * API_ID_OTHER_METHOD_LOGIN.
     */
    public AsyncTask otherMethodToLoginAysnc(String key, final DataListener listener) {
        if (Util.isNetworkAvailableEx()) {
            String url = URL_API + URL_API_CHECK_OAUTH;
            final ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("key", key));
            params.add(new BasicNameValuePair("info", Util.osInfo()));
            params.add(new BasicNameValuePair("device", Util.osIMIE()));
            params.add(new BasicNameValuePair("client_id", Config.CLIENT_ID));
            params.add(new BasicNameValuePair("client_secret", Config.CLIENT_SECRET));
            // The form and its sign are built on the calling thread, so getInstance state such as
            // Config values is read before the task starts.
            params.add(new BasicNameValuePair("sign", generateSignOrderByKey(params)));

            AsyncTask<String, Void, Object> asyncTask = new AsyncTask<String, Void, Object>() {

                @Override
                protected Object doInBackground(String... urls) {
                    // The endpoint arrives as the task argument passed to execute, so the task
                    // sends nothing if it is started with no argument.
                    if (urls.length <= 0) {
                        return null;
                    }
                    Bundle b = NetConnection.sendRequest(urls[0], "POST", params, null);

                    return OauthData.create(b);
                }

                @Override
                protected void onPostExecute(Object obj) {
                    super.onPostExecute(obj);
                    if (listener != null) {
                        if (obj == null) {
                            listener.onReceivedData(API_ID_OTHER_METHOD_LOGIN, obj, -1);
                        } else {
                            OauthData data = (OauthData) obj;

                            // The token fields are written on the main thread and only inside the
                            // listener branch, so with a null listener a successful exchange
                            // leaves them unchanged.
                            token = data.getToken();
                            refreshToken = data.getRefresh_token();

                            listener.onReceivedData(API_ID_OTHER_METHOD_LOGIN, obj, data.getCode());
                        }
                    }
                }
            }.execute(url);
            return asyncTask;
        } else {
            if (listener != null) {
                listener.onReceivedData(API_ID_VERSION, null, ERRORID_NETDISCONNECT);
            }
        }
        return null;
    }

    /**
     * Fetches account info first and loads the mounts only when that answers 200; any failure
     * along the way returns false.
     */
    public boolean getAccountMountsInfo() {
        AccountInfoData infoData = getAccountInfo(CustomApplication.getInstance());
        if (infoData == null) {
            return false;
        }
        if (infoData.getCode() != 200) {
            return false;
        }
        return initMounts();
    }

    /**
     * Replaces the mount table in CompareMananger with the server's list, but only on code 200. A
     * null or non-200 reply leaves the table untouched and returns false.
     */
    public boolean initMounts() {
        CompareMountList mountList = getMountsInfo();
        if (mountList == null) {
            return false;
        }
        if (mountList.getCode() != 200) {
            return false;
        }
        CompareMananger.initMountsTable(mountList.getList());
        return true;
    }

    /**
     * Runs getAccountInfo in the background and passes its result, which may be null, under
     * API_ID_ACCOUNT_INFO.
     */
    public void getAccountInfoAsync(final Context context, final DataListener listener) {
        if (Util.isNetworkAvailableEx()) {
            new AsyncTask<String, Void, Object>() {
                @Override
                protected Object doInBackground(String... urls) {
                    return getAccountInfo(context);
                }

                @Override
                protected void onPostExecute(Object result) {
                    super.onPostExecute(result);
                    if (listener != null) {
                        listener.onReceivedData(API_ID_ACCOUNT_INFO, result, -1);
                    }
                }
            }.execute("");
        } else {
            if (listener != null) {
                listener.onReceivedData(API_ID_VERSION, null, ERRORID_NETDISCONNECT);
            }
        }
    }

    /**
     * Runs getMountsInfo in the background and reports the CompareMountList, possibly null, under
     * API_ID_MOUNTS_INFO.
     */
    public void getMountsInfoAsync(final DataListener listener) {
        if (Util.isNetworkAvailableEx()) {
            String url = URL_API + URL_API_GET_ACCOUNT_MOUNT;
            new AsyncTask<String, Void, Object>() {
                @Override
                protected Object doInBackground(String... urls) {
                    return getMountsInfo();
                }

                @Override
                protected void onPostExecute(Object result) {
                    super.onPostExecute(result);
                    if (listener != null) {
                        listener.onReceivedData(API_ID_MOUNTS_INFO, result, -1);
                    }
                }
            }.execute(url);
        } else {
            if (listener != null) {
                listener.onReceivedData(API_ID_VERSION, null, ERRORID_NETDISCONNECT);
            }
        }
    }

    /**
     * Synchronous mount listing signed with just the token. It does no 401 retry and no network
     * check, and returns whatever CompareMountList.create parses.
     */
    public CompareMountList getMountsInfo() {
        String url = URL_API + URL_API_GET_ACCOUNT_MOUNT;
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("token", getToken()));
        params.add(new BasicNameValuePair("sign", generateSignOrderByKey(params)));
        Bundle b = NetConnection.sendRequest(url, "GET", params, null);
        CompareMountList data = CompareMountList.create(b);

        return data;
    }

    /**
     * Synchronous account lookup that refreshes once on 401 and persists the account on 200.
     * Callers such as getAccountMountsInfo check the returned code themselves.
     */
    public AccountInfoData getAccountInfo(Context context) {
        String url = URL_API + URL_API_GET_ACCOUNT_INFO;
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("token", getToken()));
        params.add(new BasicNameValuePair("sign", generateSignOrderByKey(params)));
        Bundle b = NetConnection.sendRequest(url, "GET", params, null);
        // Overwrites the cache directly. A null here makes the next getAccountInfoData fall back
        // to the offline copy.
        mAccountInfoData = AccountInfoData.create(b);
        if (mAccountInfoData == null) {
            return null;
        } else {
            if (mAccountInfoData.getCode() == 401) {
                boolean isValid = refreshToken();
                // When the refresh fails, null is returned while the cache keeps the 401 response
                // object.
                if (!isValid) return null;

                params.clear();
                params.add(new BasicNameValuePair("token", getToken()));
                params.add(new BasicNameValuePair("sign", generateSignOrderByKey(params)));
                b = NetConnection.sendRequest(url, "GET", params, null);
                mAccountInfoData = AccountInfoData.create(b);
            }
            // Only a 200 response saves the member id to Config and the info to UtilOffline. Other
            // codes are still returned to the caller and left in the cache.
            if (mAccountInfoData != null && mAccountInfoData.getCode() == 200) {
                Config.saveAccountId(context, mAccountInfoData.getMemberId());
                UtilOffline.setUserInfoData(mAccountInfoData);
            }
            return mAccountInfoData;
        }
    }

    /**
     * Callback for the async request methods. This class only ever calls onReceivedData, with the
     * request's API id, the parsed object or null, and an error code that is -1 unless stated
     * otherwise.
     */
    public interface DataListener {
        void onReceivedData(int apiId, Object data, int errorCode);

        void onRequestStart(int apiId);

        void onRequestEnd(int apiId);
    }

    /**
     * Callback for downloadFileAsync. onProgress runs on the background thread with a percentage;
     * onFileDownload runs on the main thread with -1, or ERRORID_NETDISCONNECT when offline.
     */
    public interface DownloadListener {
        void onProgress(int progress);

        void onFileDownload(boolean success, int errorCode);
    }
}
