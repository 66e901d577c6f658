package com.ixnezo.shoushua.data;

/**
 * Reply of the version check: result ("0" forced, "1" optional update) and the download URL.
 */
public class AppBean {

    private String result;
    private String resultMsg;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }
}
