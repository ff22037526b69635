/*
 * Response model whose data is a single string rather than a nested object.
 */
package cn.com.zenvifen.httpclient.network.model;

public class SaveBoletoInfoResponse extends BaseResponse {
    private String data;

    public String getData() {
        return data;
    }
}
