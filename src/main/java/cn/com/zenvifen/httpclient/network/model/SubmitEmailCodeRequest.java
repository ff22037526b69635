/*
 * Request payload submitting an email code together with its trace id.
 */
package cn.com.zenvifen.httpclient.network.model;

public class SubmitEmailCodeRequest extends BaseRequest {
    public String traceId;

    public String code;
}
