/*
 * Holds a banner's two String values, each null until set.
 */
package com.ixnezo.shoushua.data;

/**
 * One banner of the home screen.
 */
public class MainBannerData {

    /**
     * Both fields are plain text, with no format check on either one.
     */
    private String ahpName;
    private String ahpPath;

    public String getAhpName() {
        return ahpName;
    }

    public void setAhpName(String ahpName) {
        this.ahpName = ahpName;
    }

    public String getAhpPath() {
        return ahpPath;
    }

    public void setAhpPath(String ahpPath) {
        this.ahpPath = ahpPath;
    }
}
