/*
 * Request parameters for one-to-one face image comparison: two images with a type string for each,
 * source channel, device id and authorization signature image, all as strings.
 * BaseRequestBean.buildParamsMap turns the non-null fields, together with the inherited order
 * fields, into request parameters named after the fields. Unset images or types are therefore left
 * out of the parameters and the signature.
 */
package com.selrelia.android.realmefaceauthsdk.bean.requestbean;

/**
 * face 图片比对传入参数
 */

public class Face1To1ReqBean extends BaseRequestBean {
    /**
     * 第一张图片
     */
    private String image1;

    /**
     * 第一张图片的类型
     */
    private String image1_type;

    /**
     * 第二张图片
     */
    private String image2;
    /**
     * 第二张图片的类型
     */
    private String image2_type;


    /**
     * 来源渠道代码
     */
    private String source_channel;

    /**
     * 设备 id
     */
    private String imei;


    /**
     * 授权证书用户签名图片
     */
    private String authorization_info;

    /**
     * This runs after the base constructor has set order_date. source_channel starts as "1" and
     * can be replaced through setSource_channel; null drops it from the parameter map.
     */
    public Face1To1ReqBean() {
        // 默认渠道代码为 1
        setSource_channel("1");
    }

    public String getImage1() {
        return image1;
    }

    public void setImage1(String image1) {
        this.image1 = image1;
    }

    public String getImage1_type() {
        return image1_type;
    }

    public void setImage1_type(String image1_type) {
        this.image1_type = image1_type;
    }

    public String getImage2() {
        return image2;
    }

    public void setImage2(String image2) {
        this.image2 = image2;
    }

    public String getImage2_type() {
        return image2_type;
    }

    public void setImage2_type(String image2_type) {
        this.image2_type = image2_type;
    }

    public String getSource_channel() {
        return source_channel;
    }

    public void setSource_channel(String source_channel) {
        this.source_channel = source_channel;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getAuthorization_info() {
        return authorization_info;
    }

    public void setAuthorization_info(String authorization_info) {
        this.authorization_info = authorization_info;
    }
}
