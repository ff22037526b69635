/*
 * Server reply to a payment creation; its nested data holds only the created payment's id.
 */
package cn.com.zenvifen.httpclient.network.model;

public class CreateIuguPaymentResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String id;

        public String getId() {
            return id;
        }
    }
}
