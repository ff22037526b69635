/*
 * Request payload carrying the code that verifies the KYC email.
 */
package cn.com.zenvifen.httpclient.network.model;

public class VerifyKycEmailRequest extends BaseRequest {

    public String code;

}
