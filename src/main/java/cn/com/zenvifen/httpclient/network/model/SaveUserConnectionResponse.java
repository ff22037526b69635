/*
 * Response model carrying a single string as data, with no nested object.
 */
package cn.com.zenvifen.httpclient.network.model;

public class SaveUserConnectionResponse extends BaseResponse {
    private String data;

    public String getData() {
        return data;
    }
}
