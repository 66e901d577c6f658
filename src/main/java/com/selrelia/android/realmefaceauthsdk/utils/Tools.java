/*
 * Utility helpers. One builds a per-call order id by hashing the device id joined with the current
 * time. One reads the phone IMEI when READ_PHONE_STATE is granted. One Base64-decodes a response
 * string and then DES-decrypts it with a caller key. Each method catches its own failures and
 * falls back to an empty string.
 */
package com.selrelia.android.realmefaceauthsdk.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import com.selrelia.droidbase_sdk.HFUniqueDeviceId;
import com.selrelia.droidbase_sdk.encrypt.DESUtil;
import com.selrelia.droidbase_sdk.encrypt.EncryptUtil;

public class Tools {

    /**
     * 功能: 生成流水号（设备唯一标识加当前时间后取 MD5）
     * <p/>
     * 返回: 流水号
     */
    public static String getRandomOrderId(Context context) {
        // Two calls on the same device within the same millisecond hash identical input, so they
        // return the same id.
        String androidId = HFUniqueDeviceId.bufferUniqueDeviceID(context);
        String deviceNumber = System.currentTimeMillis() + "";
        String jsonDevice = androidId + deviceNumber;
        jsonDevice = EncryptUtil.md5Byte32(jsonDevice);

        return jsonDevice;
    }

    /**
     * 获取设备 IMEI，无权限、获取失败或长度超过 32 时返回空串
     *
     * @param context 上下文
     * @return IMEI
     */
    public static String getImei(Context context) {
        // Without the permission the lookup is skipped and an empty string is returned.
        if (ActivityCompat.checkSelfPermission(context,
                Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {

            try {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                String sDeviceId = telephonyManager.getDeviceId();
                // A null id throws here and lands in the catch, which also ends in an empty
                // string.
                if (sDeviceId.length() > 32) {
                    sDeviceId = "";
                }
                return sDeviceId;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * 对返回的结果解密
     *
     * @param message 需要解密的内容
     * @return string 解密后的内容
     */
    public static String DESDecrypt(String message, String enKey) {
        if (!TextUtils.isEmpty(message)) {
            try {
                // Decode and decrypt errors both end in the catch and return an empty string, the
                // same value returned for empty input.
                byte[] base64DecodeBytes = Base64.decode(message.getBytes(), Base64.DEFAULT);
                byte[] b = DESUtil.DESDecrypt(base64DecodeBytes, enKey, "");
                return new String(b);
            } catch (Exception e) {
                return "";
            }
        }
        return "";

    }
}
