/*
 * Request carrying the string id of the payment token to delete.
 */
package cn.com.zenvifen.httpclient.network.model;

public class DeleteIuguPaymentTokenRequest extends BaseRequest {

    public String tokenId;
}
