/*
 * Holds a flag and a list of saved card rows. Each row has eleven Strings, with no conversion or
 * validation.
 */
package com.ixnezo.shoushua.data;

import java.util.List;

/**
 * The saved credit cards of the user.
 */
public class NoCardInfo {

    /**
     * A text flag, not interpreted here.
     */
    private String flag;
    /**
     * Null until set. getList returns this same reference.
     */
    private List<ListBean> list;

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    /**
     * Returns the held list, not a copy, so changes made through it show here.
     */
    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Static nested bean for one saved card, buildable without a NoCardInfo instance.
     */
    public static class ListBean {

        /**
         * The id is a String, so comparisons need equals.
         */
        private String id;
        private String cardNum;
        private String bankName;
        private String phone;
        private String saruAccountName;
        /**
         * countAmount and dayAmount are text. Parse them before comparing an amount against them,
         * and allow for null.
         */
        private String countAmount;
        private String dayAmount;
        /**
         * The rate is also text; turning it into a number is left to the caller.
         */
        private String rate;
        private String type;
        private String saruCertNo;
        /**
         * isAuth is a String, not a boolean, so a test on it must compare text and handle null.
         */
        private String isAuth;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCardNum() {
            return cardNum;
        }

        public void setCardNum(String cardNum) {
            this.cardNum = cardNum;
        }

        public String getBankName() {
            return bankName;
        }

        public void setBankName(String bankName) {
            this.bankName = bankName;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getSaruAccountName() {
            return saruAccountName;
        }

        public void setSaruAccountName(String saruAccountName) {
            this.saruAccountName = saruAccountName;
        }

        public String getCountAmount() {
            return countAmount;
        }

        public void setCountAmount(String countAmount) {
            this.countAmount = countAmount;
        }

        public String getDayAmount() {
            return dayAmount;
        }

        public void setDayAmount(String dayAmount) {
            this.dayAmount = dayAmount;
        }

        public String getRate() {
            return rate;
        }

        public void setRate(String rate) {
            this.rate = rate;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getSaruCertNo() {
            return saruCertNo;
        }

        public void setSaruCertNo(String saruCertNo) {
            this.saruCertNo = saruCertNo;
        }

        public String getIsAuth() {
            return isAuth;
        }

        public void setIsAuth(String isAuth) {
            this.isAuth = isAuth;
        }
    }
}
