/*
 * Adds no fields to ZendeskBaseResponse, so only the base reply is read.
 */
package cn.com.zenvifen.httpclient.network.zendesk.model;

import cn.com.zenvifen.httpclient.network.zendesk.ZendeskBaseResponse;

public class CreateCommentResponse extends ZendeskBaseResponse {
}
