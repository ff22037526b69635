/*
 * Request payload for password validation, with the same four fields as UpdateNicknameRequest.
 */
package cn.com.zenvifen.httpclient.network.model;

public class ValidatePwdRequest extends BaseRequest {

    public String mobile;

    public String password;

    public String nickName;

    public String email;
}
