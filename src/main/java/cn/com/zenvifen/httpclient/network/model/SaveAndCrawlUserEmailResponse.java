/*
 * Response model whose data holds a single string, a trace id, with no setter.
 */
package cn.com.zenvifen.httpclient.network.model;

public class SaveAndCrawlUserEmailResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String traceId;

        public String getTraceId() {
            return traceId;
        }
    }
}
