// Stand-in for the SenseTime SenseID silent-liveness SDK (closed AAR with a native library and a
// licence bound to the package), which can not be had here. Listener of its online checks.
package com.sensetime.senseid.sdk.liveness.silent.common.network;

public interface HttpListener {
    void onFinished(HttpResult httpResult);
}
