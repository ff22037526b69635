/*
 * Login request with four public String fields that callers set directly, without accessors.
 */
package cn.com.zenvifen.httpclient.network.model;

/**
 * 用户登录请求
 */
public class LoginRequest extends BaseRequest {
    public String username;
    public String password;
    public String loginType;
    public String encryption;

}
