package cn.com.zenvifen.httpclient.network.model;

/**
 * 保存boleto分期信息
 */
public class SaveBoletoInstallmentResponse extends BaseResponse {

}
