/*
 * Keeps one ConfigManager per app client in a static map, plus a process-wide application context
 * and debug flag that init sets. Each manager holds global filter domains keyed by filter key and
 * is the entry point for loading. execute builds a ConfigLoader with the manager's app client and
 * timeout, and sycFetchConfig runs execute and then reads the cached string. init must run first,
 * because execute returns without loading while the context is null.
 */
package com.selrelia.android.hmas_sdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.security.InvalidParameterException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ConfigManager {
    private static Context appContext;
    private String appClient;
    /**
     * Shared by all callers; getInstance is synchronized, so two threads asking for a new app
     * client end up with one instance.
     */
    private static final Map<String, ConfigManager> managerMap = new HashMap<>();
    private Map<String, FilterDomain> globalFilterDomainsMap;
    private static boolean isAppDebug;

    /**
     * Keeps only the application context, so a passed Activity is not held; a null context leaves
     * the earlier values unchanged.
     */
    public static void init(Context context,boolean isAppDebug) {
        if (context == null) {
            return;
        }
        ConfigManager.appContext = context.getApplicationContext();
        ConfigManager.isAppDebug = isAppDebug;
    }

    private ConfigManager(String appClient) {
        this.appClient = appClient;
    }

    /**
     * 获取实例化对象
     * @param appClient app_client
     * @return 对应 app_client的configmanager实例
     */
    public static synchronized ConfigManager getInstance(String appClient) {
        if (TextUtils.isEmpty(appClient)) {
            throw new InvalidParameterException("appClient can't be empty");
        }
        if (managerMap.containsKey(appClient)) {
            return managerMap.get(appClient);
        }

        ConfigManager configManager = new ConfigManager(appClient);
        managerMap.put(appClient, configManager);
        return configManager;
    }

    /**
     *
     * @return application context
     */
    public static Context getContext(){
        return appContext;
    }


    /**
     *
     * @return 是否为debug模式
     */
    public static boolean isAppDebug(){
        return isAppDebug;
    }

    /**
     * 添加全局过滤器字段
     * @param filterDomain 添加一个 filterDomain
     * @return 当前的managerconfig
     */
    public synchronized ConfigManager addGlobalFilterDomain(FilterDomain filterDomain) {
        if (filterDomain == null) {
            Log.w("hmas_config_sdk_log", "filterDomain can't be null");
            return this;
        }
        if (globalFilterDomainsMap == null) {
            globalFilterDomainsMap = new HashMap<>();
        }

        // Keyed by filter key, so a domain with an existing key replaces the earlier one.
        // FilterDomain.obtain returns null for empty input, and that null lands in the warning
        // branch above.
        globalFilterDomainsMap.put(filterDomain.getFilterKey(), filterDomain);
        return this;
    }

    /**
     * 获取当前的所有全局过滤器字段的拷贝
     * @return 当前的所有全局过滤器字段的拷贝
     */
    public Map<String, FilterDomain> getGlobalFilterDomains() {
        // A new map holding the same FilterDomain objects; changes to the returned map do not
        // reach this manager.
        Map<String, FilterDomain> defaultGlobalFilter = new HashMap<>();

        if (globalFilterDomainsMap != null) {
            defaultGlobalFilter.putAll(globalFilterDomainsMap);
        }
        return defaultGlobalFilter;
    }

    /**
     * 获取全局过滤器字段
     * @return 获取所有的全局过滤器字段
     */
    Map<String, String> getGlobalFilterDomainMap() {
        Map<String, String> globalFilterMap = new HashMap<>();

        if (globalFilterDomainsMap == null || globalFilterDomainsMap.size() == 0) {
            return globalFilterMap;
        }

        Set<String> keySet = globalFilterDomainsMap.keySet();
        for (String key : keySet) {
            // Flattens each domain to key and value for the request's global_filter; cache keys
            // use getGlobalFilterDomains instead.
            globalFilterMap.put(key, globalFilterDomainsMap.get(key).getFilterValue());
        }

        return globalFilterMap;
    }

    /**
     * 建议使用 execute 异步获取配置项，同步获取将出现阻塞
     * @param configRequire 获取某一个配置的实体类配置项
     * @param <T> 目标配置项的反序列化实体类
     * @return 当前的 config 对象
     */
    public <T> T sycFetchConfig(ConfigRequire<T> configRequire) {
        if (configRequire == null) {
            return null;
        }
        // Overwrites the caller's listener, load type and app client on this require. The fetch
        // therefore delivers no callback, and a CACHE_PRIOR or REMOTE_ONLY setting is replaced by
        // DEFAULT.
        configRequire.setOnLoadedListener(null);
        configRequire.setLoadType(ConfigRequire.DEFAULT);
        configRequire.setAppClient(appClient);

        execute(configRequire);

        // Returns whatever is cached under the require's key once execute returns; an empty cache
        // or a parse exception gives null.
        String configStr = configRequire.getConfigFromCache(appContext);
        if (!TextUtils.isEmpty(configStr)) {
            T config = null;
            try {
                config = configRequire.parseJsonToObj(configStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return config;
        }
        return null;
    }

    /**
     * 异步获取配置项
     * @param configRequireArray 多个configRequire对应的配置项
     */
    public void execute(ConfigRequire... configRequireArray) {
        execute(30, null, configRequireArray);
    }

    public void execute(int timeout, ConfigRequire... configRequireArray) {
        execute(timeout, null, configRequireArray);
    }

    public void execute(ConfigLoader.OnLoadingStatusListener statusListener, ConfigRequire... configRequireArray) {
        execute(30, statusListener, configRequireArray);
    }

    public void execute(int timeout, ConfigLoader.OnLoadingStatusListener statusListener, ConfigRequire... configRequireArray) {
        if (appContext == null) {
            Log.w("hmas_config_sdk_log", "app context can't be null");
            return;
        }

        // Only a null array stops here. An empty array still builds a loader, and ConfigsRequest
        // then logs a warning and calls onLoadedFinish at once.
        if (configRequireArray == null) {
            Log.w("hmas_config_sdk_log", "configRequireArray can't be empty");
            return;
        }

        // setAppClient runs before addConfigRequire so that each require receives this manager's
        // app client; the overloads without a timeout pass 30.
        ConfigLoader.Builder builder = new ConfigLoader.Builder().setAppClient(appClient).setTimeout(timeout);

        for (ConfigRequire configRequire : configRequireArray) {
            if (configRequire != null) {
                builder.addConfigRequire(configRequire);
            }
        }
        builder.create().execute(statusListener);
    }

}
