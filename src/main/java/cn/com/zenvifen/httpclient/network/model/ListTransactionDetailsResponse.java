/*
 * Holds a single DataBean under data rather than a list. That bean groups three lists of
 * QueryCategoryStatsResponse.DetailsBean items plus a TransactionDetailSummaryBean with three
 * double totals. Every part is set independently, and nothing here computes one part from another.
 */
package cn.com.zenvifen.httpclient.network.model;

import java.util.List;

public class ListTransactionDetailsResponse extends BaseResponse {

    /**
     * An object, not a list as in the sibling list responses; it stays null until setData runs, so
     * check it before reading its lists.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Held like the other two lists; nothing in this class builds it from installmentDetail
         * and transactionDetail, so whatever is passed to its setter is kept as given.
         */
        private List<QueryCategoryStatsResponse.DetailsBean> localTotalTransactionDetail;
        private List<QueryCategoryStatsResponse.DetailsBean> installmentDetail;
        private List<QueryCategoryStatsResponse.DetailsBean> transactionDetail;
        private TransactionDetailSummaryBean transactionDetailSummary;

        public List<QueryCategoryStatsResponse.DetailsBean> getLocalTotalTransactionDetail() {
            return localTotalTransactionDetail;
        }

        public void setLocalTotalTransactionDetail(List<QueryCategoryStatsResponse.DetailsBean> localTotalTransactionDetail) {
            this.localTotalTransactionDetail = localTotalTransactionDetail;
        }

        public List<QueryCategoryStatsResponse.DetailsBean> getTransactionDetail() {
            return transactionDetail;
        }

        public void setTransactionDetail(List<QueryCategoryStatsResponse.DetailsBean> transactionDetail) {
            this.transactionDetail = transactionDetail;
        }

        public List<QueryCategoryStatsResponse.DetailsBean> getInstallmentDetail() {
            return installmentDetail;
        }

        public void setInstallmentDetail(List<QueryCategoryStatsResponse.DetailsBean> installmentDetail) {
            this.installmentDetail = installmentDetail;
        }

        public TransactionDetailSummaryBean getTransactionDetailSummary() {
            return transactionDetailSummary;
        }

        public void setTransactionDetailSummary(TransactionDetailSummaryBean transactionDetailSummary) {
            this.transactionDetailSummary = transactionDetailSummary;
        }

        /**
         * A static nested summary of three amounts that does not derive total from the other two:
         * in the sample below, 6630 + 28130.02 = 34760.02, while total reads 41760.02.
         */
        public static class TransactionDetailSummaryBean {
            /**
             * installmentTotal : 6630
             * total : 41760.02
             * transactionTotal : 28130.02
             */

            private double total;
            private double installmentTotal;
            private double transactionTotal;

            public double getTotal() {
                return total;
            }

            public void setTotal(double total) {
                this.total = total;
            }

            public double getInstallmentTotal() {
                return installmentTotal;
            }

            public void setInstallmentTotal(double installmentTotal) {
                this.installmentTotal = installmentTotal;
            }

            public double getTransactionTotal() {
                return transactionTotal;
            }

            public void setTransactionTotal(double transactionTotal) {
                this.transactionTotal = transactionTotal;
            }
        }
    }
}
