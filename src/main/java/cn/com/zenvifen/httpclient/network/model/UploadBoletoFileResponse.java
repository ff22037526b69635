/*
 * Response model whose data holds a single url string, read through getUrl.
 */
package cn.com.zenvifen.httpclient.network.model;

public class UploadBoletoFileResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
