package cn.com.zenvifen.httpclient.network.model;

/**
 * 恢复用户
 */
public class RecoveryUserResponse extends BaseResponse {
}
