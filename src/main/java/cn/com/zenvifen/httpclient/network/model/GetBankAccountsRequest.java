/*
 * Request with a code, an account string and an int bankId, which stays 0 if unset.
 */
package cn.com.zenvifen.httpclient.network.model;

public class GetBankAccountsRequest extends BaseRequest {

    public String code;

    public String account;
    public int bankId;
}
