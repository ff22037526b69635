/*
 * Request carrying a single public trace id for changing the email login.
 */
package cn.com.zenvifen.httpclient.network.model;

public class ChangeEmailLoginRequest extends BaseRequest {

    public String traceId;
}
