/*
 * Holds a list of future checking items with account, bank, holder, amount, date and text fields.
 * DataBean is Serializable and is reused by the calendar reply. Only transTitle can be changed
 * after decoding.
 */
package cn.com.zenvifen.httpclient.network.model;

import java.io.Serializable;
import java.util.List;

public class ListCheckingFuturesResponse extends BaseResponse {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Serializable and also embedded in the calendar reply, so a field change here affects both
     * replies.
     */
    public static class DataBean implements Serializable {
        private String account;
        private String bankDescription;
        private String bankName;
        private String checkingFutureName;
        private String holderName;
        private int id;
        private double transAmount;
        /**
         * A primitive long, so a missing date reads as 0.
         */
        private long transDate;
        private String transDescription;
        private String transTitle;

        public String getAccount() {
            return account;
        }

        public String getBankDescription() {
            return bankDescription;
        }

        public String getBankName() {
            return bankName;
        }

        public String getCheckingFutureName() {
            return checkingFutureName;
        }

        public String getHolderName() {
            return holderName;
        }

        public int getId() {
            return id;
        }

        public double getTransAmount() {
            return transAmount;
        }

        public long getTransDate() {
            return transDate;
        }

        public String getTransDescription() {
            return transDescription;
        }

        public String getTransTitle() {
            return transTitle;
        }

        /**
         * The only setter, so code can relabel an item without touching its other fields.
         */
        public void setTransTitle(String transTitle) {
            this.transTitle = transTitle;
        }
    }
}
