/*
 * Zendesk search reply holding a list of users, each reduced to an id and an email; both are
 * strings and can only be read through getters.
 */
package cn.com.zenvifen.httpclient.network.zendesk.model;

import cn.com.zenvifen.httpclient.network.zendesk.ZendeskBaseResponse;
import java.util.List;

public class SearchResponse extends ZendeskBaseResponse {
    private List<UsersBean> users;

    public List<UsersBean> getUsers() {
        return users;
    }

    public static class UsersBean {
        private String id;
        private String email;

        public String getId() {
            return id;
        }

        public String getEmail() {
            return email;
        }
    }
}
