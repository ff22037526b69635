/*
 * Holds a list of per-month amounts, one DataBean per month.
 */
package cn.com.zenvifen.httpclient.network.model;

import java.util.List;

public class GetMonthlyConsumptionSummaryInfoResponse extends BaseResponse {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private double amount;
        /**
         * The month is kept as a String, so its format comes from the payload.
         */
        private String month;

        /**
         * A primitive double, so a missing amount reads as 0.0.
         */
        public double getAmount() {
            return amount;
        }

        public String getMonth() {
            return month;
        }
    }
}
