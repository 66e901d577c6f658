/*
 * Produces a per-device identifier and keeps two copies of it, one in the private
 * SharedPreferences store and one in a data file written through PnrFileUtils, so that either copy
 * can restore the other. uniqueDeviceID tries preferences, then the plain file, and otherwise
 * hashes the telephony ID and Wi-Fi MAC with build values. bufferUniqueDeviceID tries the
 * encrypted file, then preferences, and otherwise builds an "A." identifier, handing the file
 * write to a shared background HandlerThread. Both generators are static synchronized, so calls on
 * the class run one at a time. Small helpers read the app version and the signing certificate.
 */
package com.selrelia.android.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Date;

public class PnrTools {

    //保存在SharedPreferences中的Key。
    private final static String BUFFERED_FINAL_UDID_KEY = "base_xl_ud96a3be3cs272e017046d1b2674a52bd3";
    //Handler后台线程。
    private static final HandlerThread bkThread = new HandlerThread("bkThread", Process.THREAD_PRIORITY_BACKGROUND);

    /**
     * 获取设备唯一标识。<br>
     * 由于WIFI打开后才能读取到Mac地址，所以，推荐在首次应用初始化时调用此类。
     *
     * @param ctx Context参数，不能为null。
     * @return 设备唯一标识（Unique Device ID 简称UDID）。
     */
    @SuppressWarnings("ConstantConditions")
    @Deprecated
    @SuppressLint("MissingPermission")
    public synchronized static String uniqueDeviceID(Context ctx) {
        if (ctx == null) {
            throw new RuntimeException("UniqueDeviceID on 'null' param!");
        }
        String tempKey = "UniqueDeviceID";
        String tempDeviceIdFileIndex = "base_xl_ud983id17fda";
        SharedPreferences tempSp = ctx.getSharedPreferences("SELRELIA_PRIVATE_VALUES",
                Context.MODE_PRIVATE);
        String tempDevId = tempSp.getString(tempKey, null);
        // A stored value is reused only if it starts with "android" (ignoring case) and is exactly
        // 40 characters long; anything else, null included, falls through to the file and then to
        // generation.
        if (TextUtils.isEmpty(tempDevId)
                || !tempDevId.toLowerCase().startsWith("android")
                || tempDevId.length() != 40) {
            try {
                //从SD卡中读取。
                String deviceIDInSdcard = new String(PnrFileUtils.readDataFile(
                        null, tempDeviceIdFileIndex), "UTF-8");
                if (!TextUtils.isEmpty(deviceIDInSdcard)
                        && deviceIDInSdcard.toLowerCase().startsWith("android")
                        && deviceIDInSdcard.length() == 40) {
                    PnrLog.d("CORE", "Read UniqueDeviceID from SDCard.");
                    // Copying the file value back into preferences lets the next call take the
                    // fast preferences branch.
                    tempSp.edit().putString("UniqueDeviceID", deviceIDInSdcard).commit();
                    return deviceIDInSdcard;
                }
            } catch (Exception e) {
                //文件读取异常，正常读取失败重新生成
                PnrLog.w("CORE", "Read UniqueDeviceID from SDCard on Exception: " + e.getMessage());
            }
            PnrLog.d("CORE", "Create UniqueDeviceID");

            //手机识别码（IMEI\MEID\ESN）。
            String udid = "";
            try {
                TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
                // Without the phone permission this can throw; the exception is logged and udid
                // stays "".
                udid = tm.getDeviceId().replace(" ", "");
            } catch (Exception e) {
                PnrLog.e("CORE", "Exception in get UniqueDeviceID, IMEI，MEID or ESN get failed...");
            }
            //MAC地址。
            try {
                WifiManager wifi = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
                WifiInfo info = wifi.getConnectionInfo();
                // Android 6 and later give every app the same placeholder address instead of the MAC
                if (!"02:00:00:00:00:00".equals(info.getMacAddress())) {
                    // The MAC is appended after the device ID with separators removed, so both
                    // sources feed one hash input.
                    udid += info.getMacAddress().replace(":", "").replace(" ", "");
                }
            } catch (Exception e) {
                PnrLog.e("CORE", "Exception in get UniqueDeviceID, MAC address get failed...");
            }
            //MD5化处理。
            if (!TextUtils.isEmpty(udid)) {
                udid = "Android." + SecurityTools.md5(udid + Build.HARDWARE + Build.FINGERPRINT);
            } else {
                PnrLog.e("CORE", "Exception in get UniqueDeviceID, will use a constant random value");
                String randomIdRes = new Date().getTime() + Build.HARDWARE + Build.FINGERPRINT;
                udid = "Android." + SecurityTools.md5(randomIdRes);
            }
            //保存到本地。
            tempSp.edit().putString("UniqueDeviceID", udid).commit();
            PnrFileUtils.saveDataFile(null, tempDeviceIdFileIndex, udid.getBytes());
            return udid;
        } else {
            PnrLog.d("CORE", "Read UniqueDeviceID from SharedPreferences.");
            String temp = tempSp.getString(tempKey, "");
            //此处补写文件系统的标识码。
            PnrFileUtils.saveDataFile(null, tempDeviceIdFileIndex, temp.getBytes());
            return temp;
        }
    }

    /**
     * 获取设备唯一标识。<br>
     * 读取方式分两步走：
     * 1、读取本地（SDCard、SharedPreferences）的设备标识，有则直接返回。
     * 2、生成新的设备码（IMEI、Mac地址及时间与设备信息的md5值）。
     *
     * @param ctx Context参数，不能为null。
     * @return 本地缓存的设备唯一标识。
     */
    @SuppressWarnings("ConstantConditions")
    @SuppressLint("MissingPermission")
    public synchronized static String bufferUniqueDeviceID(Context ctx) {
        if (ctx == null) {
            throw new RuntimeException("bufferUniqueDeviceID on 'null' param!");
        }
        SharedPreferences tempSp = ctx.getSharedPreferences("SELRELIA_PRIVATE_VALUES", Context.MODE_PRIVATE);
        try {//从SD卡中读取。
            // The order here is the reverse of uniqueDeviceID: the encrypted file wins over
            // preferences when both hold a value.
            byte[] tempData = PnrFileUtils.readEncryptDataFile(null, BUFFERED_FINAL_UDID_KEY);
            String deviceIDInSdcard = new String(tempData, "UTF-8");
            if (!TextUtils.isEmpty(deviceIDInSdcard)
                    && deviceIDInSdcard.toUpperCase().startsWith("A.")) {
                PnrLog.d("CORE", "Read bufferUniqueDeviceID from SDCard.");
                // apply updates the in-memory preferences at once and writes them to disk in the
                // background.
                tempSp.edit().putString(BUFFERED_FINAL_UDID_KEY, deviceIDInSdcard).apply();
                return deviceIDInSdcard;
            }
        } catch (Exception e) {//文件读取异常，正常读取失败重新生成。
            PnrLog.w("CORE", "Read bufferUniqueDeviceID from SDCard on Exception: " + e.getMessage());
        }

        String tempDevId = tempSp.getString(BUFFERED_FINAL_UDID_KEY, "");
        if (TextUtils.isEmpty(tempDevId)
                || !tempDevId.toUpperCase().startsWith("A.")) {
            PnrLog.d("CORE", "Create bufferUniqueDeviceID");
            //手机识别码。
            String tempImei = "";
            try {
                // If getImei returns null or throws, the exception is caught and this part stays
                // empty.
                tempImei = PnrPhoneConfigUtils.getImei(ctx).replace(" ", "");
                if (!TextUtils.isEmpty(tempImei)) {
                    // Separators go only after non-empty parts; for example, IMEI "123" and MAC
                    // "AABB" give "A.123-AABB-" followed by the digest, and with neither the
                    // result is "A." plus the digest.
                    tempImei = tempImei + "-";
                }
            } catch (Exception e) {
                PnrLog.e("CORE", "Exception in get bufferUniqueDeviceID, IMEI，MEID or ESN get failed...");
            }
            //MAC地址。
            String tempMac = "";
            try {
                tempMac = PnrPhoneConfigUtils.getMac(ctx).replace(":", "").replace(" ", "");
                if (!TextUtils.isEmpty(tempMac)) {
                    tempMac = tempMac + "-";
                }
            } catch (Exception e) {
                PnrLog.e("CORE", "Exception in get bufferUniqueDeviceID, MAC address get failed...");
            }
            //MD5化处理。
            StringBuffer udid = new StringBuffer("A.");
            udid.append(tempImei);
            udid.append(tempMac);
            // The time in the seed makes two generations on the same device differ, which is why
            // the stored copies must be reused.
            udid.append(SecurityTools.md5(new Date().getTime() + Build.MODEL + Build.HARDWARE + Build.FINGERPRINT));

            //保存到本地。
            tempSp.edit().putString(BUFFERED_FINAL_UDID_KEY, udid.toString()).apply();
            // Returns before the file exists; the write runs later on bkThread.
            asyncSaveBufferUDID(BUFFERED_FINAL_UDID_KEY, udid.toString());
            return udid.toString();
        } else {
            PnrLog.d("CORE", "Read bufferUniqueDeviceID from SharedPreferences.");
            // Re-saving on every preferences hit recreates a missing encrypted file.
            asyncSaveBufferUDID(BUFFERED_FINAL_UDID_KEY, tempDevId);
            return tempDevId;
        }
    }

    /**
     * 获取应用版本号。
     *
     * @param ctx Context参数。
     * @return 返回0（版本号）和1（构建号）的字符串数组。
     */
    public static String[] getAppVersion(Context ctx) {
        // The "unknow" placeholders are returned unchanged if the package lookup fails.
        String[] result = new String[]{"unknow", "unknow"};
        try {
            PackageInfo tempPackageInfo = ctx.getPackageManager().
                    getPackageInfo(ctx.getPackageName(), 0);
            result[0] = tempPackageInfo.versionName;
            result[1] = "" + tempPackageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            PnrLog.w("VIEW", "Error at getting app version name.");
        }
        return result;
    }

    /**
     * 获取app签名信息。
     *
     * @param context     Context参数。
     * @param packageName 包名。
     * @return 签名信息。
     */
    public static X509Certificate getSignInfo(Context context, String packageName) {
        try {
            CertificateFactory certFactory = CertificateFactory
                    .getInstance("X.509");
            // A null or empty packageName falls back to the calling app's own package.
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(TextUtils.isEmpty(packageName) ? context.getPackageName() : packageName,
                            PackageManager.GET_SIGNATURES);
            // Only the first signature is parsed; other signers are ignored.
            X509Certificate cert = (X509Certificate) certFactory
                    .generateCertificate(new ByteArrayInputStream(packageInfo.signatures[0]
                            .toByteArray()));
            return cert;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 异步保存UDID数据到本地（SDCard）。
     *
     * @param fileIndex 文件名。
     * @param udid      设备唯一标识。
     */
    private static void asyncSaveBufferUDID(final String fileIndex, final String udid) {
        // Null or blank identifiers are never written.
        if (udid == null || TextUtils.isEmpty(udid.trim())) {
            return;
        }
        // isAlive stays false until start, so the thread is started once and reused by later
        // calls.
        if (!bkThread.isAlive()) {
            bkThread.start();
        }
        // getLooper waits until the started thread has its looper; each call posts one message,
        // and messages on this looper run in the order sent.
        new Handler(bkThread.getLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                try {
                    // An encoding failure is only logged; returning true marks the message as
                    // handled either way.
                    PnrFileUtils.saveEncryptDataFile(null, fileIndex, udid.getBytes("UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    PnrLog.d("CORE", "Save bufferUniqueDeviceID to local file failed...");
                }
                return true;
            }
        }).obtainMessage().sendToTarget();
    }

}
