package cn.com.zenvifen.httpclient.network.model;

/**
 * 用户重置密码响应
 */
public class ResetPwdResponse extends BaseResponse {
}
