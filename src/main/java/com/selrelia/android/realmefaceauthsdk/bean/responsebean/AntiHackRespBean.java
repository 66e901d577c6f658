/*
 * Adds an order id, a result code and a score, all as strings, to the fields of BaseRespBean.
 */
package com.selrelia.android.realmefaceauthsdk.bean.responsebean;

/**
 * Answer of the anti-hack check.
 */
public class AntiHackRespBean extends BaseRespBean {
    private String order_id;
    /**
     * Separate from the inherited return_code.
     */
    private String resp_code;
    /**
     * Kept as text; any numeric use must parse it.
     */
    private String score;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getResp_code() {
        return resp_code;
    }

    public void setResp_code(String resp_code) {
        this.resp_code = resp_code;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }
}
