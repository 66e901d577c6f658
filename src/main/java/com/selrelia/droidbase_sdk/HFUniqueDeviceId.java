/*
 * Produces a device identifier beginning with "A." and keeps it in two places: a file on external
 * storage and a private SharedPreferences file. bufferUniqueDeviceID checks the file first, then
 * the preferences, and builds a new ID only when neither holds a value starting with "A."
 * (compared case-insensitively). A value found in the file is copied into the preferences. A value
 * found in, or newly written to, the preferences is passed to asyncSaveBufferUDID, which posts
 * work to one shared background HandlerThread.
 */
package com.selrelia.droidbase_sdk;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;

import com.selrelia.droidbase_sdk.encrypt.EncryptUtil;

import java.util.Date;

public class HFUniqueDeviceId {
    static final String LOG_TAG = "droidbase_sdk";
    /**
     * Used both as the SharedPreferences key and as the suffix of the external-storage file path.
     */
    private static final String BUFFERED_FINAL_UDID_KEY = "base_xl_ud" + "96a3be3cs272e017046d1b2674a52bd3";
    private static final String BUFFERED_FINAL_FILE_NAME = Environment.getExternalStorageDirectory() + BUFFERED_FINAL_UDID_KEY;
    /**
     * A single background thread for the whole process. It is started lazily on first use and
     * never quit.
     */
    private static final HandlerThread bkThread = new HandlerThread("bkThread", android.os.Process.THREAD_PRIORITY_BACKGROUND);

    /**
     * Being synchronized on the class prevents two concurrent calls from both finding no cached ID
     * and generating different ones. A null context throws NullPointerException instead of
     * returning.
     */
    public static synchronized String bufferUniqueDeviceID(Context cxt) {
        if (cxt == null) {
            throw new NullPointerException("bufferUniqueDeviceID on 'null' param!");
        }

        /* step 1: try get buffered id from the SD card */
        SharedPreferences tempSp = cxt.getSharedPreferences("SELRELIA_PRIVATE_VALUES", Context.MODE_PRIVATE);
        String deviceIDInSdcard = FileUtil.readFile(BUFFERED_FINAL_FILE_NAME);
        if (TextUtils.isEmpty(deviceIDInSdcard) || !deviceIDInSdcard.toUpperCase().startsWith("A.")) {
            /* 如果SD卡中的ID不存在或不以A.开头，则从SharedPreferences读取 */
            String tempDevId = tempSp.getString(BUFFERED_FINAL_UDID_KEY, "");
            if (TextUtils.isEmpty(tempDevId) || !tempDevId.toUpperCase().startsWith("A.")) {
                /* step 2: generate new buffered id and buffer it */
                Log.d(LOG_TAG, "Create bufferUniqueDeviceID");
                String tempImei = "";
                if (ActivityCompat.checkSelfPermission(cxt, Manifest.permission.READ_PHONE_STATE)
                        == PackageManager.PERMISSION_GRANTED) {
                    // The IMEI is read only when READ_PHONE_STATE is granted; otherwise that part
                    // is left out.
                    tempImei = DeviceInfoUtil.getImei(cxt).replace(" ", "");
                }
                if (!TextUtils.isEmpty(tempImei)) {
                    tempImei += "-";
                }
                String tempMac = DeviceInfoUtil.getMacAddress(cxt).replace(":", "").replace(" ", "");
                if (!TextUtils.isEmpty(tempMac)) {
                    tempMac += "-";
                }
                // The format is "A." + optional "IMEI-" + optional "MAC-" + the md5Byte32 result
                // of time, model, hardware and fingerprint. With no permission and an empty MAC,
                // it is "A." followed directly by that result. Including the current time means
                // every generation differs, so the cached copies are what keep the ID stable.
                StringBuilder udid = new StringBuilder("A.");
                udid.append(tempImei).append(tempMac).append(EncryptUtil.md5Byte32(
                        new Date().getTime() + Build.MODEL + Build.HARDWARE + Build.FINGERPRINT));

                /* 保存到SharedPreferences */
                tempSp.edit().putString(BUFFERED_FINAL_UDID_KEY, udid.toString()).apply();

                asyncSaveBufferUDID(udid.toString());

                return udid.toString();
            } else {
                /* 如果SP中存在 */
                Log.d(LOG_TAG, "Read bufferUniqueDeviceID from SharedPreferences.");
                asyncSaveBufferUDID(tempDevId);
            }
            return tempDevId;  /* 直接返回SP中的值 */
        } else {
            /*  如果SDCARD中存在 */
            Log.d(LOG_TAG, "Read bufferUniqueDeviceID from SDCard.");
            /* 保存到SharedPreferences */
            tempSp.edit().putString(BUFFERED_FINAL_UDID_KEY, deviceIDInSdcard).apply();
        }

        return deviceIDInSdcard;  //返回SDCard中的值
    }

    /**
     * Null or blank IDs are ignored. The isAlive check ensures start is called only once, since
     * starting a Thread twice throws IllegalThreadStateException. getLooper blocks until the
     * started thread has prepared its looper. The message sent carries no data, and the callback
     * returns true to mark it handled.
     */
    private static void asyncSaveBufferUDID(String buffered_udid) {
        if (buffered_udid == null || TextUtils.isEmpty(buffered_udid.trim())) {
            return;
        }

        if (!bkThread.isAlive()) {
            bkThread.start();
        }

        Handler bkHandler = new Handler(bkThread.getLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                return true;
            }
        });

        bkHandler.obtainMessage().sendToTarget();
    }
}
