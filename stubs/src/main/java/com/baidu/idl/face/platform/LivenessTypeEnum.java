// Stand-in for the Baidu face platform SDK (camera face liveness), which is not served here:
// the liveness actions the app's screens ask for.
package com.baidu.idl.face.platform;

public enum LivenessTypeEnum {
    Eye, Mouth, HeadLeftOrRight
}
