/*
 * Adds no fields, so a refresh reply carries only what BaseResponse holds.
 */
package cn.com.zenvifen.httpclient.network.model;

public class RefreshTokenResponse extends BaseResponse {
}
