/*
 * Request storing a payment card token along with its brand, displayed number, holder name, method
 * and expiry month and year.
 */
package cn.com.zenvifen.httpclient.network.model;

/**
 * 保存iugu的银行卡token请求
 */
public class SaveIuguPaymentTokenRequest extends BaseRequest {
    public String tokenId;/*iugu 返回的token*/
    public String brand;
    public String displayNumber; /*显示的卡片号*/
    public String holdName;
    public String method;
    public String month;
    public String year;
}
