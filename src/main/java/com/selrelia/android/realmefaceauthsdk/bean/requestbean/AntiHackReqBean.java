/*
 * Request parameters for the anti-hack check: a video frame image and an authorization signature
 * image, as strings. It also carries the inherited order and signing fields, which
 * BaseRequestBean.buildParamsMap reads by reflection under these field names.
 */
package com.selrelia.android.realmefaceauthsdk.bean.requestbean;

/**
 * 防盗用检测传入的参数
 */
public class AntiHackReqBean extends BaseRequestBean {

    /**
     * 视频流帧图片
     */
    private String video_pic;

    /**
     * 授权证书用户签名图片
     */
    private String authorization_info;

    public String getVideo_pic() {
        return video_pic;
    }

    public void setVideo_pic(String video_pic) {
        this.video_pic = video_pic;
    }

    public String getAuthorization_info() {
        return authorization_info;
    }

    public void setAuthorization_info(String authorization_info) {
        this.authorization_info = authorization_info;
    }
}
