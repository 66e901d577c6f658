/*
 * Holds a count, a total and three lists of entries. T0Bean has its own set of fields, while
 * OtherMonthBean inherits every field of CurrentMonthBean. The lists are stored and returned
 * without copying, and each stays null until set.
 */
package com.ixnezo.shoushua.data;

import java.util.List;

/**
 * Bill list reply: T0 entries, entries of the current month and of the other months.
 */
public class parsing {

    /**
     * A primitive int, 0 when never set. Nothing here ties it to the sizes of the lists below.
     */
    private int num;
    /**
     * total is text, not a sum of the lists; this class never adds entries up.
     */
    private String total;
    /**
     * Null until set, so readers must check before iterating. An empty list is a different state
     * from a missing one.
     */
    private List<T0Bean> t0;
    private List<CurrentMonthBean> currentMonth;
    private List<OtherMonthBean> otherMonth;

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    /**
     * Returns the held list itself, so edits made through it change this object.
     */
    public List<T0Bean> getT0() {
        return t0;
    }

    /**
     * Stores the reference as given, with no copy or null check.
     */
    public void setT0(List<T0Bean> t0) {
        this.t0 = t0;
    }

    public List<CurrentMonthBean> getCurrentMonth() {
        return currentMonth;
    }

    public void setCurrentMonth(List<CurrentMonthBean> currentMonth) {
        this.currentMonth = currentMonth;
    }

    public List<OtherMonthBean> getOtherMonth() {
        return otherMonth;
    }

    public void setOtherMonth(List<OtherMonthBean> otherMonth) {
        this.otherMonth = otherMonth;
    }

    /**
     * Static nested, so it can be built without a parsing instance. Its fields are private, so
     * OtherMonthBean reaches them only through these getters and setters.
     */
    public static class CurrentMonthBean {

        /**
         * The amount is text, so parse it before arithmetic.
         */
        private String amt;
        private String dayOfWeek;
        /**
         * A String, not a boolean, so tests on it compare text and must allow for null.
         */
        private String isCurrentMonth;
        /**
         * An unparsed time String; no format is checked here.
         */
        private String tradeTime;
        private String type;
        private String order;

        public String getAmt() {
            return amt;
        }

        public void setAmt(String amt) {
            this.amt = amt;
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

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getOrder() {
            return order;
        }

        public void setOrder(String order) {
            this.order = order;
        }
    }

    /** An entry of another month: the same fields as one of the current month. */
    public static class OtherMonthBean extends CurrentMonthBean {
    }

    /**
     * Not related to CurrentMonthBean by inheritance. It adds typeName, cash_status and tradeDate
     * and lacks isCurrentMonth, so code that handles both kinds of entry needs separate paths.
     */
    public static class T0Bean {

        private String amt;
        private String typeName;
        private String order;
        private String type;
        private String cash_status;
        private String dayOfWeek;
        /**
         * tradeTime and tradeDate are two separate Strings. Nothing here keeps them consistent
         * with each other.
         */
        private String tradeTime;
        private String tradeDate;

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

        public String getTradeTime() {
            return tradeTime;
        }

        public void setTradeTime(String tradeTime) {
            this.tradeTime = tradeTime;
        }

        public String getTradeDate() {
            return tradeDate;
        }

        public void setTradeDate(String tradeDate) {
            this.tradeDate = tradeDate;
        }
    }
}
