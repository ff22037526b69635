/*
 * Request payload with the same traceId and code fields as SubmitEmailCodeRequest.
 */
package cn.com.zenvifen.httpclient.network.model;

public class SubmitFirstNameRequest extends BaseRequest {
    public String traceId;

    public String code;
}
