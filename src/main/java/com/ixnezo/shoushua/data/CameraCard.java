/*
 * Holds the recognition reply as strings: a result and an error text, plus the card fields accNo,
 * name and cerNo.
 */
package com.ixnezo.shoushua.data;

/**
 * Reply of the ID-card and bank-card photo recognition.
 */
public class CameraCard {

    /**
     * Every field starts null and stays null unless the matching setter runs.
     */
    private String result;
    private String errorMsg;
    private String accNo;
    private String name;
    private String cerNo;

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

    public String getAccNo() {
        return accNo;
    }

    public void setAccNo(String accNo) {
        this.accNo = accNo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCerNo() {
        return cerNo;
    }

    public void setCerNo(String cerNo) {
        this.cerNo = cerNo;
    }
}
