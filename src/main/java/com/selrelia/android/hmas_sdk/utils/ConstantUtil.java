/*
 * Holds shared constants and builds the multi-config endpoint. The debug flag picks the test or
 * release base address, the fixed path is appended, and the joined string goes through
 * ServerUrl.resolve.
 */
package com.selrelia.android.hmas_sdk.utils;

import com.selrelia.droidbase_sdk.url.ServerUrl;

public class ConstantUtil {

    public static final String REQUEST_SUCCESS_CODE = "10000";

    public static final String LOG_TAG = "hmas_config_sdk_log";

    /**
     * Package-private, so only classes in utils, such as SharePreUtil, name this preferences file.
     */
    static final String CACHE_FILE_NAME = "hmas_cofig_cache";

    public static String getMultiConfigUrl(boolean isDebug) {
        String BASE_URL;
        if (!isDebug) {
            BASE_URL = "https://config.example/";    //Release环境
        } else {
            //测试环境
            BASE_URL = "https://config-test.example/";
        }
        String SUB_MULTI_CONF_URL = "api/v1/multitask_config";
        return ServerUrl.resolve(BASE_URL + SUB_MULTI_CONF_URL);
    }

}
