/*
 * Holds one month's transactions, split into installment lines and ordinary lines, plus a summary
 * block. Both lists use the same TransactionDetailBean type, so code can process either list the
 * same way. The summary's three totals are stored as received and are never derived from the
 * lists.
 */
package cn.com.zenvifen.httpclient.network.model;

import java.util.List;

public class GetMonthlyTransactionDetailResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Shares its element type with transactionDetail; the two are told apart only by the field
         * they sit in.
         */
        private List<TransactionDetailBean> installmentDetail;
        private List<TransactionDetailBean> transactionDetail;
        /**
         * Null if absent, in which case callers have no totals unless they sum the lists
         * themselves.
         */
        private TransactionDetailSummaryBean transactionDetailSummary;

        public List<TransactionDetailBean> getInstallmentDetail() {
            return installmentDetail;
        }

        public List<TransactionDetailBean> getTransactionDetail() {
            return transactionDetail;
        }

        public TransactionDetailSummaryBean getTransactionDetailSummary() {
            return transactionDetailSummary;
        }

        public static class TransactionDetailBean {
            private String bankName;
            /**
             * A primitive long, so a missing date reads as 0.
             */
            private long billDate;
            private String cardNum;
            /**
             * A double kept with the sign given in the payload; nothing here normalizes it.
             */
            private double transAmount;
            /**
             * The currency travels as text beside each amount, so lines in different currencies
             * can sit in the same list.
             */
            private String transCurrency;
            private String transDescription;

            public String getBankName() {
                return bankName;
            }

            public long getBillDate() {
                return billDate;
            }

            public String getCardNum() {
                return cardNum;
            }

            public double getTransAmount() {
                return transAmount;
            }

            public String getTransCurrency() {
                return transCurrency;
            }

            public String getTransDescription() {
                return transDescription;
            }
        }

        /**
         * Nothing here checks that total equals installmentTotal plus transactionTotal.
         */
        public static class TransactionDetailSummaryBean {
            private double total;
            private double installmentTotal;
            private double transactionTotal;

            public double getTotal() {
                return total;
            }

            public double getInstallmentTotal() {
                return installmentTotal;
            }

            public double getTransactionTotal() {
                return transactionTotal;
            }
        }
    }
}
