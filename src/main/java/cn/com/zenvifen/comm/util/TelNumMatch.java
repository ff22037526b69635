/*
 * Formats money amounts and percentages with '.' for thousands and ',' for decimals, checks phone
 * numbers and e-mail addresses, and puts separators back into price text that is being typed. All
 * methods are static and keep no state, so they can be called in any order. The price methods work
 * on digit positions. Integer amounts are read as cents. The string methods strip existing
 * separators and insert new ones at offsets chosen by the input's length, so each branch handles
 * one exact length and any other length falls through to an empty or unchanged result.
 */
package cn.com.zenvifen.comm.util;

import android.text.TextUtils;
import android.util.Log;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TelNumMatch {
    /**
     * The pattern keeps at least one integer digit and exactly two decimals under the swapped
     * symbols, e.g. 1234.5 gives "1.234,50" and 0.5 gives "0,50".
     */
    public static String formatDoublePrice(double x) {
        String value = "";
        DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance();
        symbols.setDecimalSeparator(',');//设置分割符号
        symbols.setGroupingSeparator('.');//设置千位符号
        DecimalFormat df = new DecimalFormat("###,##0.00", symbols);
        value = df.format(x);
        return value;
    }

    /**
     * Covers three ranges. At or above 0.01 the value is rounded to a whole percent, so 0.256
     * gives "26%". From 0.0005 up it keeps one decimal, rounded half up with a '.' point, so
     * 0.0037 gives "0.4%". Anything smaller, zero or negative gives "0%".
     */
    public static String getCategoryPercent(double value) {
        String s = "";
        if (value >= 0.01) {
            s = Math.round(value * 100) + "%";
        } else if (value >= 0.0005) {
            BigDecimal b = new BigDecimal(value * 100).setScale(1, BigDecimal.ROUND_HALF_UP);
            s = b.toString() + "%";
        } else {
            s = "0%";
        }
        return s;

    }

    /**
     * True only for exactly 11 digits that start with '1' and whose second digit is 3, 4, 5, 7 or
     * 8. Null or empty input returns false before matches is reached.
     */
    public static boolean isMobileNO(String mobiles) {
        if (TextUtils.isEmpty(mobiles)) return false;
        else
            return mobiles.matches("[1][34578]\\d{9}");
    }

    /**
     * Checks for one '@' at neither end and a domain holding a '.' at neither end. Each
     * dot-separated label must contain only letters or digits, and Character.isLetter also accepts
     * non-ASCII letters. The local part only has to be non-empty. strEmail must not be null.
     */
    public static boolean isEmail(String strEmail) {
        if (!strEmail.contains("@"))
            return false;
        if (strEmail.indexOf("@") == 0)
            return false;
        if (strEmail.indexOf("@") == (strEmail.length() - 1))
            return false;
        String[] strEmailArray = strEmail.split("@");
        if (strEmailArray.length != 2)
            return false;
        String strAccount = strEmailArray[0];
        String strDomain = strEmailArray[1];
        if (!strDomain.contains("."))
            return false;
        if (strDomain.indexOf(".") == 0)
            return false;
        if (strDomain.indexOf(".") == (strDomain.length() - 1))
            return false;
        // 域名各段只能由字母和数字组成
        String[] strDomainArray = strEmailArray[1].split("\\.");
        // Adjacent dots produce an empty label, e.g. "mail..com" splits into "mail", "", "com" and
        // fails; a hyphen fails the letter-or-digit test.
        for (int i = 0; i < strDomainArray.length; i++) {
            String s = strDomainArray[i];
            if (s.length() == 0)
                return false;
            for (int j = 0; j < s.length(); j++) {
                char c = s.charAt(j);
                if (!Character.isLetter(c) && !Character.isDigit(c))
                    return false;
            }

        }
        return true;

    }

    public static boolean isEmailTwo(String strEmail) {
        String strPattern = "^[A-Za-z0-9][\\w\\._]*[a-zA-Z0-9]+@[A-Za-z0-9-_]+\\.([A-Za-z]{2,4})";
        Pattern pattern = Pattern.compile(strPattern);
        Matcher m = pattern.matcher(strEmail);
        if (m.matches()) {
            return true;
        }
        return false;
    }

    /**
     * Accepts only strings of 12 or 13 characters whose character at index 3 is 6, 7, 8 or 9; no
     * other character is examined. tel must not be null.
     */
    public static boolean isCorrectTelphone(String tel) {
        boolean flag = false;
        // Keeps substring(3, 4) below in range for strings shorter than four characters.
        if (tel.length() < 4) {
            return false;
        }
        String two = tel.substring(3, 4);
        if (tel.length() != 12 && tel.length() != 13) {
            return false;
        } else {
            if (two.equals("6") || two.equals("7") || two.equals("8") || two.equals("9")) {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * Same rule shifted: the length must be 14 or 15 and the character at index 5 must be 6–9.
     */
    public static boolean isCorrectTel(String tel) {
        boolean flag = false;
        // Keeps substring(5, 6) in range.
        if (tel.length() < 6) {
            return false;
        }
        String two = tel.substring(5, 6);
        if (tel.length() != 14 && tel.length() != 15) {
            return false;
        } else {
            if (two.equals("6") || two.equals("7") || two.equals("8") || two.equals("9")) {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * The length must be 10 or 11 and the character at index 2 must be 7, 8 or 9; unlike the two
     * methods above, 6 is not accepted here.
     */
    public static boolean isCorrectTelTwo(String tel) {
        boolean flag = false;
        if (tel.length() < 4) {
            return false;
        }
        String two = tel.substring(2, 3);
        if (tel.length() != 10 && tel.length() != 11) {
            return false;
        } else {
            if (two.equals("7") || two.equals("8") || two.equals("9")) {
                flag = true;
            }
        }
        return flag;
    }


    /**
     * Reads num as cents. The sign is dropped, the last two digits follow a ',', and '.' separates
     * thousands. Each branch handles one digit count: 5 → "0,05", 42 → "0,42", 123 → "1,23",
     * 123456 → "1.234,56", 1234567890 → "12.345.678,90".
     */
    public static String intToPrice(int num) {
        String str = String.valueOf(Math.abs(num));
        StringBuffer buffer = null;
        String intNumber = "";
        if (TextUtils.isEmpty(str))
            return "";
        buffer = new StringBuffer(str);
        if (str.length() == 1) { //小于1元
            // The three inserts depend on this order: "5" becomes "05", then "0,5", then "0,05".
            intNumber = buffer.insert(0, "0").insert(1, ",").insert(2, "0").toString();
        } else if (str.length() == 2) {  //小于10元
            intNumber = buffer.insert(0, "0").insert(1, ",").toString();
        } else if (str.length() == 3) { //小于100元
            intNumber = buffer.insert(1, ',').toString();
        } else if (str.length() == 4) {//小于1000元
            intNumber = buffer.insert(2, ",").toString();
        } else if (str.length() == 5) {//小于1w元
            intNumber = buffer.insert(3, ",").toString();
        } else if (str.length() == 6) { //小于10w元
            // Offsets count the '.' just inserted: "123456" becomes "1.23456", then a ',' at 5
            // gives "1.234,56".
            intNumber = buffer.insert(1, ".").insert(5, ',').toString();
        } else if (str.length() == 7) { //小于100w元
            intNumber = buffer.insert(2, ".").insert(6, ',').toString();
        } else if (str.length() == 8) {
            intNumber = buffer.insert(3, ".").insert(7, ',').toString();
        } else if (str.length() == 9) {//小于10亿
            // Inserts are applied left to right, e.g. "123456789" → "1.23456789" → "1.234.56789" →
            // "1.234.567,89".
            intNumber = buffer.insert(1, ".").insert(5, ".").insert(9, ',').toString();
        } else if (str.length() >= 10 && str.length() < 12) {//小于100亿
            intNumber = buffer.insert(2, ".").insert(6, ".").insert(10, ',').toString();
        }
        return intNumber;
    }

    /**
     * Same layout as intToPrice, with a leading minus sign for a negative num, e.g. -5 gives
     * "-0,05".
     */
    public static String intToPriceNoAbs(int num) {
        String str = String.valueOf(Math.abs(num));
        StringBuffer buffer = null;
        String intNumber = "";
        if (TextUtils.isEmpty(str))
            return "";
        buffer = new StringBuffer(str);
        if (str.length() == 1) { //小于1元
            intNumber = buffer.insert(0, "0").insert(1, ",").insert(2, "0").toString();
        } else if (str.length() == 2) {  //小于10元
            intNumber = buffer.insert(0, "0").insert(1, ",").toString();
        } else if (str.length() == 3) { //小于100元
            intNumber = buffer.insert(1, ',').toString();
        } else if (str.length() == 4) {//小于1000元
            intNumber = buffer.insert(2, ",").toString();
        } else if (str.length() == 5) {//小于1w元
            intNumber = buffer.insert(3, ",").toString();
        } else if (str.length() == 6) { //小于10w元
            intNumber = buffer.insert(1, ".").insert(5, ',').toString();
        } else if (str.length() == 7) { //小于100w元
            intNumber = buffer.insert(2, ".").insert(6, ',').toString();
        } else if (str.length() == 8) {
            intNumber = buffer.insert(3, ".").insert(7, ',').toString();
        } else if (str.length() == 9) {//小于10亿
            intNumber = buffer.insert(1, ".").insert(5, ".").insert(9, ',').toString();
        } else if (str.length() >= 10 && str.length() < 12) {//小于100亿
            intNumber = buffer.insert(2, ".").insert(6, ".").insert(10, ',').toString();
        }
        // The body formats the absolute value exactly as intToPrice does; the sign is added back
        // only here, so zero and positive values get no prefix.
        return num < 0 ? "-" + intNumber : intNumber;
    }

    /**
     * Keeps the last four characters, e.g. "1234567" → "4567". Null, empty and strings of up to
     * four characters come back unchanged.
     */
    public static String subFourNum(String str) {
        if (!TextUtils.isEmpty(str) && str.length() > 4) {
            return str.substring(str.length() - 4, str.length());
        } else {
            return str;
        }

    }

    /**
     * Regroups a number typed with '.' thousands separators. Every dot is removed and new ones go
     * in at offsets chosen by the length before removal, e.g. "12345" → "12.345" and "1.2345" →
     * "12.345". Inputs shorter than four or longer than fifteen characters give "". priceStr must
     * not be null.
     */
    public static String stringToPrice(String priceStr) {
        String  string= "";
        if (priceStr.length() < 4) {
            return "";
        }
        if (priceStr.length() == 4) {
            // With four characters, plain digits get a dot after the first ("1234" → "1.234"),
            // while text that already holds a dot just loses it ("1.23" → "123").
            if (!priceStr.contains(".")) {
                string=  new StringBuffer(priceStr).insert(1, ".").toString();
            } else {
                StringBuffer buffer = new StringBuffer(priceStr.toString().replace(".", ""));
                 string=  buffer.toString();
            }
        } else if (priceStr.length() == 5) {
            StringBuffer buffer = new StringBuffer(priceStr.toString().replace(".", ""));
             string=  buffer.insert(2, ".").toString();
        } else if (priceStr.length() == 6) {
            StringBuffer buffer = new StringBuffer(priceStr.toString().replace(".", ""));
             string=  buffer.insert(2, ".").toString();
        } else if (priceStr.length() == 7) {
            // e.g. "12.3456" → "123456" → "123.456".
            StringBuffer buffer = new StringBuffer(priceStr.toString().replace(".", ""));
             string=  buffer.insert(3, ".").toString();
        } else if (priceStr.length() == 8) {
            StringBuffer buffer = new StringBuffer(priceStr.toString().replace(".", ""));
             string=  buffer.insert(1, ".").insert(5, ".").toString();
        } else if (priceStr.length() == 9) {
            StringBuffer buffer = new StringBuffer(priceStr.toString().replace(".", ""));
             string=  buffer.insert(3, ".").insert(7, ".").toString();
        } else if (priceStr.length() == 10) {
            StringBuffer buffer = new StringBuffer(priceStr.toString().replace(".", ""));
             string=  buffer.insert(2, ".").insert(6, ".").toString();
        } else if (priceStr.length() == 11) {
            StringBuffer buffer = new StringBuffer(priceStr.toString().replace(".", ""));
             string=  buffer.insert(3, ".").insert(7, ".").toString();
        } else if (priceStr.length() == 12) {
            StringBuffer buffer = new StringBuffer(priceStr.toString().replace(".", ""));
             string=  buffer.insert(1, ".").insert(5, ".").insert(9, ".").toString();
        } else if (priceStr.length() == 13) {
            StringBuffer buffer = new StringBuffer(priceStr.toString().replace(".", ""));
             string=  buffer.insert(2, ".").insert(6, ".").insert(10, ".").toString();
        } else if (priceStr.length() == 14) {
            StringBuffer buffer = new StringBuffer(priceStr.toString().replace(".", ""));
             string=  buffer.insert(2, ".").insert(6, ".").insert(10, ".").toString();
        } else if(priceStr.length()==15){
            StringBuffer buffer = new StringBuffer(priceStr.toString().replace(".", ""));
             string=  buffer.insert(3, ".").insert(7, ".").insert(11, ".").toString();
        }
        return string;

    }

    /**
     * Comma-decimal version that reads the digits as cents. One or two digits are padded: "5" →
     * "0,05", "42" → "0,42". Longer text loses its ',' (and from seven characters on also '.')
     * before separators are reinserted by length. Empty input, four characters, and more than
     * fifteen characters all give "".
     */
    public static String stringToPriceTwo(String priceStr) {
        String  string= "";
        if (priceStr.length() < 1) {
            return "";
        }
        if (priceStr.length() == 1) {
            string=  new StringBuffer(priceStr).insert(0, "0,0").toString();
        }
        // A separate if rather than else-if. Lengths 1 and 2 match nothing in the chain below, so
        // the value set here is returned.
        if (priceStr.length() == 2) {
            string=  new StringBuffer(priceStr).insert(0, "0,").toString();
        }

        if (priceStr.length() == 3) {
            // "123" gets a comma after the first digit, giving "1,23"; text that already holds a
            // ',' is returned with only '.' removed.
            if (!priceStr.contains(",")) {
                string=  new StringBuffer(priceStr).insert(1, ",").toString();
            } else {
                StringBuffer buffer = new StringBuffer(priceStr.toString().replace(".", ""));
                string=  buffer.toString();
            }
        } else if (priceStr.length() == 5 ) {
            // count only grows when the first character is '0'. Otherwise the loop breaks at i ==
            // 0 and count stays 0. Index 1, the comma slot, is never checked.
            int count = 0;//多少个0
            char[] tt = priceStr.toCharArray();
            for (int i = 0; i < tt.length; i++) {
                if (i == 0) {
                    if (tt[0] == '0') {
                        count++;
                    } else {
                        break;
                    }

                }

                if (i == 2) {

                    if (tt[2] == '0') {
                        count++;
                    }
                }


                if (i == 3) {

                    if (tt[3] == '0') {
                        count++;
                    }
                }


                if (i == 4) {

                    if (tt[4] == '0') {
                        count++;
                    }
                }


            }
            Log.e("count", "" + count);
            // Every nonzero count gives the same result. The first two characters are dropped and
            // ',' goes after the next digit, e.g. "0,050" → "050" → "0,50". Only count 0 reaches
            // the last branch.
            if (count >= 3) {
                if (priceStr.charAt(3) == '0') {
                    string=  new StringBuffer(priceStr.substring(2, priceStr.length())).insert(1, ",").toString();
                } else
                    string=  new StringBuffer(priceStr.substring(2, priceStr.length())).insert(1, ",").toString();
            } else if (count >= 2) {
                if (priceStr.charAt(3) == '0') {
                    string=  new StringBuffer(priceStr.substring(2, priceStr.length())).insert(1, ",").toString();
                } else
                    string=  new StringBuffer(priceStr.substring(2, priceStr.length())).insert(1, ",").toString();

            } else if (count >= 1) {
                string=  new StringBuffer(priceStr.substring(2, priceStr.length())).insert(1, ",").toString();
            } else {
                // Leading digit is not zero: "1,234" → "1234" → "12,34".
                StringBuffer buffer = new StringBuffer(priceStr.toString().replace(",", ""));
                string=  buffer.insert(2, ",").toString();
            }

        } else if (priceStr.length() == 6) {
            // e.g. "12,345" → "12345" → "123,45".
            StringBuffer buffer = new StringBuffer(priceStr.toString().replace(",", ""));
            string=  buffer.insert(3, ",").toString();
        } else if (priceStr.length() == 7) {
            // e.g. "123,456" → "123456" → "1.23456" → "1.234,56".
            StringBuffer buffer = new StringBuffer(priceStr.toString().replace(",", "").replace(".",""));
            string=  buffer.insert(1, ".").insert(5, ",").toString();
        } else if (priceStr.length() == 8) {
            StringBuffer buffer = new StringBuffer(priceStr.toString().replace(".", "").replace(",", ""));
            string=  buffer.insert(1, ".").insert(5, ",").toString();
        } else if (priceStr.length() == 9) {
            StringBuffer buffer = new StringBuffer(priceStr.toString().replace(".", "").replace(",", ""));
            // e.g. "1.234,567" → "1234567" → "12.34567" → "12.345,67".
            string=  buffer.insert(2, ".").insert(6, ",").toString();
        } else if (priceStr.length() == 10) {
            StringBuffer buffer = new StringBuffer(priceStr.toString().replace(".", "").replace(",", ""));
            string=  buffer.insert(3, ".").insert(7, ",").toString();
        } else if (priceStr.length() == 11) {
            StringBuffer buffer = new StringBuffer(priceStr.toString().replace(".", "").replace(",", ""));
            // e.g. "123.456,789" → "123456789" → "1.234.567,89".
            string=  buffer.insert(1, ".").insert(5, ".").insert(9, ",").toString();
        } else if (priceStr.length() == 12) {
            StringBuffer buffer = new StringBuffer(priceStr.toString().replace(".", "").replace(",", ""));
            string=  buffer.insert(1, ".").insert(5, ".").insert(9, ",").toString();
        } else if (priceStr.length() == 13) {
            StringBuffer buffer = new StringBuffer(priceStr.toString().replace(".", "").replace(",", ""));
            string=  buffer.insert(2, ".").insert(6, ".").insert(10, ",").toString();
        } else if (priceStr.length() == 14) {
            StringBuffer buffer = new StringBuffer(priceStr.toString().replace(".", "").replace(",", ""));
            string=  buffer.insert(3, ".").insert(7, ".").insert(11, ",").toString();
        } else if (priceStr.length() == 15) {
            StringBuffer buffer = new StringBuffer(priceStr.toString().replace(".", "").replace(",", ""));
            string=  buffer.insert(1, ".").insert(5, ".").insert(9, ".").insert(13, ",").toString();
        }
        return string;

    }

    /**
     * Regroups dot-grouped text after a character is deleted. Dots are removed and reinserted by
     * the input's length: "12.34" → "1.234", "123.45" → "12.345", "1.234.56" → "123.456",
     * "12.345.67" → "1.234.567". Lengths 0, 1, 7 and 10 or more give "".
     */
    public static String stringToPriceWithDelete(String priceStr) {
        String  string= "";
        // Two to four characters give just the digits, e.g. "1.2" → "12".
        if(priceStr.length()>1&& priceStr.length()<5){
            StringBuffer buffer = new StringBuffer(priceStr.toString().replace(".", ""));
             string=  buffer.toString().replace(".","");
        }else  if(priceStr.length()==5){
            StringBuffer buffer = new StringBuffer(priceStr.toString().replace(".", ""));
             string=  buffer.insert(1, ".").toString();
        }else if((priceStr.length()==6)){
            StringBuffer buffer = new StringBuffer(priceStr.toString().replace(".", ""));
             string=   buffer.insert(2, ".").toString();
        }else if((priceStr.length()==8)){
            StringBuffer buffer = new StringBuffer(priceStr.toString().replace(".", ""));
             string=  buffer.insert(3, ".").toString();
        }else if(priceStr.length()==9){
            StringBuffer buffer = new StringBuffer(priceStr.toString().replace(".", ""));

             string=  buffer.insert(1, ".").insert(5, ".").toString();
        }else {
             string=  "";
        }
        return string;
    }
    /**
     * Comma-decimal version for after a deletion, reading the digits as cents: "0,4" → "0,04",
     * "12,3" → "1,23", "123,4" → "12,34", "1234,5" → "123,45", "1.234,567" → "12.345,67". Lengths
     * 0, 1, 14 and above 15 give "".
     */
    public static String stringToPriceWithDeleteTwo(String priceStr) {
        String  string= "";
        // Length 2 only: commas are removed, e.g. "0," → "0".
        if(priceStr.length()>1&& priceStr.length()<3){
            StringBuffer buffer = new StringBuffer(priceStr.toString().replace(",", ""));
            string=  buffer.toString().replace(",","");
        }else if((priceStr.length()==3)){
            StringBuffer buffer = new StringBuffer(priceStr.toString().replace(",", ""));
            string=   buffer.insert(0, "0,").toString();
        }
        else  if(priceStr.length()==4){
            StringBuffer buffer = new StringBuffer(priceStr.toString().replace(",", ""));
            string=  buffer.insert(1, ",").toString();
        } else if((priceStr.length()==5)){
            StringBuffer buffer = new StringBuffer(priceStr.toString().replace(".", "").replace(",",""));
            string=   buffer.insert(2, ",").toString();
        }else if((priceStr.length()==6)){
            StringBuffer buffer = new StringBuffer(priceStr.toString().replace(".", "").replace(",",""));
            string=   buffer.insert(3, ",").toString();
        }else if((priceStr.length()==7)){
            StringBuffer buffer = new StringBuffer(priceStr.toString().replace(".", "").replace(",",""));
            string=   buffer.insert(3, ",").toString();
        }
        else if(priceStr.length()==8){
            StringBuffer buffer = new StringBuffer(priceStr.toString().replace(".", "").replace(",",""));
            string=  buffer.insert(1, ".").insert(5, ",").toString();
        }else if(priceStr.length()==9){
            StringBuffer buffer = new StringBuffer(priceStr.toString().replace(".", "").replace(",",""));
            string=  buffer.insert(2, ".").insert(6, ",").toString();
        }else if(priceStr.length()==10){
            StringBuffer buffer = new StringBuffer(priceStr.toString().replace(".", "").replace(",",""));
            string=  buffer.insert(2, ".").insert(6, ",").toString();
        }else if(priceStr.length()==11){
            StringBuffer buffer = new StringBuffer(priceStr.toString().replace(".", "").replace(",",""));
            string=  buffer.insert(3, ".").insert(7, ",").toString();
        } else if(priceStr.length()==12){
            StringBuffer buffer = new StringBuffer(priceStr.toString().replace(".", "").replace(",",""));
            string=  buffer.insert(1, ".").insert(5, ".").insert(9, ",").toString();
        }else if(priceStr.length()==13){

            StringBuffer buffer = new StringBuffer(priceStr.toString().replace(".", "").replace(",",""));
            string=  buffer.insert(2, ".").insert(6, ".").insert(10, ",").toString();
        }
        else if(priceStr.length()==15){

            StringBuffer buffer = new StringBuffer(priceStr.toString().replace(".", "").replace(",",""));
            string=  buffer.insert(3, ".").insert(7, ".").insert(11, ",").toString();
        }
        else {
            string=  "";
        }
        return string;
    }

}
