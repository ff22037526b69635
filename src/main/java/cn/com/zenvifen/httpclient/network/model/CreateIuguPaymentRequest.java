/*
 * Request naming a payment token id and a boleto id, both as strings.
 */
package cn.com.zenvifen.httpclient.network.model;

public class CreateIuguPaymentRequest extends BaseRequest {

    public String tokenId;
    public String boletoId;
}
