/*
 * Holds a result, an error message and a code_url String, each null until set.
 */
package com.ixnezo.shoushua.data;

/**
 * Reply of the QR-code charge request.
 */
public class QrCodeData {

    private String result;
    private String errorMsg;
    /**
     * Plain text. Nothing here checks that it is a valid URL or that it is non-empty.
     */
    private String code_url;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getCode_url() {
        return code_url;
    }

    public void setCode_url(String code_url) {
        this.code_url = code_url;
    }
}
