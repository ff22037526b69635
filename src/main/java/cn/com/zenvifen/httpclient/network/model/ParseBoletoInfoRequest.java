/*
 * Request carrying a code and its type as public String fields.
 */
package cn.com.zenvifen.httpclient.network.model;

/**
 * 解析boleto信息请求
 */
public class ParseBoletoInfoRequest extends BaseRequest {
    public String code;
    public String type;

}
