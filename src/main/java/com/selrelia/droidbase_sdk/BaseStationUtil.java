/*
 * Collects cell tower readings from TelephonyManager.getAllCellInfo into JSON objects with the
 * keys mcc, mnc, lac, cid and bsss, the last holding signal strength in dBm. getStationsInfo
 * builds the raw list, and getSortedList orders it in place from strongest to weakest signal. The
 * two public methods return either the single strongest cell or at most three cells. Only CDMA,
 * GSM, LTE and WCDMA cells are included. mcc is stored as a number and the other fields as
 * strings, which the comparator parses back to int.
 */
package com.selrelia.droidbase_sdk;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.annotation.RequiresPermission;
import android.telephony.CellIdentityCdma;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <pre>
 *     desc   :基站工具类，提供基站相关信息
 * </pre>
 */
public class BaseStationUtil {

    /**
     * 获取当前信号最强的基站信息
     *
     * @param ctx 上下文
     * @return JSONObject类型如下
     * <pre>
     *     {@code
     *     {"mcc":1,
     *     "mnc":"2",
     *     "lac":"3",
     *     "cid":"4",
     *     "bsss":"-1"}
     *     }
     * </pre>
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static JSONObject getCurrentBaseStationsInfo (Context ctx) {
        // An empty list, from no service or no readable cells, yields an empty JSONObject rather
        // than null.
        List<JSONObject> staInfolist = getStationsInfo(ctx);
        if (!staInfolist.isEmpty()) {
            return getSortedList(staInfolist).get(0);
        }
        return new JSONObject();
    }

    /**
     * 获取当前有信号的基站，多于三个时取信号最强的三个
     *
     * @param ctx 上下文
     * @return List<JSONObject>
     * <pre>
     *     {@code
     *    list.add {
     *      "mcc":1,
     *      "mnc":"2",
     *      "lac":"3",
     *      "cid":"4",
     *      "bsss":"-1"}
     *     }
     * </pre>
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static List<JSONObject>getNeighborBaseStationsInfo (Context ctx) {
        List<JSONObject> staInfolist = getStationsInfo(ctx);
        // Lists of three or fewer come back unsorted, in the order the platform reported them.
        // Longer lists are sorted and cut to the three strongest. subList is a view backed by the
        // sorted list, so writes through it change that list.
        if (staInfolist.size() > 3) {
            staInfolist = getSortedList(staInfolist).subList(0,3);
        }
        return staInfolist;
    }

    private static  List<JSONObject> getSortedList (List<JSONObject> staInfolist) {
        // Collections.sort reorders the caller's list in place, and that same list is returned.
        Collections.sort(staInfolist, new Comparator< JSONObject>() {
            @Override @RequiresPermission (Manifest.permission.ACCESS_COARSE_LOCATION) public int compare (JSONObject n1, JSONObject n2) {
                // The order is descending by dBm. For -70 and -95, n2 - n1 puts -70 first, since a
                // less negative value is a stronger signal. Each entry must hold a numeric bsss
                // string, as getStationsInfo writes it.
                return Integer.parseInt(n2.optString("bsss", "")) - Integer.parseInt(n1.optString("bsss", ""));
            }
        });
        return staInfolist;
    }

    /**
     * 获取基站相关信息
     * @param ctx 上下文
     * @return 连入的基站相关信息
     */
    @RequiresApi (api = Build.VERSION_CODES.JELLY_BEAN_MR2) private static List<JSONObject> getStationsInfo (
            Context ctx) throws SecurityException {
        // Every path returns this list, never null. A missing TelephonyManager or a null cell list
        // gives an empty list.
        List<JSONObject> staInfolist = new ArrayList<>();
        TelephonyManager telephonyManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            int mcc = 0;
            String operator = telephonyManager.getNetworkOperator();
            // An operator string begins with the three-digit MCC, so "310260" gives mcc 310. mcc
            // is declared outside the loop, so a CDMA cell carries either this value or whatever
            // MCC the previous GSM, LTE or WCDMA cell set.
            if (!TextUtils.isEmpty(operator) && operator.length() >= 3) {
                mcc = Integer.parseInt(operator.substring(0, 3));
            }
            // getAllCellInfo can return null when cell information is unavailable. It requires
            // location permission at runtime, and a denial surfaces as the declared
            // SecurityException.
            List<CellInfo> cinfos = telephonyManager.getAllCellInfo();
            if (cinfos == null) {
                return staInfolist;
            }
            for (CellInfo cell : cinfos) {
                // Each cell starts with -1 placeholders. Every handled branch overwrites all four.
                int mnc = -1, lac = -1, cid = -1, bsss = -1;
                if (cell instanceof CellInfoCdma) {
                    CellInfoCdma cellInfoCdma = (CellInfoCdma) cell;
                    CellIdentityCdma cellIdentityCdma = cellInfoCdma.getCellIdentity();
                    // CDMA has no MNC, LAC or CID, so the system ID, network ID and base-station
                    // ID fill the mnc, lac and cid slots.
                    mnc = cellIdentityCdma.getSystemId();
                    lac = cellIdentityCdma.getNetworkId();
                    cid = cellIdentityCdma.getBasestationId();
                    CellSignalStrengthCdma cellSignalStrengthCdma = cellInfoCdma.getCellSignalStrength();
                    bsss = cellSignalStrengthCdma.getCdmaDbm();

                } else if (cell instanceof CellInfoGsm) {
                    CellInfoGsm cellInfoGsm = (CellInfoGsm) cell;
                    CellIdentityGsm cellIdentityGsm = cellInfoGsm.getCellIdentity();
                    // Identity fields the platform cannot report come back as Integer.MAX_VALUE
                    // and are stored as that number.
                    mcc = cellIdentityGsm.getMcc();
                    mnc = cellIdentityGsm.getMnc();
                    lac = cellIdentityGsm.getLac();
                    cid = cellIdentityGsm.getCid();
                    CellSignalStrengthGsm cellSignalStrengthGsm = cellInfoGsm.getCellSignalStrength();
                    bsss = cellSignalStrengthGsm.getDbm();

                } else if (cell instanceof CellInfoLte) {
                    CellInfoLte cellInfoLte = (CellInfoLte) cell;
                    CellIdentityLte cellIdentityLte = cellInfoLte.getCellIdentity();
                    mcc = cellIdentityLte.getMcc();
                    mnc = cellIdentityLte.getMnc();
                    // LTE's tracking area code and cell identity take the lac and cid slots.
                    lac = cellIdentityLte.getTac();
                    cid = cellIdentityLte.getCi();
                    CellSignalStrengthLte cellSignalStrengthLte = cellInfoLte.getCellSignalStrength();
                    bsss = cellSignalStrengthLte.getDbm();

                } else if (cell instanceof CellInfoWcdma) {
                    CellInfoWcdma cellInfoWcdma = (CellInfoWcdma) cell;
                    CellIdentityWcdma cellIdentityWcdma = cellInfoWcdma.getCellIdentity();
                    mcc = cellIdentityWcdma.getMcc();
                    mnc = cellIdentityWcdma.getMnc();
                    lac = cellIdentityWcdma.getLac();
                    cid = cellIdentityWcdma.getCid();
                    CellSignalStrengthWcdma cellSignalStrengthWcdma = cellInfoWcdma.getCellSignalStrength();
                    bsss = cellSignalStrengthWcdma.getDbm();
                } else {
                    // Cells of any other type are left out of the list.
                    continue;
                }
                JSONObject cellInfo = new JSONObject();
                try {
                    cellInfo.put("mcc", mcc);
                    // mnc, lac, cid and bsss are stored as strings by concatenation, so -85
                    // becomes "-85", while mcc stays an int.
                    cellInfo.put("mnc", mnc + "");
                    cellInfo.put("lac", lac + "");
                    cellInfo.put("cid", cid + "");
                    cellInfo.put("bsss", bsss + "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                staInfolist.add(cellInfo);
            }
        }
        return staInfolist;
    }
}
