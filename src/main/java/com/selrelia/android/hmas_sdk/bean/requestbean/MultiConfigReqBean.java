package com.selrelia.android.hmas_sdk.bean.requestbean;

import com.selrelia.droidbase_sdk.encrypt.EncryptUtil;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The body of one config request: the global filters, the configs asked for, a nonce, a timestamp
 * and a sign. build() computes the sign as the SHA-256 hex of
 * "nonce=N&timestamp=T" followed by "&key=value" for each global filter, sorted by key.
 */
public class MultiConfigReqBean {
    private Map<String, String> global_filter;
    private List<SingleConfigReqBean> data;
    private String nonce;
    private String timestamp;
    private String sign;

    public Map<String, String> getGlobal_filter() {
        return global_filter;
    }

    public void setGlobal_filter(Map<String, String> global_filter) {
        this.global_filter = global_filter;
    }

    public List<SingleConfigReqBean> getData() {
        return data;
    }

    public void setData(List<SingleConfigReqBean> data) {
        this.data = data;
    }

    public String getNonce() {
        return nonce;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getSign() {
        return sign;
    }

    public MultiConfigReqBean build() {
        StringBuilder sb = new StringBuilder("nonce=").append(nonce).append("&timestamp=").append(timestamp);
        if (global_filter != null) {
            for (Map.Entry<String, String> e : new TreeMap<>(global_filter).entrySet()) {
                sb.append('&').append(e.getKey()).append('=').append(e.getValue());
            }
        }
        sign = EncryptUtil.sha256(sb.toString());
        return this;
    }
}
