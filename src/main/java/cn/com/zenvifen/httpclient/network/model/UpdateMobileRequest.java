/*
 * Request payload for a mobile update, with the same four fields as UpdateEmailRequest.
 */
package cn.com.zenvifen.httpclient.network.model;

public class UpdateMobileRequest extends BaseRequest {

    public String mobile;

    public String code;

    public String password;

    public int type;
}
