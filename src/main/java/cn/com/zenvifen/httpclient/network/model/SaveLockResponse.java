/*
 * Response whose whole payload is a single public String in data.
 */
package cn.com.zenvifen.httpclient.network.model;

public class SaveLockResponse extends BaseResponse {
    public String data;
}
