package cn.com.zenvifen.httpclient.network.model;

/**
 * 保存iugu的银行卡token响应
 */
public class SaveIuguPaymentTokenResponse extends BaseResponse {
}
