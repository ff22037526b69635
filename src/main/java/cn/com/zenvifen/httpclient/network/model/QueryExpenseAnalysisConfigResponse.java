/*
 * Config response whose data holds two ints, a day and a filter type; it has the same shape as
 * QueryStatementConfigResponse.
 */
package cn.com.zenvifen.httpclient.network.model;

public class QueryExpenseAnalysisConfigResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int day;
        private int filterType;

        public int getDay() {
            return day;
        }

        public int getFilterType() {
            return filterType;
        }
    }
}
