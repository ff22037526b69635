/*
 * Request payload sending the pay SLA notPrompted flag as a string.
 */
package cn.com.zenvifen.httpclient.network.model;

public class UpdatePaySLARequest extends BaseRequest {

    public String notPrompted;

}
