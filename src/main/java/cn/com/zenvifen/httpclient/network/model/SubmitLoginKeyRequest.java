/*
 * Request payload submitting a login key: password, trace id, type and code.
 */
package cn.com.zenvifen.httpclient.network.model;

public class SubmitLoginKeyRequest extends BaseRequest{

    public String password;

    public String traceId;

    public String type;

    public String code;
}
