/*
 * Request carrying the string id of the user email to delete.
 */
package cn.com.zenvifen.httpclient.network.model;

public class DeleteUserEmailRequest extends BaseRequest {

    public String id;
}
