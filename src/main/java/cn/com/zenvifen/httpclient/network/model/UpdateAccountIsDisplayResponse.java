/*
 * Response to the account display update; declares no members of its own.
 */
package cn.com.zenvifen.httpclient.network.model;

public class UpdateAccountIsDisplayResponse extends BaseResponse {

}
