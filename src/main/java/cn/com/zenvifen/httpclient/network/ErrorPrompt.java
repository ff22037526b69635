/*
 * Maps a server error key to display text. Only invalid_request is replaced, with the
 * unknown-error prompt, and other keys return unchanged.
 */
package cn.com.zenvifen.httpclient.network;

public class ErrorPrompt {
    private final static String UNKNOWN_FAIL = "未知错误";

    public static String getPrompt(String errorKey){
        switch (errorKey){
            case "invalid_request":
                return UNKNOWN_FAIL;
        }

        return errorKey;
    }
}
