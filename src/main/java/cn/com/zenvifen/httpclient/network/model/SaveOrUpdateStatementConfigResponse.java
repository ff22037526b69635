package cn.com.zenvifen.httpclient.network.model;

/**
 * statement过滤设置响应
 */
public class SaveOrUpdateStatementConfigResponse extends BaseResponse {
}
