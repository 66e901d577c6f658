// Stand-in for the Baidu face platform SDK (camera face liveness), which is not served here:
// the detection settings the app's screens set before a face check.
package com.baidu.idl.face.platform;

import java.util.ArrayList;
import java.util.List;

public class FaceConfig {
    List<LivenessTypeEnum> livenessTypeList = new ArrayList<LivenessTypeEnum>();
    boolean livenessRandom;
    float blurnessValue = 0.7f;
    float brightnessValue = 40f;
    int cropFaceValue = 400;
    int headPitchValue = 10;
    int headRollValue = 10;
    int headYawValue = 10;
    int minFaceSize = 200;
    float notFaceValue = 0.6f;
    float occlusionValue = 0.5f;
    boolean checkFaceQuality = true;
    int faceDecodeNumberOfThreads = 1;

    public void setLivenessTypeList(List<LivenessTypeEnum> list) {
        livenessTypeList = new ArrayList<LivenessTypeEnum>(list);
    }

    public void setLivenessRandom(boolean random) {
        livenessRandom = random;
    }

    public void setBlurnessValue(float value) {
        blurnessValue = value;
    }

    public void setBrightnessValue(float value) {
        brightnessValue = value;
    }

    public void setCropFaceValue(int value) {
        cropFaceValue = value;
    }

    public void setHeadPitchValue(int value) {
        headPitchValue = value;
    }

    public void setHeadRollValue(int value) {
        headRollValue = value;
    }

    public void setHeadYawValue(int value) {
        headYawValue = value;
    }

    public void setMinFaceSize(int value) {
        minFaceSize = value;
    }

    public void setNotFaceValue(float value) {
        notFaceValue = value;
    }

    public void setOcclusionValue(float value) {
        occlusionValue = value;
    }

    public void setCheckFaceQuality(boolean check) {
        checkFaceQuality = check;
    }

    public void setFaceDecodeNumberOfThreads(int threads) {
        faceDecodeNumberOfThreads = threads;
    }
}
