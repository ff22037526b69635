/*
 * Request for the update-all call; it sends only what BaseRequest carries.
 */
package cn.com.zenvifen.httpclient.network.model;

public class UpdateAllRequest extends BaseRequest {

}
