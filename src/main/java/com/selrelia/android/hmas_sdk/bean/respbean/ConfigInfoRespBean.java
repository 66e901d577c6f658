/*
 * Holds one config answer as four strings, all read and written through plain getters and setters.
 */
package com.selrelia.android.hmas_sdk.bean.respbean;

/**
 * One entry of the config server's answer; response_code "10000" means filter_result holds the
 * config.
 */
public class ConfigInfoRespBean {
    private String config_id;
    /**
     * A string, so the success check compares text, not a number.
     */
    private String response_code;
    /**
     * Meaningful only when response_code reports success; otherwise it may be absent.
     */
    private String filter_result;
    /**
     * Server text that goes with the code.
     */
    private String message;

    public String getConfig_id() {
        return config_id;
    }

    public void setConfig_id(String config_id) {
        this.config_id = config_id;
    }

    public String getResponse_code() {
        return response_code;
    }

    public void setResponse_code(String response_code) {
        this.response_code = response_code;
    }

    public String getFilter_result() {
        return filter_result;
    }

    public void setFilter_result(String filter_result) {
        this.filter_result = filter_result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
