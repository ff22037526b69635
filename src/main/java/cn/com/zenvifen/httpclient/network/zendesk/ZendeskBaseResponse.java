/*
 * Empty class with no fields or methods, kept as a shared base type.
 */
package cn.com.zenvifen.httpclient.network.zendesk;

public class ZendeskBaseResponse {
}
