/*
 * Request payload for saving or updating a virtual checking account; an unset balance stays 0.0.
 */
package cn.com.zenvifen.httpclient.network.model;

public class SaveOrUpdateVirtualCheckingAccountRequest extends BaseRequest {

    public String id;

    public String accountName;

    public String account;

    public String holderName;

    public double balance;

}
