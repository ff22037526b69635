/*
 * Holds a single checking-account total, with the sum nested in a DataBean.
 */
package cn.com.zenvifen.httpclient.network.model;

public class GetCheckingAccountSumResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * A primitive double, so a missing value reads as 0.0.
         */
        private double checkingAccountSum;

        public double getCheckingAccountSum() {
            return checkingAccountSum;
        }
    }
}
