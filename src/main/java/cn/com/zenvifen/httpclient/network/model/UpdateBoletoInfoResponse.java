/*
 * Response to updating boleto info; inherits everything from BaseResponse.
 */
package cn.com.zenvifen.httpclient.network.model;

public class UpdateBoletoInfoResponse extends BaseResponse {

}
