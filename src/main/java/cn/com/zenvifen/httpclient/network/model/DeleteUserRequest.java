/*
 * Request with user id, delete type, leave message and isEdm, all held as strings.
 */
package cn.com.zenvifen.httpclient.network.model;

public class DeleteUserRequest extends BaseRequest {

    public String userId;
    public String delType;
    public String leaveMsg;
    public String isEdm;
}
