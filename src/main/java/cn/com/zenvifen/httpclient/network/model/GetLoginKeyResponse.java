/*
 * Holds a single key string nested in a DataBean.
 */
package cn.com.zenvifen.httpclient.network.model;

public class GetLoginKeyResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Null if the payload omits it.
         */
        private String key;

        public String getKey() {
            return key;
        }
    }
}
