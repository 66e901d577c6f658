// Stand-in for the SenseTime SenseID silent-liveness SDK (closed AAR with a native library and a
// licence bound to the package), which can not be had here. Its client of the SenseTime liveness and anti-hack service. That service is not reachable from
// here, so every check ends in STID_E_SERVER_ACCESS.
package com.sensetime.senseid.sdk.liveness.silent.common.network;

import com.sensetime.senseid.sdk.liveness.silent.common.type.AbstractContentType;
import com.sensetime.senseid.sdk.liveness.silent.common.type.ResultCode;

public class AbstractLivenessUtils {
    private volatile boolean cancelled;

    public void cancel() {
        cancelled = true;
    }

    public void checkLivenessIdSync(HttpListener listener, String apiKey, String apiSecret, String networkType,
                                    String version, String json, AbstractContentType content) {
        finish(listener);
    }

    public void checkAntihackSync(HttpListener listener, String apiKey, String apiSecret, String networkType,
                                  String version, String json, AbstractContentType content) {
        finish(listener);
    }

    private void finish(HttpListener listener) {
        if (!cancelled && listener != null) {
            listener.onFinished(new HttpResult(ResultCode.STID_E_SERVER_ACCESS, -1, null, null));
        }
    }
}
