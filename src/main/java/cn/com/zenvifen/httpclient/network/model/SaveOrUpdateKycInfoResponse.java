package cn.com.zenvifen.httpclient.network.model;

/**
 * 保存
 */
public class SaveOrUpdateKycInfoResponse extends BaseResponse {

}
