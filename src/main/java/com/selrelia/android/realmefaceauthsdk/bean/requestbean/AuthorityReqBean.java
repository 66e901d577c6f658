/*
 * Request parameters for face identity authentication: name, ID number, video frame image, source
 * channel, device id, merchant background address, authorization signature image and place
 * identifier, all as strings. BaseRequestBean.buildParamsMap reads these fields by reflection
 * together with the inherited order fields, so each field name becomes a parameter name. Any field
 * left null is omitted from that map, and so from the signature as well.
 */
package com.selrelia.android.realmefaceauthsdk.bean.requestbean;

/**
 * face 身份认证传入的参数
 */

public class AuthorityReqBean extends BaseRequestBean {
    /**
     * 姓名
     */
    private String full_name;

    /**
     * 身份证号码
     */
    private String id_number;

    /**
     * 视频流帧图片
     */
    private String video_pic;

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

    /**
     * 场地方标识
     */
    private String place_id;

    /**
     * The base constructor runs first and stamps order_date, then source_channel gets its default.
     * A later setSource_channel call replaces the default. Passing null removes the key from
     * buildParamsMap.
     */
    public AuthorityReqBean() {
        // 默认渠道代码为 1
        setSource_channel("1");
    }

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

    public String getVideo_pic() {
        return video_pic;
    }

    public void setVideo_pic(String video_pic) {
        this.video_pic = video_pic;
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

    public String getPlace_id() {
        return place_id;
    }

    public void setPlace_id(String place_id) {
        this.place_id = place_id;
    }
}
