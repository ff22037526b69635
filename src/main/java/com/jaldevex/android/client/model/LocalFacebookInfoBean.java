package com.jaldevex.android.client.model;

import java.io.Serializable;

/**
 * Facebook profile kept while the user still has to give an e-mail: id (token), name, picture URL.
 */
public class LocalFacebookInfoBean implements Serializable {
    private String token;
    private String nickName;
    private String icon;

    public LocalFacebookInfoBean(String token, String nickName, String icon) {
        this.token = token;
        this.nickName = nickName;
        this.icon = icon;
    }

    public String getToken() {
        return token;
    }

    public String getNickName() {
        return nickName;
    }

    public String getIcon() {
        return icon;
    }
}
