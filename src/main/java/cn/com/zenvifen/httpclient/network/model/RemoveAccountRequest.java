/*
 * Request that names an account by user id, bank id and account string.
 */
package cn.com.zenvifen.httpclient.network.model;

/**
 * 删除账户
 */
public class RemoveAccountRequest extends BaseRequest {
    public String userId;
    public String bankId;
    public String account;
}
