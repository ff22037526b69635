// Stand-in for MSAL common's ILocalAuthenticationResult (not served with this callback): the tokens and account of a sign-in.
package com.microsoft.identity.common.internal.result;

import com.microsoft.identity.common.internal.dto.AccountRecord;

public interface ILocalAuthenticationResult {

    String getAccessToken();

    String getRefreshToken();

    AccountRecord getAccountRecord();
}
