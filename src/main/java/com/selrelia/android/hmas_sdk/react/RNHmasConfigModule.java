/*
 * Exposes config fetching to JavaScript and forwards each call to the ConfigManager instance for
 * the given appClient. JS sends plain maps holding configId, loadType and an optional
 * filterDomains list, and parseFromReadableMap turns each map into a ConfigRequire task. Results
 * come back either through a callback or as device events. For a batch, JS gets one
 * executeWithRequires event per config, carrying configId and configData, and then a single
 * onFinished event with no payload.
 */
package com.selrelia.android.hmas_sdk.react;

import android.util.Log;

import com.selrelia.android.hmas_sdk.ConfigLoader;
import com.selrelia.android.hmas_sdk.ConfigManager;
import com.selrelia.android.hmas_sdk.ConfigRequire;
import com.selrelia.android.hmas_sdk.FilterDomain;
import com.selrelia.android.hmas_sdk.utils.ConstantUtil;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

public class RNHmasConfigModule extends ReactContextBaseJavaModule {

    /**
     * Kept so the module can reach the JS event emitter, which sends every event this module
     * produces.
     */
    private ReactApplicationContext reactContext;

    /**
     * Keys read from each config map sent by JS. The three domain keys below are shared by global
     * filters and by each config's filterDomains entries.
     */
    private static final String CONFIG_REQ_ID_KEY = "configId";
    private static final String CONFIG_LOAD_YYPE_KEY = "loadType";
    private static final String CONFIG_FILTER_KEY = "filterDomains";
    private static final String DOMAIN_MAP_KEY = "domainKey";
    private static final String DOMAIN_MAP_VALUE = "domainValue";
    private static final String DOMAIN_MAP_TYPE = "domainType";



    /**
     * Event names JS must subscribe to. The first carries one config result and the second marks
     * the end of a batch.
     */
    private static final String CONFIG_CONTENT_CHANNEL = "executeWithRequires";
    private static final String CONFIG_LOAD_FINISH = "onFinished";



    public RNHmasConfigModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    @Override
    public String getName() {
        return "RNHmasConfigModule";
    }

    /**
     * 添加全局过滤参数
     *
     * @param globalDoamin 过滤参数<遵循自定义数据协议>
     * @param appClient 业务系统对接应用标识,系统唯一
     *
     */
    @ReactMethod
    public void addGlobalDomain(ReadableMap globalDoamin,String appClient){
        // All three keys are read unconditionally. They become a FilterDomain added to the
        // appClient's global filters, not to a single config.
        String domainName = globalDoamin.getString(DOMAIN_MAP_KEY);
        String domainValue = globalDoamin.getString(DOMAIN_MAP_VALUE);
        int domainType = globalDoamin.getInt(DOMAIN_MAP_TYPE);

        ConfigManager.getInstance(appClient).addGlobalFilterDomain(FilterDomain.obtain(
                domainName,domainValue,domainType));
    }



    @ReactMethod
    public void  sycFetchConfig(String appClient ,ReadableMap infoMap,Callback callback) {
        // Runs the fetch during the bridge call and hands the returned string straight to the
        // callback. A null map reaches ConfigManager as a null task.
        callback.invoke(ConfigManager.getInstance(appClient)
                .sycFetchConfig(parseFromReadableMap(infoMap)));
    }

    @ReactMethod
    public void  sycFetchConfigs(String appClient ,ReadableArray configInfoArray) {
        //循环组装拉取config
        for (int configIndex = 0; configIndex < configInfoArray.size(); configIndex++) {
            ReadableMap configMap = configInfoArray.getMap(configIndex);
            WritableMap resultData = Arguments.createMap();
            resultData.putString("configId", configMap.getString(CONFIG_REQ_ID_KEY));
            String configBean = ConfigManager.getInstance(appClient)
                    .sycFetchConfig(parseFromReadableMap(configMap));
            resultData.putString("configData", configBean);
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit(CONFIG_CONTENT_CHANNEL, resultData);
        }
        // Sent once after the loop, even for an empty array, so JS can tell that the batch is
        // complete.
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(CONFIG_LOAD_FINISH,null);
    }

    @SuppressWarnings("unchecked")
    @ReactMethod
    public void executeWithRequires(String appClient, int timeout, ReadableArray configInfoArray) {
        // Both guards log and return without emitting anything, so JS gets no onFinished event in
        // these cases.
        if (configInfoArray == null) {
            Log.w(ConstantUtil.LOG_TAG, "config array is null");
            return;
        }
        if (reactContext == null) {
            Log.w(ConstantUtil.LOG_TAG, "reactApplicationContext is null,plz initialize RNHmasConfigModule first!");
            return;
        }
        //组装要拉取的config信息
        ConfigRequire configRequireArray[] = buildConfigArray(configInfoArray);
        ConfigManager.getInstance(appClient).execute(timeout, new ConfigLoader.OnLoadingStatusListener() {
            @Override
            public void onStartLoading() {
            }

            // Emits onFinished with no payload. onStartLoading is empty, so JS gets no start
            // event.
            @Override
            public void onLoadedFinish() {
                //全部加载完成,通知RN
                reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                        .emit(CONFIG_LOAD_FINISH, null);
            }
        }, configRequireArray);
    }


    /**
     * 组装需要拉取的config
     */
    private ConfigRequire[] buildConfigArray(ReadableArray configInfoArray) {
        // The result has one slot per input entry. A slot stays null when parseFromReadableMap
        // returns null for that entry, so positions still line up with the JS array.
        ConfigRequire configRequireArray[] = new ConfigRequire[configInfoArray.size()];
        for (int index = 0; index < configInfoArray.size(); index++) {
            ReadableMap infoMap = configInfoArray.getMap(index);
            final ConfigRequire<String> configRequire = parseFromReadableMap(infoMap);
            if (configRequire != null) {
                configRequire.setOnLoadedListener(new ConfigRequire.OnConfigLoadedListener<String>() {
                    @Override
                    public void onConfigLoaded(String configBean) {
                        // Builds the same configId and configData payload that sycFetchConfigs
                        // emits, so JS can handle both paths with one handler.
                        String configName = configRequire.getConfigId();
                        WritableMap resultData = Arguments.createMap();
                        resultData.putString("configId", configName);
                        resultData.putString("configData", configBean);
                        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                                .emit(CONFIG_CONTENT_CHANNEL, resultData);
                    }
                });
                configRequireArray[index] = configRequire;
            }
        }
        return configRequireArray;
    }

    /**
     * 解析ReadableMap 构造拉取任务
     */
    private ConfigRequire<String> parseFromReadableMap(ReadableMap infoMap) {
        if (infoMap != null) {
            // loadType is passed as an int straight from the map, and ConfigRequire decides what
            // it means.
            final ConfigRequire<String> configRequire = new ConfigRequire<String>(
                    infoMap.getString(CONFIG_REQ_ID_KEY), String.class,
                    infoMap.getInt(CONFIG_LOAD_YYPE_KEY));
            ReadableArray filterArray = infoMap.getArray(CONFIG_FILTER_KEY);
            // A null or empty filterDomains list leaves the task with no extra filter domains. Two
            // entries, for example, add two FilterDomain objects in list order.
            if (filterArray != null && filterArray.size() != 0) {
                for (int index = 0; index < filterArray.size(); index++) {
                    ReadableMap filterMap = filterArray.getMap(index);
                    String domainName = filterMap.getString(DOMAIN_MAP_KEY);
                    String domainValue = filterMap.getString(DOMAIN_MAP_VALUE);
                    int domainType = filterMap.getInt(DOMAIN_MAP_TYPE);
                    configRequire.addExtraDomain(FilterDomain.obtain(domainName,
                            domainValue, domainType));
                }
            }
            return configRequire;
        }
        // A null map is logged and yields null, which callers either keep as an empty slot or pass
        // on to ConfigManager.
        Log.w(ConstantUtil.LOG_TAG, "config map is null");
        return null;
    }
}
