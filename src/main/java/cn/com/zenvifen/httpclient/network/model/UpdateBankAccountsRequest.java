/*
 * Request payload for updating a bank account. Here bankId is an int, while other requests carry
 * it as a String, and every other field is a String.
 */
package cn.com.zenvifen.httpclient.network.model;

public class UpdateBankAccountsRequest extends BaseRequest {

    public String userId;

    public int bankId;

    public String bankName;

    public String cardHolder;

    public String password;

    public String account;

    public String username;

    public String type;

    public String status;

    public String bankLogo;

    public String cards;

    public String code;
}
