package cn.com.zenvifen.comm.secret.util;

import android.util.Base64;

public class Base64Utils {

    /**
     * One line, no line breaks.
     */
    public static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    /**
     * Line breaks and spaces in the text are ignored.
     */
    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
