/*
 * Builds the form parameters for one batch upload. The constructor copies the device id, model, OS
 * version and the config strings from a Postbe3 instance's setting. The add methods then collect
 * PostbeDataSendingBean items, keeping only those with a burying id. toMap turns everything into a
 * map. It derives batchId by hashing the joined burying ids, then signs the sorted scalar fields
 * with HMAC-SHA256 keyed by the setting's appKey.
 */
package com.selrelia.android.report;

import android.os.Build;
import android.text.TextUtils;

import com.selrelia.android.core.PnrLog;
import com.selrelia.android.core.PnrTools;
import com.selrelia.android.core.SecurityTools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * request package
 *
 */
class PostbeRequestPackage {
    private String batchId;
    private String deviceId;
    private String appName;
    private String appVersion;
    private String channel;
    private String model;
    private String sysVersion;
    private String browserVersion;
    private String extensions;
    private String appToken;
    private String sign;
    /**
     * Supplies the config strings and the signing key; a null constructor argument falls back to
     * the shared Postbe3.instance.
     */
    private final Postbe3 mPostbe3Instance;
    private ArrayList<PostbeDataSendingBean> buryingInfo;

    PostbeRequestPackage(Postbe3 instance) {
        mPostbe3Instance = instance == null ? Postbe3.instance : instance;

        // batchId and sign stay null until toMap computes them from the collected items.
        batchId = null;
        deviceId = PnrTools.bufferUniqueDeviceID(Postbe3.appContext);
        appName = mPostbe3Instance.setting.appName;
        appVersion = mPostbe3Instance.setting.appVersion;
        channel = mPostbe3Instance.setting.channel;
        model = Build.MODEL;
        sysVersion = getSysVersion();
        browserVersion = mPostbe3Instance.setting.browserVersion;
        extensions = mPostbe3Instance.setting.extesions;
        appToken = mPostbe3Instance.setting.appToken;
        sign = null;

        buryingInfo = new ArrayList<>();
    }


    /**
     * add one information
     * <p>data can be null, and buryingid cannot be empty
     *
     * @return return true when add success
     */
    boolean addBuryingInfo(final PostbeData data) {
        if (data == null) {
            return false;
        }
        // Items with an empty burying id are logged and refused, so every stored entry has an id
        // for processBatchId to join.
        if (TextUtils.isEmpty(data.getBuryingId())) {
            PnrLog.w("REPORT-POSTBE", "Abnormal data: " + data.toString());
            return false;
        } else{
            // Wraps the data in a new bean; the result is whatever ArrayList.add returns.
            return buryingInfo.add(new PostbeDataSendingBean(data));
        }
    }

    /**
     * add some information
     * <p>datas can be null, and buryingid cannot be empty
     */
    void addBuryingInfos(List<PostbeDataSendingBean> datas) {
        // A null list is ignored, and beans are stored as given rather than wrapped. Null or
        // id-less entries are logged and dropped, and no result is returned.
        if (datas != null) {
            for (PostbeDataSendingBean data : datas) {
                if (data == null || TextUtils.isEmpty(data.getBuryingId())) {
                    PnrLog.w("REPORT-POSTBE", "Abnormal data: " + data);
                } else {
                    buryingInfo.add(data);
                }
            }
        }
    }


    /**
     * get package's form params
     *
     * @return this package's form params
     */
    HashMap<String, Object> toMap() {
        HashMap<String, Object> result = new HashMap<>();
        // batchId must be put before sign, because processSign reads the map as it stands at that
        // moment. buryingInfo is put after sign, so the signature does not cover it.
        result.put("batchId", processBatchId());
        result.put("deviceId", deviceId);
        result.put("appName", appName);
        result.put("appVersion", appVersion);
        result.put("channel", channel);
        result.put("model", model);
        result.put("sysVersion", sysVersion);
        result.put("browserVersion", browserVersion);
        result.put("extensions", extensions);
        result.put("appToken", appToken);
        result.put("sign", processSign(result));
        result.put("buryingInfo", buryingInfo);
        return result;
    }


    private String processBatchId() {
        StringBuilder src = new StringBuilder();
        // Ids are joined in insertion order with no separator, so the same items added in another
        // order give a different batchId. An empty list hashes empty text.
        for (PostbeDataSendingBean item : buryingInfo) {
            src.append(item.toPostbeData().getBuryingId());
        }
        batchId = SecurityTools.md5(src.toString());
        return batchId;
    }


    private String processSign(HashMap<String, Object> signMap) {
        List<Map.Entry<String, Object>> signList = new ArrayList<>(signMap.entrySet());
        // Sorting by key makes the signed string independent of HashMap iteration order.
        Collections.sort(signList, new Comparator<Map.Entry<String, Object>>() {

            @Override
            public int compare(Map.Entry<String, Object> lhs, Map.Entry<String, Object> rhs) {
                return lhs.getKey().compareTo(rhs.getKey());
            }
        });

        StringBuilder sb = new StringBuilder();
        sb.append("POST");
        for (int i = 0; i < signList.size(); i++) {
            // Null values, such as a browserVersion set to null, are left out of the signed
            // string.
            if (signList.get(i).getValue() != null) {
                String key = signList.get(i).getKey();
                String value = String.valueOf(signList.get(i).getValue());
                // Every pair gets a leading ampersand except appName, which sorts first, e.g.
                // POSTappName=demo&appToken=t&appVersion=1.0&batchId=...&browserVersion=...
                if (!key.equals("appName")) {
                    sb.append("&").append(key).append("=").append(value);
                } else {
                    sb.append(key).append("=").append(value);
                }
            }
        }

        PnrLog.d("REPORT-POSTBE","Postbe Sign resString: " + sb.toString());

        // Keys the hash with the setting's appKey bytes, then stores the result in sign and
        // returns it for the map.
        sign = Tools.HMACSHA256(sb.toString().getBytes(), mPostbe3Instance.setting.appKey.getBytes());
        return sign;
    }

    private String getSysVersion() {
        try {
            String versionStr = "Android." + Build.VERSION.RELEASE;
            if (TextUtils.isEmpty(versionStr)){
                versionStr =  "Android." + Build.VERSION.SDK;
            }
            return versionStr;
        } catch (Exception e) {
            // Any exception while reading the build version yields the fixed fallback instead of
            // propagating.
            e.printStackTrace();
            return "Android.unknow";
        }
    }
}
