/*
 * Extends BaseRespBean with the order id, result code, similarity and the list of files the server
 * kept.
 */
package com.selrelia.android.realmefaceauthsdk.bean.responsebean;

import java.util.List;

/**
 * Answer of the result query: resp_code "00" is a pass.
 */
public class CheckResultRespBean extends BaseRespBean {
    /**
     * Distinct from the inherited return_code; the pass check reads this one.
     */
    private String resp_code;
    private String order_id;
    /**
     * The similarity, kept as text.
     */
    private String mp_ssim;
    /**
     * Null when the answer carries no list.
     */
    private List<FileInfo> file_list;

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

    public List<FileInfo> getFile_list() {
        return file_list;
    }

    public void setFile_list(List<FileInfo> file_list) {
        this.file_list = file_list;
    }

    /** A file the server kept for the check. */
    public static class FileInfo {
        /**
         * The server's id of one kept file.
         */
        private String file_id;

        public String getFile_id() {
            return file_id;
        }

        public void setFile_id(String file_id) {
            this.file_id = file_id;
        }
    }
}
