/*
 * Response to deleting a statement; it adds no fields to its base.
 */
package cn.com.zenvifen.httpclient.network.model;

public class DeleteStatementResponse extends BaseResponse {

}
