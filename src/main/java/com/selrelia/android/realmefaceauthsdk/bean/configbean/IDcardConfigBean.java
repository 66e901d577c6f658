/*
 * Holds ID-card settings with the same defaults as the face-center bean: two timeout arrays of
 * three values each and a pic_size of 100.
 */
package com.selrelia.android.realmefaceauthsdk.bean.configbean;

/**
 * 身份证配置信息
 */
public class IDcardConfigBean {

    private int[] query_timeout = {30,60,90};
    private int[] request_timeout =  {10,15,30};
    private int pic_size = 100;

    /**
     * The getters and setters pass the arrays by reference, so changing a returned array changes
     * the bean's settings.
     */
    public int[] getQuery_timeout() {
        return query_timeout;
    }

    public void setQuery_timeout(int[] query_timeout) {
        this.query_timeout = query_timeout;
    }

    public int[] getRequest_timeout() {
        return request_timeout;
    }

    public void setRequest_timeout(int[] request_timeout) {
        this.request_timeout = request_timeout;
    }

    public int getPic_size() {
        return pic_size;
    }

    public void setPic_size(int pic_size) {
        this.pic_size = pic_size;
    }
}
