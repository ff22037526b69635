/*
 * Request payload for unbinding Facebook; type is an int that is 0 when unset.
 */
package cn.com.zenvifen.httpclient.network.model;

public class UnBindFacebookRequest extends BaseRequest {

    public int type;
}
