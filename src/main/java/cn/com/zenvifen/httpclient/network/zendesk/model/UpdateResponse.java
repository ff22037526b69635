/*
 * Zendesk update reply whose identity is an IdentityBean with no fields, so a caller can only
 * check whether it is null.
 */
package cn.com.zenvifen.httpclient.network.zendesk.model;

import cn.com.zenvifen.httpclient.network.zendesk.ZendeskBaseResponse;

public class UpdateResponse extends ZendeskBaseResponse {
    private IdentityBean identity;

    public IdentityBean getIdentity() {
        return identity;
    }

    public static class IdentityBean {
    }
}
