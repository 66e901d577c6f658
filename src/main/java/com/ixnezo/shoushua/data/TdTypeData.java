package com.ixnezo.shoushua.data;

/**
 * One channel type; flag "1" marks the preselected one.
 */
public class TdTypeData {

    private String type;
    private String flag;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
