/*
 * Holds a result status, an error message and two lists of channels. The two lists use different
 * bean types, and only the available one carries channelNo and transName.
 */
package com.ixnezo.shoushua.data;

import java.util.List;

/**
 * Channel lists for a card and amount: the channels that can take the amount and those that cannot.
 */
public class NewNocardList {

    /**
     * Status kept as text. This class does not interpret it.
     */
    private String result;
    private String errorMsg;
    /**
     * Either list is null until set, so a reader has to check before iterating.
     */
    private List<AvaliableListBean> avaliableList;
    private List<NotAvaliableListBean> notAvaliableList;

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

    public List<AvaliableListBean> getAvaliableList() {
        return avaliableList;
    }

    public void setAvaliableList(List<AvaliableListBean> avaliableList) {
        this.avaliableList = avaliableList;
    }

    public List<NotAvaliableListBean> getNotAvaliableList() {
        return notAvaliableList;
    }

    public void setNotAvaliableList(List<NotAvaliableListBean> notAvaliableList) {
        this.notAvaliableList = notAvaliableList;
    }

    /**
     * Static nested bean for one channel in the available list.
     */
    public static class AvaliableListBean {

        private String channelNo;
        private String transName;
        /**
         * A primitive double, so it reads 0.0 when never set, and that cannot be told apart from a
         * real zero minimum. A double also cannot hold every decimal amount exactly; for example,
         * 0.1 is stored as an approximation.
         */
        private double minAmt;

        public String getChannelNo() {
            return channelNo;
        }

        public void setChannelNo(String channelNo) {
            this.channelNo = channelNo;
        }

        public String getTransName() {
            return transName;
        }

        public void setTransName(String transName) {
            this.transName = transName;
        }

        public double getMinAmt() {
            return minAmt;
        }

        public void setMinAmt(double minAmt) {
            this.minAmt = minAmt;
        }
    }

    /**
     * Carries only minAmt. No channel number or name is kept for channels in this list.
     */
    public static class NotAvaliableListBean {

        private double minAmt;

        public double getMinAmt() {
            return minAmt;
        }

        public void setMinAmt(double minAmt) {
            this.minAmt = minAmt;
        }
    }
}
