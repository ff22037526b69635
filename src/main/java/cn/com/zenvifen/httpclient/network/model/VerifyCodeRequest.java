/*
 * Request payload sending a mobile number and the code to verify.
 */
package cn.com.zenvifen.httpclient.network.model;

public class VerifyCodeRequest extends BaseRequest {

    public String mobile;

    public String code;
}
