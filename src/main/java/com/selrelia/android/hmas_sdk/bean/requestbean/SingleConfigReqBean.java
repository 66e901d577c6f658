package com.selrelia.android.hmas_sdk.bean.requestbean;

/**
 * One config asked for: the app client, the config id and its extra filters as a JSON object.
 */
public class SingleConfigReqBean {
    private String app_name;
    private String config_id;
    private String filter_info;

    public String getApp_name() {
        return app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public String getConfig_id() {
        return config_id;
    }

    public void setConfig_id(String config_id) {
        this.config_id = config_id;
    }

    public String getFilter_info() {
        return filter_info;
    }

    public void setFilter_info(String filter_info) {
        this.filter_info = filter_info;
    }
}
