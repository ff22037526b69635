/*
 * Adds nothing to BaseRequest; its fields and behaviour are all inherited.
 */
package cn.com.zenvifen.httpclient.network.model;

public class GetViewRequest extends BaseRequest{
}
