// Stand-in for the SenseTime SenseID silent-liveness SDK (closed AAR with a native library and a
// licence bound to the package), which can not be had here. The outcome of one online check.
package com.sensetime.senseid.sdk.liveness.silent.common.network;

import com.sensetime.senseid.sdk.liveness.silent.common.type.ResultCode;

import org.json.JSONObject;

import java.util.Map;

public class HttpResult {
    private final ResultCode resultCode;
    private final int httpStatusCode;
    private final JSONObject resultData;
    private final Map<String, String> headers;

    public HttpResult(ResultCode resultCode, int httpStatusCode, JSONObject resultData, Map<String, String> headers) {
        this.resultCode = resultCode;
        this.httpStatusCode = httpStatusCode;
        this.resultData = resultData;
        this.headers = headers;
    }

    public ResultCode getResultCode() {
        return resultCode;
    }

    public int getHttpStatusCode() {
        return httpStatusCode;
    }

    public JSONObject getResultData() {
        return resultData;
    }

    public String getHeaderField(String name) {
        return headers == null ? null : headers.get(name);
    }
}
