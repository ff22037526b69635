/*
 * Request payload verifying payment of the boleto with this id.
 */
package cn.com.zenvifen.httpclient.network.model;

public class VerifiedBoletoPaymentRequest extends BaseRequest {

    public String id;
}
