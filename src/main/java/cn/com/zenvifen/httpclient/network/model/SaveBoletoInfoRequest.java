/*
 * Request for saving a boleto in which every value is sent as a String, including the expiration
 * date and amount; it is also Serializable.
 */
package cn.com.zenvifen.httpclient.network.model;

import java.io.Serializable;

/**
 * 保存boleto信息请求
 */
public class SaveBoletoInfoRequest extends BaseRequest implements Serializable {
    public String sourceType; //来源识别类型
    public String modifyType;//操作类型
    public String digitableLine;
    public String barcode;
    public String expirationDate; //过期时间
    public String currencyAmount; //货币额
    public String boletoRemark ;

}
