/*
 * Request carrying one email address as a public String field.
 */
package cn.com.zenvifen.httpclient.network.model;

/**
 * 保存用户输入邮箱请求
 */
public class SaveEmailRequest extends BaseRequest {
    public String email;
}
