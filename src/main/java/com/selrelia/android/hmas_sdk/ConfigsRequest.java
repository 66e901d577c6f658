/*
 * Runs one load of several configs for an app client. CACHE_PRIOR requires are answered from cache
 * first, then one POST carries every require, and the response is matched back to each require by
 * config id. A require whose entry has code 10000 gets the fetched content, which is also cached
 * unless the require is REMOTE_ONLY. Any other outcome falls back to the cache: no entry for its
 * id, an error code, an unparseable or empty body, or a failed request. cacheLoadedRequireList
 * records which requires were already answered from cache so they are not called back again, and
 * each branch of the network callback ends with onLoadedFinish.
 */
package com.selrelia.android.hmas_sdk;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.selrelia.android.hmas_sdk.bean.requestbean.MultiConfigReqBean;
import com.selrelia.android.hmas_sdk.bean.requestbean.SingleConfigReqBean;
import com.selrelia.android.hmas_sdk.bean.respbean.ConfigInfoRespBean;
import com.selrelia.android.hmas_sdk.network.NetworkCallback;
import com.selrelia.android.hmas_sdk.network.RequestBuilder;
import com.selrelia.android.hmas_sdk.utils.ConstantUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

class ConfigsRequest {
    /**
     * Rebuilt in each startLoadingConfig call and read by the callbacks. It exists before any
     * callback runs because it is assigned before the request is posted.
     */
    private List<ConfigRequire> cacheLoadedRequireList;

    void startLoadingConfig(String appClient, List<ConfigRequire> configRequireList, int timeout, ConfigLoader.OnLoadingStatusListener stateListener) {
        // onStartLoading fires even when the list turns out to be empty, so a listener sees start
        // and then finish in that case.
        if (stateListener != null) {
            stateListener.onStartLoading();
            Log.i("hmas_config_sdk_log", "loading configs started");
        }
        if (configRequireList == null || configRequireList.size() == 0) {
            Log.w("hmas_config_sdk_log", "configRequireList can't be empty");
            if (stateListener != null) {
                stateListener.onLoadedFinish();
            }
            return;
        }
        cacheLoadedRequireList = new ArrayList<>();
        List<SingleConfigReqBean> configInfoList = new ArrayList<>();

        //遍历configlist
        for (ConfigRequire configRequire : configRequireList) {
            if (configRequire == null) {
                Log.w("hmas_config_sdk_log", "configRequire obj can't be null");
                continue;
            }
            //先从缓存中获取，判断loadType
            if (loadConfigFromCache(configRequire)) {
                // Preloaded requires are still included in the request, so the response refreshes
                // their cache without calling their listener a second time.
                cacheLoadedRequireList.add(configRequire); //只有从缓存提前加载的请求才会加入
            }

            SingleConfigReqBean reqBean = new SingleConfigReqBean();
            reqBean.setApp_name(appClient);
            reqBean.setConfig_id(configRequire.getConfigId());
            // Each entry carries only the require's extra filters, sorted by key; the global
            // filters are sent once for the whole request.
            reqBean.setFilter_info(JSON.toJSONString(configRequire.getExtFilterOrderMap()));
            configInfoList.add(reqBean);
        }

        //构建请求bean，调用post
        requestMultiConfig(configRequireList, buildMutiReqBean(appClient, configInfoList), timeout, stateListener);
    }

    private boolean loadConfigFromCache(ConfigRequire configRequire) {
        // Only CACHE_PRIOR triggers a preload. Returns true when a non-empty cached string exists
        // and either the listener took it or there is no listener. A parse or listener exception
        // returns false, so the require is called back again after the response.
        if (configRequire.getLoadingType() == ConfigRequire.CACHE_PRIOR) {
            String configContent = configRequire.getConfigFromCache(ConfigManager.getContext());
            if (!TextUtils.isEmpty(configContent)) {
                ConfigRequire.OnConfigLoadedListener loadedListener = configRequire.getLoadedListener();
                if (loadedListener != null) {
                    try {
                        loadedListener.onConfigLoaded(configRequire.parseJsonToObj(configContent));
                    } catch (Exception e) {
                        e.printStackTrace();
                        return false;
                    }
                    Log.i("hmas_config_sdk_log", configRequire.getConfigId() + "loaded from cache before request");
                    return true;
                }
                return true;
            }
        }
        return false;
    }


    private MultiConfigReqBean buildMutiReqBean(String appClient, List<SingleConfigReqBean> configInfoList) {
        MultiConfigReqBean reqBean = new MultiConfigReqBean();
        // Each request gets a new nonce and a millisecond timestamp; build() runs after all fields
        // are set.
        reqBean.setGlobal_filter(ConfigManager.getInstance(appClient).getGlobalFilterDomainMap());
        reqBean.setData(configInfoList);
        reqBean.setNonce(UUID.randomUUID().toString());
        reqBean.setTimestamp(System.currentTimeMillis() + "");
        reqBean.build();
        return reqBean;
    }

    private void requestMultiConfig(final List<ConfigRequire> configRequireList, MultiConfigReqBean reqBean,
                                    int timeout, final ConfigLoader.OnLoadingStatusListener stateListener) {

        //创建http请求
        RequestBuilder.getBuilder(timeout, ConfigManager.isAppDebug()).setBaseReqBean(reqBean).setUrl(ConstantUtil.
                getMultiConfigUrl(ConfigManager.isAppDebug())).setNetWorkCallback(

                new NetworkCallback() {
                    @Override
                    public void onSuccess(String configStr) {
                        //1.解析返回的configstr，解析失败则加载缓存
                        if (!TextUtils.isEmpty(configStr)) {
                            List<ConfigInfoRespBean> configInfoList;
                            try {
                                // A body that is not a JSON array of response entries lands in the
                                // catch and falls back to the cache for every require.
                                configInfoList = JSONObject.parseArray(configStr, ConfigInfoRespBean.class);
                            } catch (Exception e) {
                                loadMultiConfigFromCache(configRequireList);
                                if (stateListener != null) {
                                    stateListener.onLoadedFinish();
                                }
                                Log.e("hmas_config_sdk_log", "cast json array to list is failed");
                                e.printStackTrace();
                                return;
                            }
                            if (configInfoList == null || configInfoList.size() == 0) {
                                loadMultiConfigFromCache(configRequireList);
                                if (stateListener != null) {
                                    stateListener.onLoadedFinish();
                                }
                                Log.w("hmas_config_sdk_log", "response list is empty");
                                return;
                            }
                            // Each require is looked up in the response list; requires without a
                            // listener still have their content cached.
                            for (ConfigRequire configRequire : configRequireList) {
                                if (configRequire == null) {
                                    Log.w("hmas_config_sdk_log", "configRequire obj can't be null");
                                    continue;
                                }
                                //2.检索configinfolist，遍历数据
                                loadRespConfig(configRequire, configInfoList);
                            }
                            if (stateListener != null) {
                                stateListener.onLoadedFinish();
                            }
                            return;
                        }
                        loadMultiConfigFromCache(configRequireList);
                        if (stateListener != null) {
                            stateListener.onLoadedFinish();
                        }
                        Log.w("hmas_config_sdk_log", "response string is empty");
                    }

                    @Override
                    public void onFail(String respMsg) {
                        loadMultiConfigFromCache(configRequireList);
                        if (stateListener != null) {
                            stateListener.onLoadedFinish();
                        }
                    }
                }
        ).post();
    }

    private void loadRespConfig(ConfigRequire configRequire, List<ConfigInfoRespBean> configInfoList) {
        String configName = configRequire.getConfigId();
        boolean hasConfigRequireInfo = false;
        for (ConfigInfoRespBean configRespInfo : configInfoList) {
            if (configRespInfo == null) {
                continue;
            }
            // Matched by config id only, and only the first matching entry is used.
            if (configName.equals(configRespInfo.getConfig_id())) {
                hasConfigRequireInfo = true;
                //ResponseCode 为 10000 成功提取配置
                if ("10000".equals(configRespInfo.getResponse_code())) {
                    loadSingleConfig(configRequire, configRespInfo.getFilter_result());
                    Log.w("hmas_config_sdk_log", configName + " load from server success");
                } else {//如果当前的获取配置加载失败则加载缓存中的数据
                    loadSingleConfigFromCache(configRequire);
                    Log.w("hmas_config_sdk_log", configName + " failed reason " + configRespInfo.getMessage());
                }
                // Removing the matched entry shortens the scan for later requires; the break right
                // after it stops the loop from iterating a list it has just changed.
                configInfoList.remove(configRespInfo);  //删除解析对象，达到遍历的作用
                break;
            }
        }

        // No entry for this id, for example a config not set up on the server, is handled like an
        // error code: cached content or null.
        if (!hasConfigRequireInfo) {//资源配置未提取到信息，可能是资源未配置，若是未配置或者确实提前加载则会被忽略
            loadSingleConfigFromCache(configRequire);
        }
    }

    private void loadSingleConfig(ConfigRequire configRequire, String configContent) {
        // REMOTE_ONLY content is passed to the listener but never written to the cache.
        if (configRequire.getLoadingType() != ConfigRequire.REMOTE_ONLY) {
            configRequire.saveToCache(ConfigManager.getContext(), configContent);
        }
        // The cache is updated first even for preloaded requires, so the next CACHE_PRIOR run sees
        // the new content; only the callback is skipped.
        if (!cacheLoadedRequireList.contains(configRequire)) { //如果未使用缓存提前加载，则加载配置
            ConfigRequire.OnConfigLoadedListener loadedListener = configRequire.getLoadedListener();
            if (loadedListener != null) {
                try {
                    loadedListener.onConfigLoaded(configRequire.parseJsonToObj(configContent));
                } catch (Exception e) {
                    // A parse failure reports null rather than leaving the listener uncalled.
                    loadedListener.onConfigLoaded(null);
                    Log.w("hmas_config_sdk_log", configRequire.getConfigId() + " parse to obj failed");
                    e.printStackTrace();
                }
            }
        }

    }

    private void loadMultiConfigFromCache(List<ConfigRequire> configRequireList) {
        for (ConfigRequire configRequire : configRequireList) {
            if (configRequire == null) {
                continue;
            }
            loadSingleConfigFromCache(configRequire);
        }
    }

    private void loadSingleConfigFromCache(ConfigRequire configRequire) {
        // For a require that was not preloaded and has a listener: REMOTE_ONLY or an empty cache
        // gives null, a parseable cached string gives the entity, and a parse failure gives null.
        // Each such require gets one callback from this method.
        if (!cacheLoadedRequireList.contains(configRequire)) {//缓存数据未提前加载时才回调，远程加载则回调null

            ConfigRequire.OnConfigLoadedListener loadedListener = configRequire.getLoadedListener();
            if (loadedListener != null) {
                if (configRequire.getLoadingType() != ConfigRequire.REMOTE_ONLY) {
                    String configContent = configRequire.getConfigFromCache(ConfigManager.getContext());
                    if (!TextUtils.isEmpty(configContent)) {
                        try {
                            loadedListener.onConfigLoaded(configRequire.parseJsonToObj(configContent));
                            Log.i("hmas_config_sdk_log", configRequire.getConfigId() + " loaded from cache after request");
                        } catch (Exception e) {
                            loadedListener.onConfigLoaded(null);
                            Log.w("hmas_config_sdk_log", configRequire.getConfigId() + " parse to obj failed");
                            e.printStackTrace();
                        }
                        return;
                    }
                }
                loadedListener.onConfigLoaded(null);
            }
        }
    }
}
