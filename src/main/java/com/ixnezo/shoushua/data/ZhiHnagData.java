/*
 * Holds three Strings naming a bank and a card type, each null until set.
 */
package com.ixnezo.shoushua.data;

/**
 * Bank of a card number.
 */
public class ZhiHnagData {

    private String bankId;
    private String bankName;
    /**
     * cardType is text, not an enum, so checks on it must compare strings and allow for null.
     */
    private String cardType;

    public String getBankId() {
        return bankId;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }
}
