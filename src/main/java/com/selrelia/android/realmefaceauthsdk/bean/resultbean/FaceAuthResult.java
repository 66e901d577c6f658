/*
 * Result object returned for face identity authentication. It carries the status code string, the
 * message, the captured live face Bitmap, the anti-hack and verification order ids, the score, the
 * file id, the sequence id and a success flag. Its fields are filled through setters. One
 * setFileId overload pulls the id from a status query response.
 */
package com.selrelia.android.realmefaceauthsdk.bean.resultbean;

import android.graphics.Bitmap;

import com.selrelia.android.realmefaceauthsdk.bean.responsebean.CheckResultRespBean;

import java.util.List;

/**
 * 人脸身份认证返回的对象
 */

public class FaceAuthResult {
    /**
     * 响应状态码,请查看resultbean中的ResponseCode
     */
    private String authStatus;

    /**
     * 提示信息
     */
    private String message;

    /**
     * 人脸活体截图
     */
    private Bitmap faceImage;

    /**
     * 防盗用订单号
     */
    private String antiHackOrderId;

    /**
     * 身份认证的订单号
     */
    private String verifyOrderId;

    /**
     * 相似度
     */
    private String verifyScore;

    /**
     * 资源文件ID
     */
    private String fileId;

    /**
     * 认证的流水号
     */
    private String realmeSeqId;


    /**
     * 是否认证成功
     */
    private boolean isSuccess;

    public String getAuthStatus() {
        return authStatus;
    }

    /**
     * authStatus holds one of the ResponseCode strings; nothing here ties it to isSuccess, which
     * is set separately.
     */
    public void setAuthStatus(String authStatus) {
        this.authStatus = authStatus;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Bitmap getFaceImage() {
        return faceImage;
    }

    /**
     * The Bitmap is stored by reference, so recycling it elsewhere affects this result too.
     */
    public void setFaceImage(Bitmap faceImage) {
        this.faceImage = faceImage;
    }

    public String getAntiHackOrderId() {
        return antiHackOrderId;
    }

    public void setAntiHackOrderId(String antiHackOrderId) {
        this.antiHackOrderId = antiHackOrderId;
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
     * The score is kept as a String, so no number parsing takes place here.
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

    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }


    /**
     * 取查询结果中第一个文件的ID
     */
    public void setFileId(CheckResultRespBean respObj) {

        // Only the first list entry is used; for a list [A, B], fileId becomes A's file_id. A
        // null, empty or null-first list leaves fileId unchanged. A null respObj throws at
        // getFile_list.
        List<CheckResultRespBean.FileInfo> fileList = respObj.getFile_list();
        if (fileList != null && !fileList.isEmpty() && fileList.get(0) != null) {

            setFileId(fileList.get(0).getFile_id());
        }

    }
}
