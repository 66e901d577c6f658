/*
 * Holds one setting, pic_size, which stays 100 until it is set.
 */
package com.selrelia.android.realmefaceauthsdk.bean.configbean;

/**
 * 防盗用（活体照片）配置信息
 */
public class AntiHackConfigBean {

    private int pic_size = 100;

    public int getPic_size() {
        return pic_size;
    }

    public void setPic_size(int pic_size) {
        this.pic_size = pic_size;
    }
}
