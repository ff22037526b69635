package cn.com.zenvifen.httpclient.network.model;

/**
 * 删除账户
 */
public class RemoveAccountResponse extends BaseResponse {
}
