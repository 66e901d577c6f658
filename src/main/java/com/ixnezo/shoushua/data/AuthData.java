/*
 * Carries two strings, a result and an error text, filled through setters and null until set.
 */
package com.ixnezo.shoushua.data;

/**
 * Reply of the real-name data and photo requests.
 */
public class AuthData {

    private String result;
    private String error;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }
}
