// Stand-in for MSAL's AuthenticationCallback (served versions pass IAuthenticationResult; the code takes
// ILocalAuthenticationResult): the outcome of a sign-in.
package com.microsoft.identity.client;

import com.microsoft.identity.client.exception.MsalException;
import com.microsoft.identity.common.internal.result.ILocalAuthenticationResult;

public interface AuthenticationCallback {

    void onSuccess(ILocalAuthenticationResult authenticationResult);

    void onError(MsalException exception);

    void onCancel();
}
