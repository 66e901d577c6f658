/*
 * Reads hardware and SIM identifiers: the IMEI or device ID, the IMSI, the ICCID, the MEID, the
 * Wi-Fi MAC and the Bluetooth address. Each method is static, and most return an empty string when
 * the context is null or the platform reports nothing. Several methods branch on
 * Build.VERSION.SDK_INT. Older releases use getDeviceId or WifiInfo, and newer ones use getImei,
 * getMeid or the wlan0 network interface. Reflection reaches calls that are not in the public API;
 * failures there are caught and yield "".
 */
package com.selrelia.droidbase_sdk;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.support.annotation.RequiresPermission;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.List;

/**
 * <pre>
 *     desc   :设备工具类，提供设备的IMEI，IMSI，ICCID信息及MAC地址
 * </pre>
 */
public class DeviceInfoUtil {

    /**
     * 获取手机的 IMEI
     * @param ctx 上下文
     * @return 手机的 IMEI
     */
    @RequiresPermission (Manifest.permission.READ_PHONE_STATE) public static String getImei(Context ctx) {
        // Slot 0 is the first SIM slot. getSubImei passes 1 for the second.
        return getImei(ctx, 0);
    }

    /**
     * 获取手机的第二个 IMEI 号
     * @param ctx 上下文
     * @return 手机的第二个 IMEI
     */
    @RequiresPermission (Manifest.permission.READ_PHONE_STATE) public static String getSubImei(Context ctx) {
        // Before Android 8.0 the slot is ignored, so this returns the same device ID as getImei.
        return getImei(ctx, 1);
    }

    /**
     * 获取手机的 IMEI 号
     * @param ctx 上下文
     * @param slotIndex 注意 slotIndex取0、1时，则为双待手机中的两个插槽. 手机为Android 8.0以下版本时则为 DeviceId
     * @return IMEI or empty or DeviceId
     */
    @RequiresPermission (Manifest.permission.READ_PHONE_STATE) private static String getImei(Context ctx,
                                                                                                 int slotIndex)
            throws SecurityException {
        String imei = "";
        if (ctx != null) {
            TelephonyManager telMgr = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            if (telMgr != null) {
                // Below API 26 getImei(int) is not available, so getDeviceId is used and slotIndex
                // has no effect. Its result is returned as is, without the empty check applied on
                // newer versions.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    return telMgr.getDeviceId();
                } else {
                    // getImei is called twice, once to test the value and once to return it.
                    if (!TextUtils.isEmpty(telMgr.getImei(slotIndex))) {
                        return telMgr.getImei(slotIndex);
                    }
                }
            }
        }
        return imei;
    }

    /**
     * 获得imsi
     * @param ctx 上下文
     * @return 获得imsi
     */
    @SuppressLint ("HardwareIds")
    public static String getImsi (Context ctx) throws SecurityException {
        String imsiStr = "";
        if (ctx != null) {
            TelephonyManager telManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            // getSubscriberId needs READ_PHONE_STATE. Without it the call throws
            // SecurityException, which this method declares.
            if (telManager != null && !TextUtils.isEmpty(telManager.getSubscriberId())) {
                imsiStr = telManager.getSubscriberId();
            }
        }
        return imsiStr;
    }

    /**
     * 获得Subscriber IMSI， 用于双卡双待手机
     * @param ctx 上下文
     * @return 获得Subscriber imsi
     */
    public static String getSubImsi (Context ctx) {
        String imsi = "";
        if (ctx != null) {
            try {
                TelephonyManager telManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
                // The getSubscriberId overloads taking an ID are hidden APIs, so they are looked
                // up by reflection. Any lookup or invocation failure is caught and leaves imsi
                // empty.
                Class<?> telManagerCls = Class.forName("android.telephony.TelephonyManager");
                // On API 21 the hidden overload takes a long, and from API 22 it takes an int.
                // Below API 21 nothing is tried and the result is "".
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
                    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
                        Method getSimID = telManagerCls.getMethod("getSubscriberId", long.class);
                        imsi = (String) getSimID.invoke(telManager, (long) 0);
                    }
                } else {
                    Method getSimID = telManagerCls.getMethod("getSubscriberId", int.class);
                    imsi = (String) getSimID.invoke(telManager, 0);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (TextUtils.isEmpty(imsi)) {
            return "";
        }

        return imsi;
    }

    /**
     * 获得ICCID
     * @param ctx 上下文
     * @return 获得ICCID true ICCID str
     */

    @SuppressLint ("HardwareIds")
    public static String getIccid (Context ctx) throws SecurityException {
        if (ctx != null) {
            TelephonyManager telManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            // getSimSerialNumber is read twice. Both reads need READ_PHONE_STATE.
            if (telManager != null && !TextUtils.isEmpty(telManager.getSimSerialNumber())) {
                return telManager.getSimSerialNumber();
            }
        }
        return "";
    }

    /**
     * 获取meid
     * @param ctx 上下文
     * @return MEID
     */

    @SuppressLint ("HardwareIds")
    public static String getMeid (Context ctx) throws SecurityException {
        String meid = "";
        if (ctx != null) {
            TelephonyManager telManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            if (telManager != null) {
                // Before API 26 the MEID is only available as getDeviceId on CDMA phones. On other
                // phone types this method returns "".
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    if (telManager.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
                        return telManager.getDeviceId();
                    }
                } else {
                    if (!TextUtils.isEmpty(telManager.getMeid())) {
                        return telManager.getMeid();
                    }
                }
            }
        }
        return meid;
    }

    /**
     * 获取手机MAC工具类
     * @param ctx 上下文
     * @return MAC 物理地址
     */
    public static String getMacAddress(Context ctx) {
        String macAddress = "";
        if (ctx != null) {
            // From API 23, WifiInfo.getMacAddress reports a fixed placeholder, so the address is
            // read from the wlan0 interface instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                macAddress = getMacAddressHigherM();
            } else {
                macAddress = getAddressBelowM(ctx);
            }
        }
        return macAddress;
    }

    /**
     * android 6.0以下获取MAC
     * @param ctx context
     * @return mac
     */
    @SuppressLint ("HardwareIds") private static String getAddressBelowM (Context ctx) {
        String macAddress = "";
        // The Wi-Fi service is taken from the application context. Obtaining it from an Activity
        // context can leak that Activity on some versions.
        WifiManager wifiMgr = (WifiManager) ctx.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiMgr != null) {

            WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
            if (wifiInfo != null) {
                macAddress = wifiInfo.getMacAddress();
            }
        }
        return macAddress;
    }

    /**
     * 6.0以上获取MAC地址
     * @return MAC
     */

    @RequiresPermission (Manifest.permission.INTERNET) private static String getMacAddressHigherM () {
        String macAddress = "";
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface netInterface : interfaces) {
                // Only the interface named wlan0, ignoring case, is used. If there is none, the
                // result stays "".
                if (netInterface.getName().equalsIgnoreCase("wlan0")) {
                    byte[] addr = netInterface.getHardwareAddress();
                    // A null hardware address returns "".
                    if (addr == null) {
                        return macAddress;
                    }
                    StringBuilder buf = new StringBuilder();
                    for (byte b : addr) {
                        // Each byte becomes two upper-case hex digits and a colon, and a negative
                        // byte prints as its unsigned value. For example, bytes 0x1A and
                        // (byte)0xAB give "1A:AB:" before the trailing colon is removed.
                        buf.append(String.format("%02X:", b));
                    }
                    // The length check avoids deleteCharAt(-1) when the address array is empty.
                    if (buf.length() > 0) {
                        buf.deleteCharAt(buf.length() - 1);
                    }
                    macAddress = buf.toString();
                    break;
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return macAddress;
    }

    /**
     * 获取蓝牙地址
     * @return 蓝牙地址，获取失败时为空串
     */
    @RequiresPermission (Manifest.permission.BLUETOOTH)
    public static String getBlueToothAddress() {
        String address = "";
        @SuppressLint("HardwareIds") BluetoothAdapter mbluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mbluetoothAdapter == null) {
            return address;
        }
        // The adapter's private mService field is read by reflection, and getAddress is invoked on
        // the object it holds. Any failure, such as the field being absent on a given release, is
        // caught and leaves the address empty.
        Class c = BluetoothAdapter.getDefaultAdapter().getClass();
        try {
            Field f = c.getDeclaredField("mService");
            f.setAccessible(true);
            Object btManager = f.get(mbluetoothAdapter);
            if (btManager != null) {
                Method m = btManager.getClass().getMethod("getAddress");
                address = (String) m.invoke(btManager);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null result from getAddress is mapped to "".
        if (TextUtils.isEmpty(address)) {
            return "";
        }
        return address;
    }
}
