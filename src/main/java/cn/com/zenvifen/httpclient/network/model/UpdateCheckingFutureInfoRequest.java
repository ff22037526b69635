/*
 * Request payload setting the transaction title of the entry with this id.
 */
package cn.com.zenvifen.httpclient.network.model;

public class UpdateCheckingFutureInfoRequest extends BaseRequest {

    public String id;

    public String transTitle;

}
