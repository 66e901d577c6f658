/*
 * Holds settings for event tracking. Its three counters start at 10, 10 and 1, and each keeps that
 * value until its setter is called.
 */
package com.selrelia.android.realmefaceauthsdk.bean.configbean;

/**
 * 埋点配置
 */
public class PostbeConfigBean {

    private int package_num = 10;
    private int max_cache_records = 10;
    private int retry_times = 1;

    public int getPackage_num() {
        return package_num;
    }

    public void setPackage_num(int package_num) {
        this.package_num = package_num;
    }

    public int getMax_cache_record() {
        return max_cache_records;
    }

    public void setMax_cache_record(int max_cache_records) {
        this.max_cache_records = max_cache_records;
    }

    public int getRetry_times() {
        return retry_times;
    }

    public void setRetry_times(int retry_times) {
        this.retry_times = retry_times;
    }
}
