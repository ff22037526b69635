/*
 * Request carrying the string id of the boleto record to delete.
 */
package cn.com.zenvifen.httpclient.network.model;

public class DeleteBoletoInfoRequest extends BaseRequest {

    public String id;
}
