/*
 * Holds the timeout values and pic_size, which default to {10, 15, 30} and 100.
 */
package com.selrelia.android.realmefaceauthsdk.bean.configbean;

/**
 * 人脸1:1比对配置信息
 */
public class Face1To1ConfigBean {

    private int[] timeout = {10, 15, 30};
    private int pic_size = 100;

    /**
     * Returns the array itself, so writes into it change this bean.
     */
    public int[] getTimeout() {
        return timeout;
    }

    public void setTimeout(int[] timeout) {
        this.timeout = timeout;
    }

    public int getPic_size() {
        return pic_size;
    }

    public void setPic_size(int pic_size) {
        this.pic_size = pic_size;
    }
}
