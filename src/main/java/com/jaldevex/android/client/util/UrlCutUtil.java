/*
 * Extracts one parameter value from a URL string: the first match of a key=value pattern is found
 * and the text after its first "=" is returned, else null.
 */
package com.jaldevex.android.client.util;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * URL 参数处理
 */
public class UrlCutUtil {


    public static final String REG_BANK_ID = "bankId=[0-9]+";
    public static final String REG_BANK_NAME = "bankName=[a-zA-Z]+";
    public static final String REG_BANK_CODE = "bankCode=[a-zA-Z]+";

    public static String obtainParam(String callBackUrl, String regBankId) {
        if (TextUtils.isEmpty(callBackUrl)) {
            return null;
        }
        Pattern pattern = Pattern.compile(regBankId);
        Matcher matcher = pattern.matcher(callBackUrl);
        if (matcher.find()) {
            String key = matcher.group();
            // For "x?bankId=42&y=1" with REG_BANK_ID the match is "bankId=42", which gives "42".
            return key.substring(key.indexOf("=") + 1);
        }

        return null;
    }
}
