/*
 * Carries the fields of one bill as plain strings with getters and setters. Nothing here parses,
 * formats or checks them, so amounts, fees and times stay text. Callers must convert them before
 * any arithmetic or date handling. Accessor names follow the field names exactly, keeping the
 * underscore in getCash_fee and the spelling of getT0Setttype.
 */
package com.ixnezo.shoushua.data;

/**
 * Detail of one bill.
 */
public class BillingDetails {

    /**
     * amount, bcconMoney and cash_fee are text, not numbers; an empty or null value has to be
     * handled by whoever parses it.
     */
    private String amount;
    private String bankName;
    private String bcconMoney;
    private String bkSaletype;
    private String card;
    private String cashState;
    private String cash_fee;
    private String channelName;
    private String comm;
    /**
     * createTime and transTime are also plain text, with no date format enforced here.
     */
    private String createTime;
    private String order;
    private String reason;
    private String t0Setttype;
    private String transTime;

    /**
     * Every getter returns the stored reference as is, so an unset field gives null.
     */
    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBcconMoney() {
        return bcconMoney;
    }

    public void setBcconMoney(String bcconMoney) {
        this.bcconMoney = bcconMoney;
    }

    public String getBkSaletype() {
        return bkSaletype;
    }

    public void setBkSaletype(String bkSaletype) {
        this.bkSaletype = bkSaletype;
    }

    public String getCard() {
        return card;
    }

    public void setCard(String card) {
        this.card = card;
    }

    public String getCashState() {
        return cashState;
    }

    public void setCashState(String cashState) {
        this.cashState = cashState;
    }

    public String getCash_fee() {
        return cash_fee;
    }

    public void setCash_fee(String cash_fee) {
        this.cash_fee = cash_fee;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getComm() {
        return comm;
    }

    public void setComm(String comm) {
        this.comm = comm;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getT0Setttype() {
        return t0Setttype;
    }

    public void setT0Setttype(String t0Setttype) {
        this.t0Setttype = t0Setttype;
    }

    public String getTransTime() {
        return transTime;
    }

    public void setTransTime(String transTime) {
        this.transTime = transTime;
    }
}
