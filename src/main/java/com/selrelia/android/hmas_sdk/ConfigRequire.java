/*
 * Describes one config to load: its id, the entity class to parse into, a load mode, extra filter
 * domains and an optional listener. It turns cached or fetched JSON into the entity. It reads,
 * writes and deletes the cached string through SharePreUtil under a key built from the app client,
 * the config id and the combined global and extra filters. The app client is set by
 * ConfigLoader.Builder or ConfigManager, and it must be set before any cache access because
 * building the key goes through ConfigManager.getInstance.
 */
package com.selrelia.android.hmas_sdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.selrelia.android.hmas_sdk.utils.SharePreUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 *
 * @param <T> 配置实体反序列化类
 */
public class ConfigRequire<T> {
    /**
     * 默认情况，返回请求配置，失败则提取本地缓存
     */
    public static final int DEFAULT = 0;
    /**
     * 优先加载缓存
     */
    public static final int CACHE_PRIOR = 1;
    /**
     * 只从远程加载
     */
    public static final int REMOTE_ONLY = 2;

    private String appClient;
    private Map<String, FilterDomain> extraFilterMap;
    private String mConfigId;
    private Class<T> entityClass;
    private int loadType;
    private OnConfigLoadedListener mLoadedListener;
    private String cacheKey;

    /**
     *
     * @param configId 唯一需要设置的配置文件的id
     * @param resultClass 需要提取对象的反序列化class类
     */
    public ConfigRequire(String configId, Class<T> resultClass) {
        this(configId, resultClass, DEFAULT);
    }

    /**
     * @param configId 唯一需要设置的配置文件的id
     * @param resultClass 需要提取对象的反序列化class类
     * @param loadType 加载的配置类型@see ConfigRequire.DEFAULT @see ConfigRequire.CACHE_PRIOR @see ConfigRequire.REMOTE_ONLY
     */
    public ConfigRequire(String configId, Class<T> resultClass, int loadType) {
        mConfigId = configId;
        // An unknown mode, for example 5, becomes DEFAULT.
        if (loadType != DEFAULT && loadType != REMOTE_ONLY && loadType != CACHE_PRIOR) {
            loadType = DEFAULT;
            Log.w("hmas_config_sdk_log", "mLoadType params is invalid");
        }
        this.loadType = loadType;
        this.entityClass = resultClass;
        extraFilterMap = new HashMap<>();   //额外的过滤类字段可以通过 addExtraDomain()方法添加
    }

    /**
     *
     * @return 获取配置id
     */
    public String getConfigId() {
        // A null or empty id is reported as the empty string, which Builder.addConfigRequire
        // rejects.
        if (!TextUtils.isEmpty(mConfigId)) {
            return mConfigId;
        }
        return "";
    }

    void setAppClient(String appClient) {
        this.appClient = appClient;
    }

    public int getLoadType() {
        return loadType;
    }

    /**
     * 设置此配置加载类别 @see ConfigRequire.DEFAULT @see ConfigRequire.CACHE_PRIOR @see ConfigRequire.REMOTE_ONLY
     * @param loadType
     */
    public void setLoadType(int loadType) {
        this.loadType = loadType;
    }

    /**
     * 添加当前对象的执行附加过滤类
     * @param extFilterDomain 过滤类
     * @return ConfigRequire
     */
    public ConfigRequire addExtraDomain(FilterDomain extFilterDomain) {
        if (extFilterDomain == null) {
            return this;
        }

        if (extraFilterMap == null) {
            extraFilterMap = new HashMap<>();
        }
        // A domain with the same filter key replaces the earlier one.
        extraFilterMap.put(extFilterDomain.getFilterKey(), extFilterDomain);
        return this;
    }


    /**
     *
     * @return 经过排序的附加的过滤类map
     */
    Map<String, String> getExtFilterOrderMap() {
        // Sorted by filter key and includes TYPE_CACHE_IGNORE domains. ConfigsRequest sends this
        // as filter_info, so each entry carries only this require's extra filters.
        Map<String, String> orderKeyMap = new TreeMap<>();

        Set<String> keySet = extraFilterMap.keySet();
        for (String key : keySet) {
            orderKeyMap.put(key, extraFilterMap.get(key).getFilterValue());
        }

        return orderKeyMap;
    }

    int getLoadingType() {
        return loadType;
    }

    Class<T> getEntityClass() {
        return entityClass;
    }

    public void setOnLoadedListener(OnConfigLoadedListener loadedListener) {
        mLoadedListener = loadedListener;
    }

    OnConfigLoadedListener getLoadedListener() {
        return mLoadedListener;
    }

    /**
     *
     * @param configContent 待序列化的配置
     * @return 反序列化后的对象
     */
    T parseJsonToObj(String configContent) {
        if (!TextUtils.isEmpty(configContent)) {
            // String targets get the raw text without JSON parsing. Other classes go through
            // fastjson, whose exceptions reach the caller, and each caller in ConfigsRequest and
            // ConfigManager catches them.
            if (entityClass == String.class) {
                return (T) configContent;
            }
            return JSON.parseObject(configContent, entityClass);
        }
        return null;
    }

    /**
     * 根据 configid + 过滤器字段 + appclient作为唯一确认保存字符串缓存
     *
     * @param context    上下文
     * @param configContent 待存储的字符串
     */
    void saveToCache(Context context, String configContent) {
        SharePreUtil.saveConfigToSp(context, buildCacheKey(), configContent);
    }

    /**
     *
     * @param context 上下文
     * @return 上下文对应的存储字符串
     */
    String getConfigFromCache(Context context) {
        return SharePreUtil.getConfigfromSp(context, buildCacheKey());
    }

    /**
     * 恢复默认配置，删除持久化缓存
     *
     * @param context 删除缓存字符串
     */
    void deleteFromCache(Context context) {
        SharePreUtil.deleteConfigfromSp(context, buildCacheKey());
    }

    /**
     *
     * @return 构建本地存储的缓存 key
     */
    private String buildCacheKey() {
        // The key is built once and then reused, so filters added or changed after the first cache
        // access do not change where this require reads or writes.
        if (TextUtils.isEmpty(cacheKey)) {
            // getInstance throws InvalidParameterException when appClient is empty, and creates a
            // manager with no filters if none exists yet.
            Map<String, FilterDomain> allFilterMap = new HashMap<>(ConfigManager.getInstance(appClient).getGlobalFilterDomains());
            // Extra filters are added after the globals, so an extra domain overrides a global one
            // with the same key.
            allFilterMap.putAll(extraFilterMap);
            Set<String> keySet = allFilterMap.keySet();
            Map<String, String> cacheFilterMap = new TreeMap<>();
            for (String filterKey : keySet) {
                if (allFilterMap.get(filterKey).getFilterType() != FilterDomain.TYPE_CACHE_IGNORE) {
                    cacheFilterMap.put(filterKey, allFilterMap.get(filterKey).getFilterValue());
                }
            }
            // Example: global city=a, extra ver=2 marked TYPE_CACHE_IGNORE, app client app and
            // config id c1 give {"city":"a"}appc1. The TreeMap keeps the JSON order stable
            // whatever order the filters were added in.
            cacheKey =  JSON.toJSONString(cacheFilterMap) + appClient + getConfigId();
            return cacheKey;
        }
        return cacheKey;
    }

    public interface OnConfigLoadedListener <T> {
        void onConfigLoaded(T config);
    }
}
