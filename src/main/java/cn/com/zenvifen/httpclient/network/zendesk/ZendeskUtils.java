/*
 * Builds the HTTP Basic Authorization value for Zendesk API-token login from
 * "email/token:apiToken".
 */
package cn.com.zenvifen.httpclient.network.zendesk;

import android.util.Base64;

public class ZendeskUtils {
    public static String formatApiToken(String zendeskEmail, String zendeskApiToken) {
        byte[] bytes = (zendeskEmail + "/token" + ":" + zendeskApiToken).getBytes();
        String encodeToString = Base64.encodeToString(bytes, Base64.DEFAULT);
        // Base64.DEFAULT breaks lines and ends with a newline, which would corrupt the header.
        return "Basic " + encodeToString.replaceAll("\r|\n", "");
    }
}
