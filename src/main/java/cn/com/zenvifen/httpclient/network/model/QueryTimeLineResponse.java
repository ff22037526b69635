/*
 * Response model whose data holds a start time and an end time, both kept as strings rather than
 * numbers, so any date arithmetic needs parsing first.
 */
package cn.com.zenvifen.httpclient.network.model;

public class QueryTimeLineResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String endTime;
        private String startTime;

        public String getEndTime() {
            return endTime;
        }

        public String getStartTime() {
            return startTime;
        }
    }
}
