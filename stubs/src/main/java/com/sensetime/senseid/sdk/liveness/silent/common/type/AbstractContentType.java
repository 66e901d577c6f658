// Stand-in for the SenseTime SenseID silent-liveness SDK (closed AAR with a native library and a
// licence bound to the package), which can not be had here. Base of the contents it uploads.
package com.sensetime.senseid.sdk.liveness.silent.common.type;

public abstract class AbstractContentType {
}
