/*
 * Holds one boolean nested in a DataBean.
 */
package cn.com.zenvifen.httpclient.network.model;

public class GetPaySLAResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Reads false both when the payload sends false and when the key is missing.
         */
        private boolean notPrompted;

        public boolean isNotPrompted() {
            return notPrompted;
        }
    }
}
