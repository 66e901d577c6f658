/*
 * Parameters for querying face authentication status: the authentication sequence number plus the
 * inherited order fields.
 */
package com.selrelia.android.realmefaceauthsdk.bean.requestbean;

/**
 * face 身份认证状态查询，需要的参数
 */

public class CheckResultReqBean extends BaseRequestBean {
    /**
     * 认证流水号
     */
    private String seq_id;

    public String getSeq_id() {
        return seq_id;
    }

    public void setSeq_id(String seq_id) {
        this.seq_id = seq_id;
    }
}
