/*
 * Holds a list of bill-month entries under data. Each DataBean pairs a month string and its type
 * code with two slots for beans taken from other responses: a transaction-details DataBean and a
 * credit-info DataBean. All four are set independently, and nothing here ties which slots are
 * filled to the type code.
 */
package cn.com.zenvifen.httpclient.network.model;

import java.util.List;

public class ListCreditBillMonthsResponse extends BaseResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private int billMonthType; // 0:本账单 1:上一个账单 2:更早的账单 3:未出账单
        /**
         * Kept as plain text; no parsing or format check happens in this class.
         */
        private String billMonth;
        /**
         * Null until setLocalTransactionDetailBean is called, so a month entry can exist without
         * its details.
         */
        private ListTransactionDetailsResponse.DataBean localTransactionDetailBean;

        public ListTransactionDetailsResponse.DataBean getLocalTransactionDetailBean() {
            return localTransactionDetailBean;
        }

        public void setLocalTransactionDetailBean(ListTransactionDetailsResponse.DataBean localTransactionDetailBean) {
            this.localTransactionDetailBean = localTransactionDetailBean;
        }

        private GetCreditInfoResponse.DataBean localCreditInfoBean;

        public GetCreditInfoResponse.DataBean getLocalCreditInfoBean() {
            return localCreditInfoBean;
        }

        public void setLocalCreditInfoBean(GetCreditInfoResponse.DataBean localCreditInfoBean) {
            this.localCreditInfoBean = localCreditInfoBean;
        }


        public String getBillMonth() {
            return billMonth;
        }

        public void setBillMonth(String billMonth) {
            this.billMonth = billMonth;
        }

        public int getBillMonthType() {
            return billMonthType;
        }

        public void setBillMonthType(int billMonthType) {
            this.billMonthType = billMonthType;
        }

    }
}
