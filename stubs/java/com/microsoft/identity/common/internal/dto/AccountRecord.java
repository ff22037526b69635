// Stand-in for MSAL common's AccountRecord (not served with this callback): the signed-in account.
package com.microsoft.identity.common.internal.dto;

public class AccountRecord {

    private final String username;

    public AccountRecord(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }
}
