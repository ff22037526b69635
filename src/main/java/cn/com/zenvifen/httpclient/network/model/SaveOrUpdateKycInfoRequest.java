/*
 * Request sending the document type plus URLs for both sides of the document and a selfie, all as
 * Strings.
 */
package cn.com.zenvifen.httpclient.network.model;

/**
 * 保存kyc的正反面
 */
public class SaveOrUpdateKycInfoRequest extends BaseRequest {

    public String certBackendUrl; //证书反面
    public String certFrontendUrl; //证书正面
    public String certType; //证件类型
    public String selfieUrl; //自拍
}
