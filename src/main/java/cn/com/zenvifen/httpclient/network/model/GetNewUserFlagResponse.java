/*
 * Holds one flag string nested in a DataBean.
 */
package cn.com.zenvifen.httpclient.network.model;

public class GetNewUserFlagResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Kept as a String, not a boolean, and null when absent.
         */
        private String newUserFlag;

        public String getNewUserFlag() {
            return newUserFlag;
        }
    }
}
