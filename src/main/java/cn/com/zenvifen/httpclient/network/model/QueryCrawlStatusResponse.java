/*
 * Response model whose data holds only a crawl status, kept as a String rather than a numeric
 * code.
 */
package cn.com.zenvifen.httpclient.network.model;

public class QueryCrawlStatusResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String status;

        public String getStatus() {
            return status;
        }
    }
}
