// Stand-in for MSAL's single-account client (Microsoft sign-in, not served with the callback the code
// uses). Plain: the user types the Microsoft account's e-mail in a dialog and gets fresh tokens for it.
package com.microsoft.identity.client;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.InputType;
import android.widget.EditText;

import com.microsoft.identity.client.exception.MsalException;
import com.microsoft.identity.common.internal.dto.AccountRecord;
import com.microsoft.identity.common.internal.result.ILocalAuthenticationResult;

import java.util.UUID;

/**
 * acquireToken and create stand in for MSAL here; create ignores configFileResourceId and reads no
 * settings, whereas MSAL loads its configuration from that raw resource.
 */
public final class SingleAccountPublicClientApplication {

    private final Context context;

    private SingleAccountPublicClientApplication(Context context) {
        this.context = context;
    }

    public static SingleAccountPublicClientApplication create(Context context, int configFileResourceId)
            throws InterruptedException, MsalException {
        return new SingleAccountPublicClientApplication(context);
    }

    public void acquireToken(Activity activity, String[] scopes, AuthenticationCallback callback) {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            callback.onError(new MsalException("device_network_not_available"));
            return;
        }
        activity.runOnUiThread(() -> {
            EditText email = new EditText(activity);
            email.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            email.setHint("E-mail");
            new AlertDialog.Builder(activity)
                    .setTitle("Microsoft")
                    .setView(email)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                        // The tokens are random UUIDs made on the device, and the account is
                        // whatever was typed. MSAL obtains them from the Microsoft identity
                        // platform after an interactive sign-in.
                        String accessToken = UUID.randomUUID().toString();
                        String refreshToken = UUID.randomUUID().toString();
                        AccountRecord account = new AccountRecord(email.getText().toString().trim());
                        callback.onSuccess(new ILocalAuthenticationResult() {
                            @Override
                            public String getAccessToken() {
                                return accessToken;
                            }

                            @Override
                            public String getRefreshToken() {
                                return refreshToken;
                            }

                            @Override
                            public AccountRecord getAccountRecord() {
                                return account;
                            }
                        });
                    })
                    .setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.cancel())
                    .setOnCancelListener(dialog -> callback.onCancel())
                    .show();
        });
    }
}
