/*
 * Carries the state query's result and error texts as strings plus a numeric returnType.
 */
package com.ixnezo.shoushua.data;

/**
 * Reply of the real-name state query.
 */
public class AuthStateData {

    private String result;
    private String errorMsg;
    /**
     * A primitive int, so it reads 0 when never set.
     */
    private int returnType;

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

    public int getReturnType() {
        return returnType;
    }

    public void setReturnType(int returnType) {
        this.returnType = returnType;
    }
}
