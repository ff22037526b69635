/*
 * Request pairing a mobile number with the new password, both sent as Strings.
 */
package cn.com.zenvifen.httpclient.network.model;

/**
 * 用户重置密码请求
 */
public class ResetPwdRequest extends BaseRequest {
    public String mobile; //mobile
    public String password;

}
