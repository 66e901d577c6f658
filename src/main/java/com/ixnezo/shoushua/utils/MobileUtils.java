/*
 * Each address getter tries the network interfaces first and then the Wi-Fi connection. The IMEI
 * comes from TelephonyManager and the model string from Build. Every lookup that can fail runs
 * inside a try, so a failure falls through to the next source or to the empty result.
 */
package com.ixnezo.shoushua.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Device facts the login request sends as its deviceInfo: IP and MAC address, IMEI, handset model.
 * A fact the device does not give (no permission, no interface) is returned as "".
 */
public class MobileUtils {

    public static String getIPAddress(Context context) {
        try {
            // Returns the first non-loopback IPv4 address in interface order. IPv6 addresses are
            // skipped, so a device with only IPv6 falls through to Wi-Fi.
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // no interface information
        }
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            int ip = wifi.getConnectionInfo().getIpAddress();
            // 0 means the Wi-Fi connection has no address.
            if (ip != 0) {
                // The int holds the first octet in its lowest byte, so 0x0100A8C0 gives
                // 192.168.0.1.
                return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
            }
        } catch (Exception e) {
            // no wifi service
        }
        return "";
    }

    public static String getMacAddress(Context context) {
        try {
            // The first interface with a non-empty hardware address that is not loopback wins, so
            // interface order decides which adapter is reported.
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = nif.getHardwareAddress();
                if (mac == null || mac.length == 0 || nif.isLoopback()) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    // Each byte becomes two upper-case hex digits, joined by colons. For example,
                    // bytes 0x02 and 0xAB give "02:AB".
                    sb.append(String.format("%02X", b));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            // no interface information
        }
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            if (info != null && info.getMacAddress() != null) {
                return info.getMacAddress();
            }
        } catch (Exception e) {
            // no wifi service
        }
        return "";
    }

    @SuppressWarnings("deprecation")
    public static String getIMEI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A null device id is returned as "".
            String id = tm.getDeviceId();
            return id == null ? "" : id;
        } catch (Exception e) {
            // READ_PHONE_STATE missing, or not allowed to apps on this Android version
            return "";
        }
    }

    public static String getHandSetInfo() {
        // For example, manufacturer M, model X and release 9 give "M X Android 9".
        return Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE;
    }
}
