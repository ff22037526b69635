/*
 * Shared user request with public fields for id, password, code, mobile, email and several int
 * type selectors; unset ints stay 0.
 */
package cn.com.zenvifen.httpclient.network.model;

public class CommonUserRequest extends BaseRequest {

    public int id;
    public String password;
    public String code;
    public String mobile;
    public String email;
    public int type;
    public String lockCode;
    public int lockType;
    public int emailType;
}
