/*
 * Collects ConfigRequire objects for one app client through Builder, then hands them to a new
 * ConfigsRequest when execute runs. Builder drops invalid requires, lets a later require replace
 * an earlier one with the same config id, and clamps the timeout. Each execute call creates its
 * own ConfigsRequest, so per-run state is not shared between runs.
 */
package com.selrelia.android.hmas_sdk;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ConfigLoader {
    private final String mAppClient;
    private final List<ConfigRequire> mConfigRequires;
    private int timeout;

    private ConfigLoader(String appClient, List<ConfigRequire> configRequireList, int timeout) {
        mAppClient = appClient;
        mConfigRequires = configRequireList;
        this.timeout = timeout;
    }

    void execute(OnLoadingStatusListener loadingStatusListener) {
        ConfigsRequest configsImpls = new ConfigsRequest();
        configsImpls.startLoadingConfig(mAppClient, mConfigRequires, timeout, loadingStatusListener);
    }

    static class Builder {
        private String mAppClient;
        private List<ConfigRequire> mConfigRequires = new ArrayList<>();
        private int timeout;

        /**
         * Rejects a null require, an empty config id or a null entity class with a warning and
         * leaves the list unchanged. The app client is copied onto the require at add time, so
         * setAppClient must be called before any require is added.
         */
        Builder addConfigRequire(ConfigRequire configRequire) {
            if (configRequire == null) {
                Log.w("hmas_config_sdk_log", "configRequire can't be null");
                return this;
            }
            if (TextUtils.isEmpty(configRequire.getConfigId())) {
                Log.w("hmas_config_sdk_log", "config id can't be empty");
                return this;
            }
            if (configRequire.getEntityClass() == null) {
                Log.w("hmas_config_sdk_log", "entity class type can't be null");
                return this;
            }
            // a later require with the same config id replaces the earlier one
            for (ConfigRequire orgConfigRequire : mConfigRequires) {
                if (orgConfigRequire.getConfigId().equals(configRequire.getConfigId())) {
                    mConfigRequires.remove(orgConfigRequire);
                    break;
                }
            }
            configRequire.setAppClient(mAppClient);
            mConfigRequires.add(configRequire);
            return this;
        }

        Builder setAppClient(String appClient) {
            mAppClient = appClient;
            return this;
        }

        Builder setTimeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        ConfigLoader create() {
            // Out-of-range timeouts fall back to 30: 0 or 90 become 30, while 45 is kept.
            if (timeout <= 0 || timeout > 60) {
                timeout = 30;
            }
            return new ConfigLoader(mAppClient, mConfigRequires, timeout);
        }
    }

    public interface OnLoadingStatusListener {
        void onStartLoading();

        void onLoadedFinish();
    }
}
