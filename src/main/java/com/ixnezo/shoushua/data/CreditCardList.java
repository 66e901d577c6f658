/*
 * Holds the parent bank id and name found for a card number, both as strings that stay null until
 * set.
 */
package com.ixnezo.shoushua.data;

/**
 * Bank of a credit card number.
 */
public class CreditCardList {

    private String parentBankId;
    private String parentBankName;

    public String getParentBankId() {
        return parentBankId;
    }

    public void setParentBankId(String parentBankId) {
        this.parentBankId = parentBankId;
    }

    public String getParentBankName() {
        return parentBankName;
    }

    public void setParentBankName(String parentBankName) {
        this.parentBankName = parentBankName;
    }
}
