/*
 * Request payload for a password change, holding the new and old passwords.
 */
package cn.com.zenvifen.httpclient.network.model;

public class UpdatePwdRequest extends BaseRequest {

    public String newPassword;

    public String oldPassword;
}
