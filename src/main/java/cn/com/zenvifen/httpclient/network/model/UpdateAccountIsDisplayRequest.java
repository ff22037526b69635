/*
 * Request payload setting the isDisplay string of an account identified by id, type and bankId.
 */
package cn.com.zenvifen.httpclient.network.model;

public class UpdateAccountIsDisplayRequest extends BaseRequest {

    public String id;

    public String type;

    public String bankId;

    public String isDisplay;
}
