/*
 * Both methods return their argument unchanged; no charset conversion happens here.
 */
package cn.com.zenvifen.comm.helper;

public class CharsetConverter {
    public static String encodeUTF8(String s) {
        return s;
    }

    public static String decodeUtf8(String s) {
        return s;
    }
}
