/*
 * Holds a list of credit-card accounts, each with its balance, bank id, bill id, card text, holder
 * name and next bill date.
 */
package cn.com.zenvifen.httpclient.network.model;

import java.util.List;

public class GetCreditAccountInfoResponse extends BaseResponse {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private double balance;
        private int bankId;
        /**
         * A String key, while bankId beside it is an int.
         */
        private String billUniqueId;
        private String card;
        private String cardHolderName;
        /**
         * A primitive long, so it reads as 0 when the payload lacks it.
         */
        private long nextBillDate;

        public double getBalance() {
            return balance;
        }

        public int getBankId() {
            return bankId;
        }

        public String getBillUniqueId() {
            return billUniqueId;
        }

        public String getCard() {
            return card;
        }

        public String getCardHolderName() {
            return cardHolderName;
        }

        public long getNextBillDate() {
            return nextBillDate;
        }
    }
}
