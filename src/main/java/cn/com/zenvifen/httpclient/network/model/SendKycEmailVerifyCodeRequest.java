/*
 * Request payload carrying the email that receives a KYC verification code.
 */
package cn.com.zenvifen.httpclient.network.model;

public class SendKycEmailVerifyCodeRequest extends BaseRequest {

    public String email;

}
