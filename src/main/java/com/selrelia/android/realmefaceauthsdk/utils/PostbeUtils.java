package com.selrelia.android.realmefaceauthsdk.utils;

import android.app.Application;

import com.selrelia.android.realmefaceauthsdk.bean.configbean.PostbeConfigBean;
import com.selrelia.android.realmefaceauthsdk.sdkmanage.RealMeFaceAuthManager;
import com.selrelia.android.report.Postbe3;
import com.selrelia.android.report.PostbeData;
import com.selrelia.android.report.PostbeSetting;

import java.util.HashMap;
import java.util.Map;

/**
 * The face SDK's event reporting through Postbe3. An event is a function id with custom values;
 * a begin/end pair measures the time between them under a tag and reports it as "duration" (ms)
 * with the end event. Events before initPostBe are dropped.
 */
public class PostbeUtils {
    static final String SDK_NAME = "realme_face_auth_sdk";
    static final String SDK_VERSION = "1.1.0";
    private static final Map<String, Long> beginTimes = new HashMap<>();
    private static volatile boolean inited;
    private static String appToken;

    /** Starts the reporter once, as the host app's reporter for this SDK. */
    public static synchronized void initPostBe(Application app) {
        if (inited) {
            return;
        }
        appToken = app.getPackageName();
        Postbe3.instance.init(app, setting(RealMeFaceAuthManager.getDetectConfigs().getPostbeConfigBean()));
        inited = true;
    }

    /** Hands the postbe config that ConfigManager loaded (config_postbe) to the started reporter. */
    public static synchronized void applyConfig(PostbeConfigBean config) {
        if (inited) {
            Postbe3.instance.setSetting(setting(config));
        }
    }

    private static PostbeSetting setting(PostbeConfigBean config) {
        return new PostbeSetting.Builder()
                .setDebug(RealMeFaceAuthManager.isDebug())
                .setAppName(SDK_NAME)
                .setAppVersion(SDK_VERSION)
                .setAppToken(appToken)
                .setPackageCount(config.getPackage_num())
                .setMaxWaitCount(config.getMax_cache_record())
                .setRetryCount(config.getRetry_times())
                .create();
    }

    public static void setPostbeBeginEvent(String tag) {
        synchronized (beginTimes) {
            beginTimes.put(tag, System.currentTimeMillis());
        }
    }

    public static void setPostbeBeginEvent(String tag, String functionId) {
        setPostbeBeginEvent(tag);
        sendPostbe(functionId);
    }

    public static void setPostbeEndEvent(String tag, String functionId) {
        setPostbeEndEvent(tag, functionId, null);
    }

    public static void setPostbeEndEvent(String tag, String functionId, HashMap<String, String> params) {
        Long begin;
        synchronized (beginTimes) {
            begin = beginTimes.remove(tag);
        }
        HashMap<String, String> values = params == null ? new HashMap<String, String>() : new HashMap<>(params);
        if (begin != null) {
            values.put("duration", String.valueOf(System.currentTimeMillis() - begin));
        }
        sendPostbe(functionId, values);
    }

    public static void sendPostbe(String functionId) {
        sendPostbe(functionId, null);
    }

    public static void sendPostbe(String functionId, HashMap<String, String> params) {
        if (!inited) {
            return;
        }
        PostbeData data = new PostbeData(functionId);
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                data.addCustoms(e.getKey(), e.getValue());
            }
        }
        Postbe3.instance.send(data);
    }

    public static void flush() {
        if (inited) {
            Postbe3.instance.flush();
        }
    }

    /** The id for the detection mode: 0 liveness, 1 police authentication, 2 1:1 comparison. */
    public static String getFunctionIdbyMode(int mode, String liveness, String authority, String oneToOne) {
        switch (mode) {
            case 0:
                return liveness;
            case 1:
                return authority;
            case 2:
                return oneToOne;
            default:
                return "";
        }
    }

    /** The begin/end tag of the mode's flow, as RealMeFaceAuthManager begins it. */
    public static String getEventTypeByMode(int mode) {
        return getFunctionIdbyMode(mode, "motion_verify", "auth_verify", "face_1_to_1");
    }

    /** Liveness step (x1010000 range): passed. */
    public static String getSuccessPostbeData(int mode) {
        return getFunctionIdbyMode(mode, "11010001", "12010001", "13010001");
    }

    /** Liveness step: the detector reported a failure. */
    public static String getFailedPostbeData(int mode) {
        return getFunctionIdbyMode(mode, "11010002", "12010002", "13010002");
    }

    /** Liveness step: the detection screen ended without a result (cancel or camera error). */
    public static String getDetectFailedPostbeData(int mode) {
        return getFunctionIdbyMode(mode, "11010003", "12010003", "13010003");
    }
}
