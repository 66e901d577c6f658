/*
 * Holds eleven Strings from one reply: a result and error message, plus personal, card and order
 * fields. Any of them stays null until set.
 */
package com.ixnezo.shoushua.data;

/**
 * Reply of the mPOS real-name steps (status, stored merchant data, order numbers).
 */
public class PosStatusData {

    /**
     * Status text, not interpreted here.
     */
    private String result;
    private String errorMsg;
    private String name;
    private String certno;
    /**
     * The field name cardNume is kept as it is. When Gson fills this class, the key must match
     * this spelling.
     */
    private String cardNume;
    private String desc;
    private String phone;
    /**
     * The start and end dates are unparsed Strings. Nothing here checks that the start comes
     * before the end.
     */
    private String certStart;
    private String certEnd;
    /**
     * Two separate order numbers are kept. Nothing here links them or checks one against the
     * other.
     */
    private String orderNo;
    private String channelOrderNo;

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCertno() {
        return certno;
    }

    public void setCertno(String certno) {
        this.certno = certno;
    }

    public String getCardNume() {
        return cardNume;
    }

    public void setCardNume(String cardNume) {
        this.cardNume = cardNume;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCertStart() {
        return certStart;
    }

    public void setCertStart(String certStart) {
        this.certStart = certStart;
    }

    public String getCertEnd() {
        return certEnd;
    }

    public void setCertEnd(String certEnd) {
        this.certEnd = certEnd;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getChannelOrderNo() {
        return channelOrderNo;
    }

    public void setChannelOrderNo(String channelOrderNo) {
        this.channelOrderNo = channelOrderNo;
    }
}
