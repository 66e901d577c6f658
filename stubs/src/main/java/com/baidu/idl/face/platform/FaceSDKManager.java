// Stand-in for the Baidu face platform SDK (camera face liveness), which is not served here:
// the process-wide holder of the face detection settings.
package com.baidu.idl.face.platform;

public class FaceSDKManager {
    private static final FaceSDKManager INSTANCE = new FaceSDKManager();
    private FaceConfig faceConfig = new FaceConfig();

    public static FaceSDKManager getInstance() {
        return INSTANCE;
    }

    public synchronized FaceConfig getFaceConfig() {
        return faceConfig;
    }

    public synchronized void setFaceConfig(FaceConfig config) {
        if (config != null) {
            faceConfig = config;
        }
    }
}
