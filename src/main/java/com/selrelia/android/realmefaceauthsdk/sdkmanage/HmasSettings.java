/*
 * Sets up and runs the remote configuration download for the SDK. registeGlobalValue attaches
 * device and app attributes to the SDK's named ConfigManager instance, and getHmasConfig builds
 * the list of configurations the chosen certification mode needs, then executes the download on
 * that same instance. Building the list also installs a fresh AuthConfigurations in
 * RealMeFaceAuthManager, which each item's listener fills as its value arrives, replacing a null
 * value with a default. When loading finishes, the init event is closed, the SDK is marked
 * initialized and the caller's callback runs, with a loading dialog shown throughout for every
 * mode but 3.
 */
package com.selrelia.android.realmefaceauthsdk.sdkmanage;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.selrelia.android.hmas_sdk.ConfigLoader;
import com.selrelia.android.hmas_sdk.ConfigManager;
import com.selrelia.android.hmas_sdk.ConfigRequire;
import com.selrelia.android.hmas_sdk.FilterDomain;
import com.selrelia.android.realmefaceauthsdk.bean.configbean.AntiHackConfigBean;
import com.selrelia.android.realmefaceauthsdk.bean.configbean.Face1To1ConfigBean;
import com.selrelia.android.realmefaceauthsdk.bean.configbean.FaceCenterConfigBean;
import com.selrelia.android.realmefaceauthsdk.bean.configbean.IDcardConfigBean;
import com.selrelia.android.realmefaceauthsdk.bean.configbean.PostbeConfigBean;
import com.selrelia.android.realmefaceauthsdk.utils.PostbeUtils;
import com.selrelia.android.realmefaceauthsdk.utils.Tools;
import com.selrelia.android.realmefaceauthsdk.views.widget.DialogManager;
import com.selrelia.droidbase_sdk.AppInfoUtil;
import com.selrelia.droidbase_sdk.DeviceInfoUtil;
import com.selrelia.droidbase_sdk.HFUniqueDeviceId;
import com.selrelia.droidbase_sdk.NetworkUtil;
import com.selrelia.droidbase_sdk.SystemInfoUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 配制HMAS_SDK
 */
class HmasSettings {
    /**
     * 反欺诈配置项
     */
    private static final String ANTI_HACK_CONFIG_NAME = "config_anti_hack";

    /**
     * 1：1人脸对比配置项
     */
    private static final String FACE_1V1_CONFIG_NAME = "config_face_1v1";

    /**
     * 埋点配置项
     */
    private static final String POSTBE_CONFIG_NAME = "config_postbe";

    /**
     * 人脸融合配置项
     */
    private static final String FACE_CENTER_CONFIG_NAME = "config_face_center";

    /**
     * 身份证认证配置项
     */
    private static final String IDCARD_AUTH_CONFIG_NAME = "config_idcard_auth";

    /**
     * 网络超时设置
     */
    private static final String COMMON_TIMEOUT_CONFIG_NAME = "config_network_timeout";

    /**
     * 活体配置项
     */
    private static final String LIVING_CONFIG_NAME = "config_living";

    /**
     * 默认的网络超时
     */
    static final int DEFAULT_NETWORK_TIMEOUT = 30;

    /**
     * 注册hmas_sdk所必须的global_filter_domain
     */
    static void registeGlobalValue(Context context) {
        // Each filter is a name/value pair, and os_version turns the numeric version code into a
        // String by concatenation. The instance name matches the one used in getHmasConfig, so
        // both methods address the same named instance.
        ConfigManager.getInstance("realme_face_auth_sdk").addGlobalFilterDomain(FilterDomain.obtain("version", "1.1.0"))
                .addGlobalFilterDomain(FilterDomain.obtain("app_platform", "android"))
                .addGlobalFilterDomain(FilterDomain.obtain("phone_system_version", SystemInfoUtil.getVersion()))
                .addGlobalFilterDomain(FilterDomain.obtain("phone_brand", Build.BRAND))
                .addGlobalFilterDomain(FilterDomain.obtain("udid", HFUniqueDeviceId.bufferUniqueDeviceID(context)))
                .addGlobalFilterDomain(FilterDomain.obtain("os_version", SystemInfoUtil.getVersionCode() + ""))
                .addGlobalFilterDomain(FilterDomain.obtain("net_status", NetworkUtil.getNetworkType(context)))
                .addGlobalFilterDomain(FilterDomain.obtain("host_app_id", context.getPackageName()));
    }

    /**
     * 创建ConfigRequire[]
     * @param authMode 认证模式
     */
    private static ConfigRequire[] createFaceDetectConfigRequire(int authMode) {
        List<ConfigRequire> configRequireList = new ArrayList<>();

        // A new AuthConfigurations is registered before any load starts, so readers see default
        // beans rather than old values until each listener stores its result; every call replaces
        // the object from the previous call.
        final AuthConfigurations configurations = new AuthConfigurations();
        RealMeFaceAuthManager.setDetectConfigs(configurations);

        // All six requests and their listeners are built on every call, but only those added to
        // the list below are downloaded.
        ConfigRequire<AntiHackConfigBean> antiHackConfig = new ConfigRequire<>(ANTI_HACK_CONFIG_NAME, AntiHackConfigBean.class, 1);
        antiHackConfig.setOnLoadedListener(new ConfigRequire.OnConfigLoadedListener<AntiHackConfigBean>() {
            @Override
            public void onConfigLoaded(AntiHackConfigBean configBean) {
                // A null result is replaced with a default bean, so the stored field is never null
                // after this listener runs; the other listeners follow the same pattern.
                if (configBean == null) {
                    configBean = new AntiHackConfigBean();
                }

                configurations.setAntiHackConfigBean(configBean);
            }
        });

        ConfigRequire<Face1To1ConfigBean> face1To1Config = new ConfigRequire<>(FACE_1V1_CONFIG_NAME, Face1To1ConfigBean.class, 1);
        face1To1Config.setOnLoadedListener(new ConfigRequire.OnConfigLoadedListener<Face1To1ConfigBean>() {
            @Override
            public void onConfigLoaded(Face1To1ConfigBean face1To1ConfigBean) {
                if (face1To1ConfigBean == null) {
                    face1To1ConfigBean = new Face1To1ConfigBean();
                }

                configurations.setFace1To1ConfigBean(face1To1ConfigBean);
            }
        });

        ConfigRequire<PostbeConfigBean> postbeConfig = new ConfigRequire<>(POSTBE_CONFIG_NAME, PostbeConfigBean.class, 1);
        postbeConfig.setOnLoadedListener(new ConfigRequire.OnConfigLoadedListener<PostbeConfigBean>() {
            @Override
            public void onConfigLoaded(PostbeConfigBean postbeConfigBean) {
                if (postbeConfigBean == null) {
                    postbeConfigBean = new PostbeConfigBean();
                }

                configurations.setPostbeConfigBean(postbeConfigBean);
                // The postbe config is also pushed into PostbeUtils, so event reporting uses the
                // loaded settings and not just the stored bean.
                PostbeUtils.applyConfig(postbeConfigBean);
            }
        });

        ConfigRequire<FaceCenterConfigBean> faceCenterConfig = new ConfigRequire<>(FACE_CENTER_CONFIG_NAME, FaceCenterConfigBean.class, 1);
        faceCenterConfig.setOnLoadedListener(new ConfigRequire.OnConfigLoadedListener<FaceCenterConfigBean>() {
            @Override
            public void onConfigLoaded(FaceCenterConfigBean faceCenterConfigBean) {
                if (faceCenterConfigBean == null) {
                    faceCenterConfigBean = new FaceCenterConfigBean();
                }

                configurations.setFaceCenterConfigBean(faceCenterConfigBean);
            }
        });

        ConfigRequire<IDcardConfigBean> idcardAuthConfig = new ConfigRequire<>(IDCARD_AUTH_CONFIG_NAME, IDcardConfigBean.class, 1);
        idcardAuthConfig.setOnLoadedListener(new ConfigRequire.OnConfigLoadedListener<IDcardConfigBean>() {
            @Override
            public void onConfigLoaded(IDcardConfigBean idcardConfigBean) {
                if (idcardConfigBean == null) {
                    idcardConfigBean = new IDcardConfigBean();
                }

                configurations.setIdcardConfigBean(idcardConfigBean);
            }
        });

        ConfigRequire<Integer> commonNetWorkTimeout = new ConfigRequire<>(COMMON_TIMEOUT_CONFIG_NAME, Integer.class, 1);
        commonNetWorkTimeout.setOnLoadedListener(new ConfigRequire.OnConfigLoadedListener<Integer>() {
            @Override
            public void onConfigLoaded(Integer integer) {
                // Only values from 1 to 60 are kept: null, 0, -5 or 90 become 30, while 45 is
                // stored as 45.
                if (integer == null || integer <= 0 || integer > 60) {
                    integer = DEFAULT_NETWORK_TIMEOUT;
                }

                configurations.setNetworkTimoout(integer);
            }
        });

        // The postbe and timeout configs are requested for every mode; the switch adds the
        // mode-specific ones.
        configRequireList.add(postbeConfig);
        configRequireList.add(commonNetWorkTimeout);

        // Mode 0 adds anti-hack, 1 adds anti-hack and face-center, 2 adds anti-hack and 1:1
        // comparison, 3 adds only ID-card, and any other mode requests just the two common items;
        // for example mode 2 yields postbe, timeout, anti-hack, face1To1 in that order.
        switch (authMode) {
            case 0:
                configRequireList.add(antiHackConfig);
                break;

            case 1:
                configRequireList.add(antiHackConfig);
                configRequireList.add(faceCenterConfig);
                break;

            case 2:
                configRequireList.add(antiHackConfig);
                configRequireList.add(face1To1Config);
                break;

            case 3:
                configRequireList.add(idcardAuthConfig);
                break;

            default:
                break;
        }

        // An empty typed array lets toArray allocate a ConfigRequire array sized to the list.
        return configRequireList.toArray(new ConfigRequire[0]);
    }

    /**
     * 执行拉取配置项操作
     */
    static void getHmasConfig(final Activity activity, int certificationMode, final RealMeFaceAuthManager.InitConfigCallback callback) {
        // Opens the init_sdk event that onLoadedFinish closes with the same tag, so the two
        // bracket the whole download.
        PostbeUtils.setPostbeBeginEvent("init_sdk");

        // 模式3（身份证认证）不显示加载框
        if (certificationMode != 3) {
            // The dialog is shown here and dismissed later under the same mode test, keeping the
            // two paired.
            DialogManager.showDialog(activity);
        }

        // This call also replaces the configurations held by RealMeFaceAuthManager, so values from
        // an earlier run are not kept.
        ConfigRequire[] configRequiresArray = createFaceDetectConfigRequire(certificationMode);

        // Runs the download on the same named instance whose global filters registeGlobalValue
        // sets; the listener below reports completion.
        ConfigManager.getInstance("realme_face_auth_sdk").execute(15,
                new ConfigLoader.OnLoadingStatusListener() {
                    @Override
                    public void onStartLoading() {

                    }

                    /**
                     * 配置项下载完毕后回调
                     */
                    @Override
                    public void onLoadedFinish() {
                        //构造一个SDK初始化后的事件ID
                        HashMap<String, String> paramsMap = new HashMap<>();
                        // The end event carries the host app name, network type, MAC address and
                        // IMEI, each read through the activity.
                        paramsMap.put("host_app", AppInfoUtil.getAppName(activity));
                        paramsMap.put("network", NetworkUtil.getNetworkType(activity));
                        paramsMap.put("mac", DeviceInfoUtil.getMacAddress(activity));
                        paramsMap.put("imei", Tools.getImei(activity));

                        // The event is closed first, then the SDK is marked initialized, so the
                        // callback that follows already sees the initialized state; callback is
                        // used without a null check and must be non-null.
                        PostbeUtils.setPostbeEndEvent("init_sdk", "10000001", paramsMap);

                        //置SDK状态为已初始化
                        RealMeFaceAuthManager.setIsInitialized(true);

                        //通知用户SDK初始化完成
                        callback.onLoaded();

                        if (certificationMode != 3) {
                            // Dismissal comes after callback.onLoaded, so the dialog stays up
                            // while the callback runs.
                            DialogManager.dismiss();
                        }
                    }
                }, configRequiresArray);
    }
}
