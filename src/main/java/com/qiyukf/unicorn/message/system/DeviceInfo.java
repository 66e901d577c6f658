/*
 * Collects identifying details of the current device and app into an attachment. The Context
 * constructor fills every field once from SDK settings, local storage, device utilities and Build
 * values; the no-argument constructor leaves all fields at their defaults. The MAC address comes
 * from the device utility first. It falls back to scanning network interfaces for wlan0 when the
 * utility returns an empty value or the fixed 02:00:00:00:00:00 value.
 */
package com.qiyukf.unicorn.message.system;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.qiyukf.unicorn.SdkContext;
import com.qiyukf.unicorn.message.attach.BaseAttachment;
import com.qiyukf.unicorn.message.attach.annotation.AttachKey;
import com.qiyukf.unicorn.message.attach.annotation.AttachType;
import com.qiyukf.unicorn.store.LocalStore;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

@AttachType(value = 208)
public final class DeviceInfo extends BaseAttachment {

    @AttachKey(value = "appKey")
    private String appKey;

    @AttachKey(value = "androidId")
    private String androidId;

    @AttachKey(value = "deviceId")
    private String deviceId;

    @AttachKey(value = "imei")
    private String imei;

    @AttachKey(value = "mac")
    private String mac;

    @AttachKey(value = "brand")
    private String brand;

    @AttachKey(value = "model")
    private String model;

    @AttachKey(value = "os")
    private String os;

    @AttachKey(value = "source")
    private int source;

    @AttachKey(value = "timestamp")
    private long timestamp;

    public DeviceInfo() {
    }

    public DeviceInfo(Context context) {
        this.appKey = SdkContext.getAppKey();
        this.deviceId = LocalStore.getDeviceId();
        // Objects built by this constructor always get source 1.
        this.source = 1;
        this.imei = com.qiyukf.unicorn.util.DeviceUtils.getImei(context);
        String wifiMac = com.qiyukf.unicorn.util.DeviceUtils.getMacAddress(context);
        if (TextUtils.isEmpty(wifiMac) || wifiMac.equalsIgnoreCase("02:00:00:00:00:00")) {
            // NetworkInterface.getHardwareAddress exists only from API level 9, which is why the
            // version check is here and the helper carries @TargetApi.
            if (Build.VERSION.SDK_INT >= 9) {
                wifiMac = getWlanMacAddress();
                if (TextUtils.isEmpty(wifiMac)) {
                    wifiMac = "";
                }
            } else {
                wifiMac = "";
            }
        }
        this.mac = wifiMac;
        this.androidId = com.qiyukf.unicorn.util.DeviceUtils.getAndroidId(context);
        this.brand = Build.BRAND;
        this.model = Build.MODEL;
        this.os = "Android " + Build.VERSION.RELEASE;
        this.timestamp = System.currentTimeMillis();
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private static String getWlanMacAddress() {
        try {
            List<NetworkInterface> ll = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface ni : ll) {
                if (ni.getName().equalsIgnoreCase("wlan0")) {
                    byte[] macBytes = ni.getHardwareAddress();
                    if (macBytes != null) {
                        StringBuilder res1 = new StringBuilder();
                        for (byte b : macBytes) {
                            // Each byte becomes two hex digits plus a colon; bytes 0A and FF give
                            // "0A:FF:", and the trailing colon removed below leaves "0A:FF". An
                            // empty array stays "".
                            res1.append(String.format("%02X:", b));
                        }

                        if (res1.length() > 0) {
                            res1.deleteCharAt(res1.length() - 1);
                        }
                        return res1.toString();
                    } else {
                        return "";
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

}
