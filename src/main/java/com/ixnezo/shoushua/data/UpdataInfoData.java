/*
 * Holds the result text and error message of one reply, both null until set.
 */
package com.ixnezo.shoushua.data;

/**
 * Reply of the debit-card change request.
 */
public class UpdataInfoData {

    private String result;
    private String errorMsg;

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
}
