/*
 * Declares no members, so it carries only what BaseRequest defines.
 */
package cn.com.zenvifen.httpclient.network.model;

public class GetTipPageRequest extends BaseRequest {
}
