/*
 * Holds one filter as key, value and type, created only through obtain, for use as a ConfigManager
 * global filter or a ConfigRequire extra filter. The key and value are sent with requests, and the
 * type decides whether the pair also goes into the local cache key.
 */
package com.selrelia.android.hmas_sdk;

import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class FilterDomain {
    /**
     * 默认情况
     */
    public static final int TYPE_COMMON = 0;
    /**
     * 忽略缓存字段
     */
    public static final int TYPE_CACHE_IGNORE = 1;

    private String mFilterKey;
    private String mFilterValue;
    /**
     * TYPE_CACHE_IGNORE keeps the pair out of ConfigRequire's cache key while it is still sent to
     * the server.
     */
    private int mFilterType;


    private FilterDomain(String filterKey, String filterValue, int filterType) {
        mFilterKey = filterKey;
        mFilterValue = filterValue;
        mFilterType = filterType;
    }

    /**
     *  获取常规通用类型的filter domain
     * @param filterKey key
     * @param filterValue value
     * @return domain obj
     */
    public static FilterDomain obtain(String filterKey, String filterValue) {
        return obtain(filterKey, filterValue, TYPE_COMMON);
    }

    /**
     *  获取filter domain
     * @param filterKey key
     * @param filterValue value
     * @param filterType type
     * @return domain obj
     * @see FilterDomain#TYPE_COMMON
     * @see FilterDomain#TYPE_CACHE_IGNORE
     */
    public static FilterDomain obtain(String filterKey, String filterValue, int filterType) {
        // An empty key or value returns null, and callers that add it only log a warning; an
        // unknown type such as 7 becomes TYPE_COMMON.
        if (TextUtils.isEmpty(filterKey) || TextUtils.isEmpty(filterValue)) {
            Log.w("hmas_config_sdk_log", "filter key or value can't be empty");
            return null;
        }

        if (filterType != TYPE_COMMON && filterType != TYPE_CACHE_IGNORE) {
            filterType = TYPE_COMMON;
            Log.w("hmas_config_sdk_log", "mFilterType params is invalid");
        }
        return new FilterDomain(filterKey, filterValue, filterType);
    }

    /**
     *
     * @return map类型 domain
     */
    Map<String, String> getFilterDomainMap() {
        // A new single-entry map; for example, key city and value a give {city=a}.
        Map<String, String> filterDomainMap = new HashMap<>();
        filterDomainMap.put(mFilterKey, mFilterValue);
        return filterDomainMap;
    }

    String getFilterKey() {
        return mFilterKey;
    }

    String getFilterValue() {
        return mFilterValue;
    }

    /**
     *
     * @return @see  FilterDomain.TYPE_COMMON @see FilterDomain.TYPE_CACHE_IGNORE
     */
    int getFilterType() {
        return mFilterType;
    }
}
