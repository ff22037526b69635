/*
 * Request sending an email address, its type and three token strings as public fields.
 */
package cn.com.zenvifen.httpclient.network.model;

/**
 * 保存并抓取邮箱账单请求
 */
public class SaveAndCrawlUserEmailRequest extends BaseRequest {

    public String email;
    public String emailType;
    public String accessToken;
    public String refreshToken;
    public String idToken;
}
