/*
 * Holds a result code and an error message as two Strings, both null until set, with no check on
 * their values.
 */
package com.ixnezo.shoushua.data;

/**
 * Reply of the card-not-present SMS and charge requests.
 */
public class NoCardCheckData {

    private String resultCode;
    private String errorMsg;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
