package com.ixnezo.shoushua.data;

/**
 * One trade type of the face-pay form.
 */
public class HyTypeData {

    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
