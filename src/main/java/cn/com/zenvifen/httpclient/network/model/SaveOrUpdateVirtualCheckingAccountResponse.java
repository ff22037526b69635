/*
 * Same shape as SaveBoletoInfoResponse: data is just one string.
 */
package cn.com.zenvifen.httpclient.network.model;

public class SaveOrUpdateVirtualCheckingAccountResponse extends BaseResponse {
    private String data;

    public String getData() {
        return data;
    }
}
