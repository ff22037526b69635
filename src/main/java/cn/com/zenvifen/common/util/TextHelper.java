/*
 * Static helpers that check postcodes and phone numbers with regular expressions and format
 * numbers with thousands separators. They also cut pieces out of digit strings and build
 * Spannables that draw a price's integer part in a large pixel size and its fraction in a small
 * one. The methods keep no state between calls.
 */
package cn.com.zenvifen.common.util;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextHelper {
    static final String tag = "TextHelper";
    /**
     * Pattern #0.00 prints at least one integer digit and exactly two decimals, e.g. 0.5 becomes
     * 0.50.
     */
    public static final DecimalFormat mTwoDecimalFormat = new DecimalFormat("#0.00");

    //验证邮政编码
    public static boolean checkZipCode(String postcode) {
        // Pattern.matches needs the whole string to fit: six digits with a nonzero first digit, so
        // 100080 passes and 010080 fails.
        boolean result = Pattern.matches("[1-9]\\d{5}", postcode);
        return result;
    }

    public static boolean checkMobile(String mobile) {
        // An optional plus sign with digits may lead. Then come 11 digits starting with 1 and a
        // second digit of 3, 4, 5, 7 or 8, so both +8613812345678 and 13812345678 pass.
        boolean result = mobile.matches("(\\+\\d+)?1[34578]\\d{9}$");
        return result;
    }

    // 正则匹配手机号
    public static boolean isMobileNumber(String mobiles) {
        // Accepts only 11-digit numbers starting with 13, 15, 17 or 18. In the 15 branch the class
        // excludes 4, a comma and non-digits, so 1541234567x forms fail while 150 numbers pass.
        Pattern p = Pattern.compile("^((13[0-9])|(17[0-9])|(15[^4,\\D])|(18[0-9]))\\d{8}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }
    // 正则匹配固定电话或手机号
    public static boolean isPhone(String phone) {
        // matches() covers the whole input. Either a landline such as 010-12345678 (3 or 4 digit
        // area code, 7 or 8 digit number) or any 11 digits beginning with 1.
        return Pattern.compile("^(\\d{3,4}-\\d{7,8})$|(1[0-9]{10})").matcher(phone).matches();
    }

    public static String ThousandthsDisplayNum(double num) {
        //使用中国地区的货币数值显示格式（千分位）
        DecimalFormat nf = (DecimalFormat) NumberFormat.getCurrencyInstance(Locale.CHINA);
        //获取DecimalFormat格式的原始属性，默认的货币符号是¥
        DecimalFormatSymbols dfs = nf.getDecimalFormatSymbols();
        // Clearing the symbol keeps the currency grouping and two fraction digits, so 1234567.891
        // formats as 1,234,567.89.
        dfs.setCurrencySymbol(""); //去掉货币符号
        nf.setDecimalFormatSymbols(dfs); //重新把dfs设置进nf中

        return nf.format(num);
    }

    public static String ThousandthsDisplayIntNum(double num){
        //使用中国地区的货币数值显示格式（千分位）
        DecimalFormat nf = (DecimalFormat) NumberFormat.getCurrencyInstance(Locale.CHINA);
        //获取DecimalFormat格式的原始属性，默认的货币符号是¥
        DecimalFormatSymbols dfs = nf.getDecimalFormatSymbols();
        dfs.setCurrencySymbol(""); //去掉货币符号
        // With no fraction digits the value is rounded HALF_EVEN, DecimalFormat's default, so
        // 1234.5 gives 1,234 and 1235.5 gives 1,236.
        nf.setMaximumFractionDigits(0);
        nf.setDecimalFormatSymbols(dfs); //重新把dfs设置进nf中

        return nf.format(num);
    }

    //展示后四位
    public static String DisplayAfterFourNum(String num) {
        int len = num.length();
        // Returns the last four characters. A string shorter than four makes substring throw
        // StringIndexOutOfBoundsException.
        return num.substring(len - 4, len);
    }

    public static String HideAfterFourNum(String num) {
        // Returns only the first three characters, e.g. 13812345678 gives 138. Fewer than three
        // characters throws.
        return num.substring(0, 3);
    }

    public static String HideAfterSevenNum(String num) {
        // Returns everything from index 7 on, e.g. 13812345678 gives 5678 and a seven-character
        // string gives an empty result.
        return num.substring(7, num.length());
    }

    //$111.8
    public static Spannable PriceNumberFormat(float num, int largeSize, int smallSize) {
            // The truncated integer's digit count marks where the large span ends, while the text
            // is String.valueOf(num). For example, 111.8f gives "111.8", large on 0..3 and small
            // from 4, leaving the dot unsized.
            String prices = String.valueOf((int) num);
            int mBigFontSize = largeSize;
            int mSmallFontSize = smallSize;
            String pricesText = String.valueOf(num);
            int len = prices.length();
            Spannable spannableString = new SpannableString(pricesText);
            // 设置字体大小 （绝对值,单位：像素）
            spannableString.setSpan(new AbsoluteSizeSpan(mBigFontSize), 0, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(mSmallFontSize), len + 1, pricesText.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spannableString;
    }

    //$111.82
    public static Spannable PriceNumberFormat(String preChar, String endChar, float num, int largeSize, int smallSize) {
        int len;
        if (preChar != null) {
            // For "¥" and 111.82f, len is 1 + 3 = 4, so the large span covers "¥111".
            len = preChar.length() + String.valueOf((int) num).length();
        } else {
            len = String.valueOf((int) num).length();
        }

        String payString ;
        // Unlike the float-only overload, the fraction always has two digits, so 111.8f shows as
        // 111.80.
        DecimalFormat df = new DecimalFormat("#0.00");
        boolean isModifyN = false,isModifyN1 = false;
        if (preChar != null && endChar != null) {
            payString = preChar + df.format(num) + endChar;
            isModifyN = true;
            isModifyN1 = true;
        } else if (preChar != null) {
            payString = preChar + df.format(num);
            isModifyN = true;
            isModifyN1 = false;
        }else if(endChar != null) {
            payString = df.format(num) + endChar;
            isModifyN = false;
            isModifyN1 = true;
        } else {
            payString = df.format(num);
            isModifyN = false;
            isModifyN1 = false;
        }
        Spannable spannableString = new SpannableString(payString);
        //设置整体的大小
        spannableString.setSpan(new AbsoluteSizeSpan(largeSize), 0, len , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Starting at len+1 skips the decimal point. For "¥111.82元", index 4 gets no size span and
        // "82元" is shrunk.
        spannableString.setSpan(new AbsoluteSizeSpan(smallSize), len+1 ,payString.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置货币单位的大小
        if(isModifyN){
            // Covers only index 0, so only the first character of a longer prefix is shrunk, on
            // top of the large span already there.
            spannableString.setSpan(new AbsoluteSizeSpan(smallSize), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if(isModifyN1){
            // Likewise only the last character of the suffix is targeted.
            spannableString.setSpan(new AbsoluteSizeSpan(smallSize), payString.length() - 1, payString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spannableString;
    }

    /**
     * Both overloads just delegate to the caller's format, e.g. mTwoDecimalFormat turns 3.14159
     * into 3.14.
     */
    public static String  numberToDecimalString(float num,DecimalFormat df) {
        return df.format(num);
    }

    public static String  numberToDecimalString(double num,DecimalFormat df) {
        return df.format(num);
    }

}
