/*
 * Request with a boleto id plus its installment count, per-period amount, installmentAmount and
 * total fee, all held as Strings.
 */
package cn.com.zenvifen.httpclient.network.model;

/**
 * 保存boleto分期信息请求
 */
public class SaveBoletoInstallmentRequest extends BaseRequest {
    public String boletoId; /*boleto ID*/
    public String installmentCount;/*boleto总期数*/
    public String installmentPerPeriod;/*boleto每期金额*/
    public String installmentAmount;
    public String installmentTotalFee;/*boleto总手续费*/
}
