/*
 * Extends BaseRespBean with the comparison's result code, order id and similarity, all as strings.
 */
package com.selrelia.android.realmefaceauthsdk.bean.responsebean;

/**
 * Answer of the 1:1 face comparison: resp_code "00" is a match, mp_ssim the similarity.
 */
public class Face1To1RespBean extends BaseRespBean {
    private String resp_code;
    private String order_id;
    /**
     * Kept as text; any numeric comparison must parse it first.
     */
    private String mp_ssim;

    public String getResp_code() {
        return resp_code;
    }

    public void setResp_code(String resp_code) {
        this.resp_code = resp_code;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getMp_ssim() {
        return mp_ssim;
    }

    public void setMp_ssim(String mp_ssim) {
        this.mp_ssim = mp_ssim;
    }
}
