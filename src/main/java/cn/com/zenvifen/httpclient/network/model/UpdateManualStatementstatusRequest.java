/*
 * Request payload setting the status string of the manual statement with this id.
 */
package cn.com.zenvifen.httpclient.network.model;

public class UpdateManualStatementstatusRequest extends BaseRequest {

    public String id;

    public String status;

}
