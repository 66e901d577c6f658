/*
 * Request parameters for ID card verification: name, ID number, front and back card images, source
 * channel, device id, merchant background address and authorization signature image, all as
 * strings. Together with the inherited order fields, BaseRequestBean.buildParamsMap turns the
 * non-null fields into request parameters named after the fields.
 */
package com.selrelia.android.realmefaceauthsdk.bean.requestbean;

/**
 * 身份证认证传入参数
 */
public class IDcardVerifyReqBean extends BaseRequestBean {
    /**
     * 姓名
     */
    private String full_name;

    /**
     * 身份证号码
     */
    private String id_number;

    /**
     * 身份证正面照
     */
    private String id_front_pic;

    /**
     * 身份证反面照
     */
    private String id_negative_pic;

    /**
     * 来源渠道代码
     */
    private String source_channel;

    /**
     * 设备 id
     */
    private String imei;

    /**
     * 商户 logo 背景地址
     */
    private String mer_bg_url;
    /**
     * 授权证书用户签名图片
     */
    private String authorization_info;

    public String getFull_name() {
        return full_name;
    }

    public void setFull_name(String full_name) {
        this.full_name = full_name;
    }

    public String getId_number() {
        return id_number;
    }

    public void setId_number(String id_number) {
        this.id_number = id_number;
    }

    public String getId_front_pic() {
        return id_front_pic;
    }

    public void setId_front_pic(String id_front_pic) {
        this.id_front_pic = id_front_pic;
    }

    public String getId_negative_pic() {
        return id_negative_pic;
    }

    public void setId_negative_pic(String id_negative_pic) {
        this.id_negative_pic = id_negative_pic;
    }

    public String getSource_channel() {
        return source_channel;
    }

    /**
     * This class has no constructor that sets a default. source_channel stays null until this
     * setter is called, and while it is null it is absent from buildParamsMap and from the
     * signature.
     */
    public void setSource_channel(String source_channel) {
        this.source_channel = source_channel;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getMer_bg_url() {
        return mer_bg_url;
    }

    public void setMer_bg_url(String mer_bg_url) {
        this.mer_bg_url = mer_bg_url;
    }

    public String getAuthorization_info() {
        return authorization_info;
    }

    public void setAuthorization_info(String authorization_info) {
        this.authorization_info = authorization_info;
    }
}
