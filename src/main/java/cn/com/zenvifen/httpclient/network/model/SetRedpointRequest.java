/*
 * Request payload setting the display value of a red point, keyed by page id and business id.
 */
package cn.com.zenvifen.httpclient.network.model;

public class SetRedpointRequest extends BaseRequest {

    public String pageId;

    public String bizId;

    public String display;
}
