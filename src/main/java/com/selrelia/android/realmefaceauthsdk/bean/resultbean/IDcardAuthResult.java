/*
 * Result object returned for ID card authentication. It holds the status code, the message, the
 * verification order id, the score, the sequence id, a success flag and the full file list from
 * the status query. All values are set through plain setters. Unlike the face result, the whole
 * list is kept here instead of only the first file id.
 */
package com.selrelia.android.realmefaceauthsdk.bean.resultbean;

import com.selrelia.android.realmefaceauthsdk.bean.responsebean.CheckResultRespBean;

import java.util.List;

/**
 * 身份证认证返回的对象
 */

public class IDcardAuthResult {
    /**
     * 响应状态码
     */
    private String authStatus;

    /**
     * 提示信息
     */
    private String message;

    /**
     * 认证订单号
     */
    private String verifyOrderId;

    /**
     * 对比分数
     */
    private String verifyScore;

    /**
     * realme流水号
     */
    private String realmeSeqId;

    /**
     * 是否认证成功
     */
    private boolean isSuccess;

    /**
     * This holds file entries from the status query response. It stays null until setFileList is
     * called.
     */
    private List<CheckResultRespBean.FileInfo> fileList;

    public String getAuthStatus() {
        return authStatus;
    }

    public void setAuthStatus(String authStatus) {
        this.authStatus = authStatus;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getVerifyOrderId() {
        return verifyOrderId;
    }

    public void setVerifyOrderId(String verifyOrderId) {
        this.verifyOrderId = verifyOrderId;
    }

    public String getVerifyScore() {
        return verifyScore;
    }

    /**
     * The comparison score is stored as the raw String, so callers must parse it if they need a
     * number.
     */
    public void setVerifyScore(String verifyScore) {
        this.verifyScore = verifyScore;
    }

    public String getRealmeSeqId() {
        return realmeSeqId;
    }

    public void setRealmeSeqId(String realmeSeqId) {
        this.realmeSeqId = realmeSeqId;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    /**
     * This flag is separate from authStatus; callers must keep the two consistent.
     */
    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    public List<CheckResultRespBean.FileInfo> getFileList() {
        return fileList;
    }

    /**
     * The list reference is stored as given, so later changes to that list show up through
     * getFileList.
     */
    public void setFileList(List<CheckResultRespBean.FileInfo> fileList) {
        this.fileList = fileList;
    }
}
