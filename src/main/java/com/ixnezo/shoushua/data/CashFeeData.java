/*
 * Holds two fee values, handFee1 and handFee2, as strings; no calculation happens here, so callers
 * parse them before use.
 */
package com.ixnezo.shoushua.data;

/**
 * Fee breakdown of an amount.
 */
public class CashFeeData {

    private String handFee1;
    private String handFee2;

    public String getHandFee1() {
        return handFee1;
    }

    public void setHandFee1(String handFee1) {
        this.handFee1 = handFee1;
    }

    public String getHandFee2() {
        return handFee2;
    }

    public void setHandFee2(String handFee2) {
        this.handFee2 = handFee2;
    }
}
