/*
 * Holds eight String fields for one row. None of them are parsed or checked.
 */
package com.ixnezo.shoushua.data;

/**
 * One row of the bill list.
 */
public class common {

    /**
     * The amount is text, so parse it before summing rows.
     */
    private String amt;
    private String typeName;
    /**
     * order is a String, so compare it with equals.
     */
    private String order;
    private String type;
    /**
     * cash_status is kept as text, underscore name included. This class does not map it to any
     * states.
     */
    private String cash_status;
    private String dayOfWeek;
    /**
     * isCurrentMonth is a String, not a boolean, so test it by comparing text and allow for null.
     */
    private String isCurrentMonth;
    /**
     * The time is unparsed, so sorting by it as text depends on the format the value arrives in.
     */
    private String tradeTime;

    public String getAmt() {
        return amt;
    }

    public void setAmt(String amt) {
        this.amt = amt;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCash_status() {
        return cash_status;
    }

    public void setCash_status(String cash_status) {
        this.cash_status = cash_status;
    }

    public String getDayOfWeek() {
        return dayOfWeek;
    }

    public void setDayOfWeek(String dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }

    public String getIsCurrentMonth() {
        return isCurrentMonth;
    }

    public void setIsCurrentMonth(String isCurrentMonth) {
        this.isCurrentMonth = isCurrentMonth;
    }

    public String getTradeTime() {
        return tradeTime;
    }

    public void setTradeTime(String tradeTime) {
        this.tradeTime = tradeTime;
    }
}
