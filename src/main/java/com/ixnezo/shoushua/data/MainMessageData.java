/*
 * Holds one String, null until set and returned unchanged by its getter.
 */
package com.ixnezo.shoushua.data;

/**
 * One system notice.
 */
public class MainMessageData {

    private String msContent;

    public String getMsContent() {
        return msContent;
    }

    public void setMsContent(String msContent) {
        this.msContent = msContent;
    }
}
