package cn.com.zenvifen.httpclient.network.model;

/**
 * 保存邮箱输入响应
 */
public class SaveEmailResponse extends BaseResponse {
}
