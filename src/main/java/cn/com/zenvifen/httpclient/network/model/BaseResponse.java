/*
 * Common reply envelope holding the server's code and msg strings, which each subclass pairs with
 * its own data payload.
 */
package cn.com.zenvifen.httpclient.network.model;

public class BaseResponse {
    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }
}
