/*
 * Request payload sending the device token for a login history update.
 */
package cn.com.zenvifen.httpclient.network.model;

public class UpdateLoginHistoryRequest extends BaseRequest {

    public String deviceToken;

}
