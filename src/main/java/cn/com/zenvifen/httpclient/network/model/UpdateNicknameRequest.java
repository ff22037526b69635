/*
 * Request payload for a nickname update that also carries mobile, password and email.
 */
package cn.com.zenvifen.httpclient.network.model;

public class UpdateNicknameRequest extends BaseRequest {

    public String nickName;

    public String mobile;

    public String password;

    public String email;
}
