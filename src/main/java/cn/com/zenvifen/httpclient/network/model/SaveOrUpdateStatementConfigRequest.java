/*
 * Request with a filter type and a day value, both sent as Strings.
 */
package cn.com.zenvifen.httpclient.network.model;

/**
 * statement过滤设置请求
 */
public class SaveOrUpdateStatementConfigRequest extends BaseRequest {
    public String filterType;
    public String day;
}
