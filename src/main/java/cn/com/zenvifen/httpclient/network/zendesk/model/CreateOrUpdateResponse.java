/*
 * Zendesk reply holding one UserBean under user, with no setter to replace it.
 */
package cn.com.zenvifen.httpclient.network.zendesk.model;

import cn.com.zenvifen.httpclient.network.zendesk.ZendeskBaseResponse;

public class CreateOrUpdateResponse extends ZendeskBaseResponse {
    private UserBean user;

    public UserBean getUser() {
        return user;
    }
}
