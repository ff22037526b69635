/*
 * Request payload for an email update, carrying mobile, code, password and an int type.
 */
package cn.com.zenvifen.httpclient.network.model;

public class UpdateEmailRequest extends BaseRequest {

    public String mobile;

    public String code;

    public String password;

    public int type;
}
