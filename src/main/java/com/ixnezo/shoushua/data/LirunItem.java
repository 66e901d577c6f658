/*
 * Holds one row as seven String fields, the same set as LirunData.ListBean, with no validation or
 * conversion.
 */
package com.ixnezo.shoushua.data;

/**
 * One row of the profit list.
 */
public class LirunItem {

    /**
     * Text, not a number: parse it before any arithmetic, and expect null when it was never set.
     */
    private String amount;
    private String dayOfWeek;
    /**
     * The underscore names are kept in the fields. When Gson fills this class, each field name is
     * the key it reads, so renaming a field changes which key fills it.
     */
    private String account_forward;
    private String biz_type;
    /**
     * A date kept as an unparsed String. Ordering or comparing rows by date needs parsing by the
     * caller.
     */
    private String transDate;
    private String order_external_id;
    private String saruLruid;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getDayOfWeek() {
        return dayOfWeek;
    }

    public void setDayOfWeek(String dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }

    public String getAccount_forward() {
        return account_forward;
    }

    public void setAccount_forward(String account_forward) {
        this.account_forward = account_forward;
    }

    public String getBiz_type() {
        return biz_type;
    }

    public void setBiz_type(String biz_type) {
        this.biz_type = biz_type;
    }

    public String getTransDate() {
        return transDate;
    }

    public void setTransDate(String transDate) {
        this.transDate = transDate;
    }

    public String getOrder_external_id() {
        return order_external_id;
    }

    public void setOrder_external_id(String order_external_id) {
        this.order_external_id = order_external_id;
    }

    public String getSaruLruid() {
        return saruLruid;
    }

    public void setSaruLruid(String saruLruid) {
        this.saruLruid = saruLruid;
    }
}
