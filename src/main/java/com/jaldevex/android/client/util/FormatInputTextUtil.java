/*
 * Rewrites text typed into input fields by stripping its separators, putting them back at fixed
 * digit positions, writing the result into the field and moving the cursor. It also picks card
 * logos, masks card numbers, switches a typeface and checks security-question text. The formatters
 * share one calling shape: the first beforeLength + beginP characters of the old text are taken as
 * the part before the cursor, and afterLength caps the new cursor position. Each one calls setText
 * and setSelection only when the rebuilt text differs from the input. A repeated call on already
 * formatted text therefore writes nothing, and several formatters also return early when their
 * full-format pattern matches.
 */
package com.jaldevex.android.client.util;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.zenvifen.comm.util.TelNumMatch;

import com.jaldevex.android.client.R;

import java.util.regex.Pattern;

public class FormatInputTextUtil {


    /**
     * Pattern.matches tests the whole string, so every character must be an ASCII letter, digit,
     * whitespace or '?'; inside the brackets '?' is a literal. An empty string fails because '+'
     * needs at least one character.
     */
    private static final String SQ_PATTERN = "^[0-9a-zA-Z\\s?]+"; //安保问题


    /**
     * Each brand pattern ends in ".*", so a whole-string match depends only on the leading digits;
     * a partly typed number can already pick a logo.
     */
    public static final String AmericanExpress_Pattern = "^(34|37).*";
    public static final String Discover_Pattern = "^(6011|64|65|62(2([2-8]|1([3-9]|2[6-9])|9([0-1]|2[1-5]))|[4-6]|8[2-8])).*";
    public static final String Visa_Pattern = "^4.*";
    public static final String Mastercard_Pattern = "^(5[1-5]|2([3-6]|(2[3-9]|2[1-9])|7([0-1]|20))).*";
    public static final String DinersClub_Pattern = "^(2014|2149|36|30[0-5]|3095|38|39|54|55).*";
    public static final String Elo_Pattern = "^(401178|401179|431274|438935|451416|457393|457631|457632|504175|627780|636297|636368|506699|5067([0-6]|7[0-8])|509|6500(3([1-3]|[5-9])|4|5[0-1])|650(4(0[5-9]|[1-3]|8[5-9]|9)|5([0-2]|3[0-8]|[4-8]|9[0-8])|7(0|1[0-8]|2[0-7])|9([0-1]|20))|6516(5[2-9]|[6-7])|6550([0-1]|2[1-9]|[3-4]|5[1-8])).*";


    /**
     * "\\.+" and "-+" accept one or more separators, so "123.456.789-01" matches and formatCpf
     * returns such text without touching the field.
     */
    private static final String CPF_PATTERN = "[0-9]{3}\\.+[0-9]{3}\\.+[0-9]{3}-+[0-9]{2}"; //CPF 巴裔 CPF正则

    /**
     * A match here, for example "01/01/2024", makes insertLineTwoOrFour return the input without
     * touching the field; DATE_INSERT_LINE_TWO_PATTERN does the same for insertLineTwo.
     */
    private static final String DATE_INSERT_LINE_TWO_OR_FOUR_PATTERN = "[0-9]{2}/+[0-9]{2}/+[0-9]{4}";//在第2，4位插入/
    private static final String DATE_INSERT_LINE_TWO_PATTERN = "[0-9]{2}/+[0-9]{4}";//在第2位插入/
    /**
     * Only the full twenty-digit form of five spaced groups matches; any shorter input is always
     * rebuilt.
     */
    private static final String INSERT_SPACE_EVERY_FOUR_PATTERN = "[0-9]{4}\\s+[0-9]{4}\\s+[0-9]{4}\\s+[0-9]{4}\\s+[0-9]{4}"; //每隔4位 插入空格

    /**
     * 巴裔/巴廷 账号 eg:12345678-8
     *
     * @param str
     * @param textInputEditText
     * @param beforeLength
     * @param beginP
     */
    public static void insertDashInSecondLast(String str, EditText textInputEditText, int beforeLength, int beginP, int afterLength) {
        StringBuilder builder = new StringBuilder();
        // Old dashes are removed first so that a single dash can be placed again before the last
        // character, for example "123456788" gives "12345678-8"; one character stays as it is.
        String inputText = str.replaceAll("-", "");

        if (!TextUtils.isEmpty(inputText)) {
            if (inputText.length() > 1) {
                builder.append(inputText.substring(0, inputText.length() - 1)); // 取前 length-1 个字符
                builder.append("-");
                builder.append(inputText.substring(inputText.length() - 1)); // 取最后一个字符 放在"-"后
            }else {
                builder.append(inputText);
            }
        }

        // Writing only when the text changed keeps a repeated call on "12345678-8" from resetting
        // the field and moving the cursor.
        if (!TextUtils.equals(str, builder)) {
            textInputEditText.setText(builder);
            // beforeLength + beginP must not exceed the length of str, or substring throws.
            // Counting only the digits before the cursor gives its new place. Example: typing '9'
            // at the end of "12345678-8" gives str "12345678-89" with offset 11; there are 10
            // digits before the cursor, so it moves to 11, and afterLength may lower that.
            String str1 = str.substring(0, beforeLength + beginP).replaceAll("-", "");

            int cursorPosition;
            if (str1.length() > 1) {
                cursorPosition = str1.length() + 1 ; //后方插入1位 因此增加1
            } else {
                cursorPosition = str1.length();
            }
            // setSelection rejects a position past the end of the text, so afterLength should be
            // no larger than the length of the new text.
            cursorPosition = cursorPosition <= afterLength ? cursorPosition : afterLength;

            textInputEditText.setSelection(cursorPosition);
        }
    }


    /**
     * 西苏-sicoob 账号 eg: xx.xxx.xxx-x
     *
     * @param str
     * @param textInputEditText
     * @param beforeLength
     * @param beginP
     * @param afterLength
     */

    public static void formatSicoobAccount(String str, EditText textInputEditText, int beforeLength, int beginP, int afterLength) {
        StringBuilder builder = new StringBuilder();
        // Groups are counted from the right: the last digit goes after the dash, three digits
        // before that, three more before those, and the rest at the front.
        String inputText = str.replaceAll("-", "").replaceAll("\\.", "");

        if (!TextUtils.isEmpty(inputText)) {

            // Example with 8 digits "12345678": substring(0, 1) gives "1", then "234" and "567",
            // then the last digit "8", which yields "1.234.567-8".
            if (inputText.length() > 7) {
                builder.append(inputText.substring(0, inputText.length() - 1 - 6)); //取前（-1 最后一位不用 - 6 ）位
                builder.append(".");
                builder.append(inputText.substring(inputText.length() - 1 - 6, inputText.length() - 1 - 3)); //取第（-1 最后一位不用 -6 往前 -3 ）位
                builder.append(".");
                builder.append(inputText.substring(inputText.length() - 1 - 3, inputText.length() - 1)); //取第（-1 最后一位不用 -3 往前 -1 ）位 ，即接下来3位
                builder.append("-");
                builder.append(inputText.substring(inputText.length() - 1)); //取最后一位
            } else if (inputText.length() > 4) {
                builder.append(inputText.substring(0, inputText.length() - 1 - 3)); //取前（-1 最后一位不用 - 3 ）位
                builder.append(".");
                builder.append(inputText.substring(inputText.length() - 1 - 3, inputText.length() - 1)); //取第（-1 最后一位不用 -3 往前 -1 ）位 ，即接下来3位
                builder.append("-");
                builder.append(inputText.substring(inputText.length() - 1)); //取最后一位
            } else if (inputText.length() > 1) {
                builder.append(inputText.substring(0, inputText.length() - 1));
                builder.append("-");
                builder.append(inputText.substring(inputText.length() - 1));
            }else {
                builder.append(inputText);
            }

        }

        if (!TextUtils.equals(str, builder)) {
            textInputEditText.setText(builder);

            String str1 = str.substring(0, beforeLength + beginP).replaceAll("-", "").replaceAll("\\.", "");

            int cursorPosition;
            // The number of separators before the cursor follows the digit count the same way as
            // the grouping above. For example, 8 digits before the cursor become position 11.
            if (str1.length() > 7) {
                cursorPosition = str1.length() + 3; //前方插入了两个"."和一个"-" 增加三位
            } else if (str1.length() > 4) {
                cursorPosition = str1.length() + 2; //前方插入了一个"."和一个"-" 增加二位
            } else if (str1.length() > 1) {
                cursorPosition = str1.length() + 1; //两位后 插入- 增加1位
            } else {
                cursorPosition = str1.length();
            }

            cursorPosition = cursorPosition <= afterLength ? cursorPosition : afterLength;

            // This guards against a negative afterLength reaching setSelection.
            if (cursorPosition >= 0)
                textInputEditText.setSelection(cursorPosition);
        }

    }


    public static String formatCpf(String str, EditText textInputEditText, int beforeLength, int beginP) {

        // Input that is already fully formatted returns unchanged without a setText, which stops a
        // repeated call from reformatting.
        if (Pattern.matches(CPF_PATTERN, str)) {
            return str;
        }

        String inputText = str.replaceAll("-", "").replaceAll("\\.", "");
        StringBuilder builder = new StringBuilder();

        // Groups are counted from the left here, three by three, and everything from the tenth
        // digit on follows the dash. Example: "12345678901" gives "123.456.789-01", and "1234567"
        // gives "123.456.7".
        if (inputText.length() > 9) {
            builder.append(inputText.substring(0, 3)); //前三位
            builder.append(".");
            builder.append(inputText.substring(3, 6)); // 第4-6位
            builder.append(".");
            builder.append(inputText.substring(6, 9));// 第7-9位
            builder.append("-");
            builder.append(inputText.substring(9));// 第10位之后
        } else if (inputText.length() > 6) {
            builder.append(inputText.substring(0, 3)); //前三位
            builder.append(".");
            builder.append(inputText.substring(3, 6)); // 第4-6位
            builder.append(".");
            builder.append(inputText.substring(6));// 第7位之后
        } else if (inputText.length() > 3) {
            builder.append(inputText.substring(0, 3)); //前三位
            builder.append(".");
            builder.append(inputText.substring(3));// 第4位之后
        }else {
            builder.append(inputText);
        }

        if (!TextUtils.equals(str, builder.toString())) {

            textInputEditText.setText(builder);
            String str1 = str.substring(0, beforeLength + beginP).replaceAll("-", "").replaceAll("\\.", "");

            int cursorPosition;
            // A dot follows the third and the sixth digit and a dash follows the ninth. For
            // example, 7 digits before the cursor give position 9.
            if (str1.length() > 9) {
                cursorPosition = str1.length() + 3; //后方 插入点 增加
            } else if (str1.length() > 6) {
                cursorPosition = str1.length() + 2; //后方 插入点 增加
            } else if (str1.length() > 3) {
                cursorPosition = str1.length() + 1; //后方 插入点 增加
            } else {
                cursorPosition = str1.length();
            }
            // 14 is the length of the eleven-digit form "123.456.789-01", so the cursor never goes
            // past it.
            final int afterLength = 14;
            cursorPosition = cursorPosition <= afterLength ? cursorPosition : afterLength;

            if (cursorPosition >= 0)
                textInputEditText.setSelection(cursorPosition);
        }

        // Callers get the rebuilt text, which is empty for empty input.
        return builder.toString();
    }



    /**
     * 添加空格的方法
     *
     * @param str
     * @param textInputEditText
     * @param beforeLength
     * @param beginP
     * @return
     */
    public static String insertSpaceEveryFourNum(String str, EditText textInputEditText, int beforeLength, int beginP, int afterLength) {

        if (Pattern.matches(INSERT_SPACE_EVERY_FOUR_PATTERN, str)) {
            return str;
        }

        StringBuilder builder = new StringBuilder();
        // All whitespace is removed and a space goes before every index that is a multiple of 4.
        // For example, "123456789" becomes "1234 5678 9".
        char[] chars = str.replaceAll("\\s+","").toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (i > 0 && i % 4 == 0) {
                builder.append(" ");
            }
            builder.append(chars[i]);
        }
        if (!TextUtils.equals(str, builder)) {

            textInputEditText.setText(builder);
            String str1 = str.substring(0, beforeLength + beginP).replaceAll("\\s+","");

            int cursorPosition;
            // A space lies before the cursor for each full group of four that is followed by more
            // digits. Exactly 4 digits stay at 4 because that space comes after the cursor, while
            // 9 digits give 11.
            if (str1.length() > 16) {
                cursorPosition = str1.length() + 4; //后方 插入点 增加
            } else if (str1.length() > 12) {
                cursorPosition = str1.length() + 3; //后方 插入点 增加
            } else if (str1.length() > 8) {
                cursorPosition = str1.length() + 2; //后方 插入点 增加
            } else if (str1.length() > 4) {
                cursorPosition = str1.length() + 1; //后方 插入点 增加
            } else {
                cursorPosition = str1.length();
            }

            cursorPosition = cursorPosition <= afterLength ? cursorPosition : afterLength;

            textInputEditText.setSelection(cursorPosition);
        }
        return builder.toString();
    }


    /**
     * 格式化 Boleto 编号
     *
     * @param str
     * @param textInputEditText
     * @param beforeLength
     * @param beginP
     */
    public static void formatBoletoNum(String str, EditText textInputEditText, int beforeLength, int beginP) {
        // Line breaks, dots, dashes and whitespace are all stripped, so both layouts below start
        // from bare characters.
        String inputText = str.replaceAll("\n", "").replaceAll("\r", "")
                .replaceAll("\\.", "").replaceAll("-", "").replaceAll("\\s+","");

        char[] chars = inputText.toCharArray();

        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(inputText)) {
            // Characters are split into groups of 12, with a dash before the twelfth of each group
            // and a line break before each new group. For example, 24 digits give "ddddddddddd-d",
            // a line break, then "ddddddddddd-d".
            if (inputText.charAt(0) == '8') {            /*
             * 以8开头时
             * 在每组的11,12位之间插入"-"字符分隔；12位分组开始与第二组起，因此 第一组没有插入“\n”
			 */
                for (int i = 0; i < chars.length; i++) {
                    if (i > 0) {
                        int j = i % 12;
                        if (j > 0 && j % 11 == 0) {
                            builder.append("-");
                        } else if (j == 0) {
                            builder.append("\n");
                        }
                    }
                    builder.append(chars[i]);
                }
            } else { //其他情况 在固定位置插入分隔符
                // Fixed separators go before indexes 5, 10, 15, 21, 26, 32 and 33. The result is
                // groups of 5 and 5, then 5 and 6, then 5 and 6, then one digit, a space and the
                // rest.
                for (int i = 0; i < chars.length; i++) {
                    switch (i) {
                        case 5:
                            builder.append(".");
                            break;
                        case 10:
                            builder.append("\n");
                            break;
                        case 15:
                            builder.append(".");
                            break;
                        case 21:
                            builder.append("\n");
                            break;
                        case 26:
                            builder.append(".");
                            break;
                        case 32:
                            builder.append("\n");
                            break;
                        case 33:
                            builder.append(" ");
                            break;
                    }
                    builder.append(chars[i]);
                }
            }
        }

        if (!TextUtils.equals(str, builder)) {
            textInputEditText.setText(builder);
            String str1 = str.substring(0, beforeLength + beginP).replaceAll("\n", "").replaceAll("\r", "")
                    .replaceAll("\\.", "").replaceAll("-", "").replaceAll("\\s+","");

            int cursorPosition = 0;

            if (!TextUtils.isEmpty(inputText) && inputText.charAt(0) == '8') {            /*
             * 以8开头时
			 */
                cursorPosition = str1.length() + str1.length() / 12;  //因为每十二位会有'/n',因此加上 每12位的数量
                if (str1.length() % 12 > 0) {
                    cursorPosition += 1 * (str1.length() / 12); //多加的字符数
                } else {
                    if (str1.length() / 12 - 1 > 0) { //不足12 有一分组换行符 （str1.length() % 12 == 0） 则此分组换行符不能看作一个字符，
                        cursorPosition += 1 * ((str1.length() / 12 - 1));
                    }
                }

                if (str1.length() % 12 / 11 > 0 && str1.length() % 12 % 11 > 0) {
                    cursorPosition += 1;
                }
            } else {
                // 光标前已插入的分隔符数量随前方数字个数增加
                if (str1.length() > 33) {
                    cursorPosition = str1.length() + 4;
                    cursorPosition += 3;
                } else if (str1.length() > 32) {
                    cursorPosition = str1.length() + 3;
                    cursorPosition += 3;
                } else if (str1.length() > 26) {
                    cursorPosition = str1.length() + 3;
                    cursorPosition += 2;
                } else if (str1.length() > 21) {
                    cursorPosition = str1.length() + 2;
                    cursorPosition += 2;
                } else if (str1.length() > 15) {
                    cursorPosition = str1.length() + 2;
                    cursorPosition += 1;
                } else if (str1.length() > 10) {
                    cursorPosition = str1.length() + 1;
                    cursorPosition += 1;
                } else if (str1.length() > 5) {
                    cursorPosition = str1.length();
                    cursorPosition += 1;
                } else {
                    cursorPosition = str1.length();
                }
            }
            // Unlike the other formatters, this one has no afterLength cap, so the computed
            // position must fit the new text.
            textInputEditText.setSelection(cursorPosition);
        }
    }

    public static String insertLineTwoOrFour(String str, EditText textInputEditText, int beforeLength, int beginP, int afterLength) {

        //判断str是否匹配 2位后/ 和4位后/
        if (Pattern.matches(DATE_INSERT_LINE_TWO_OR_FOUR_PATTERN, str)) {
            return str;
        }

        StringBuilder builder = new StringBuilder();
        // A slash goes before index 2 and index 4, so "01012024" becomes "01/01/2024". More than 8
        // digits all go after the second slash.
        char[] chars = str.replaceAll("/", "").toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i) {
                case 2:
                    builder.append("/");
                    break;
                case 4:
                    builder.append("/");
                    break;
                default:
            }
            builder.append(chars[i]);
        }
        if (!TextUtils.equals(str, builder)) {
            textInputEditText.setText(builder);
            String str1 = str.substring(0, beforeLength + beginP).replaceAll("/", "");
            int cursorPosition;
            // A slash lies before the cursor once more than 2 digits precede it, and a second one
            // once more than 4 do.
            if (str1.length() > 4) {
                cursorPosition = str1.length() + 2; //后方 插入点 增加
            } else if (str1.length() > 2) {
                cursorPosition = str1.length() + 1; //后方 插入点 增加
            } else  {
                cursorPosition = str1.length();
            }
            cursorPosition = cursorPosition <= afterLength ? cursorPosition : afterLength;
            textInputEditText.setSelection(cursorPosition);
        }

        return builder.toString();
    }


    public static String insertLineTwo(String str, EditText textInputEditText, int beforeLength, int beginP, int afterLength) {

        //判断str是否匹配 2位后/
        if (Pattern.matches(DATE_INSERT_LINE_TWO_PATTERN, str)) {
            return str;
        }

        StringBuilder builder = new StringBuilder();
        // Only one slash is used, placed before index 2, so "122025" becomes "12/2025".
        char[] chars = str.replaceAll("/", "").toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i) {
                case 2:
                    builder.append("/");
                    break;
                default:
            }
            builder.append(chars[i]);
        }
        if (!TextUtils.equals(str, builder)) {
            textInputEditText.setText(builder);
            String str1 = str.substring(0, beforeLength + beginP).replaceAll("/", "");
            int cursorPosition;
            if (str1.length() > 2) {
                cursorPosition = str1.length() + 1; //后方 插入点 增加
            }else  {
                cursorPosition = str1.length();
            }

            cursorPosition = cursorPosition <= afterLength ? cursorPosition : afterLength;
            textInputEditText.setSelection(cursorPosition);
        }

        return builder.toString();
    }

    /**
     * 格式化卡账号末四位 显示 **** xxxx
     */
    public static void formatCardDisplayNumber(String displayNumber, TextView tv_account_number) {
        // Only text longer than four characters is masked, for example "1234567890123456" shows
        // "**** 3456". Shorter or empty text leaves the view unchanged.
        if (!TextUtils.isEmpty(displayNumber) && displayNumber.length() > 4) {
            tv_account_number.setText("**** " + displayNumber.substring(displayNumber.length() - 4));
        }
    }


    // 根据卡号前缀判断信用卡 logo
    public static void checkCreditCardLogo(ImageView img_logo, String cardnum) {
        int drawable;
        // An empty number hides the logo but keeps its layout space, because the view is made
        // INVISIBLE and not GONE.
        if (TextUtils.isEmpty(cardnum) || cardnum.length() <= 0) {
            img_logo.setVisibility(View.INVISIBLE);
            return;
        }

        if (img_logo.getVisibility() != View.VISIBLE)
            img_logo.setVisibility(View.VISIBLE);

        // The patterns are tried in a fixed order and the first match wins, so a prefix covered by
        // several patterns gets the earlier logo. The second check also needs at least four
        // characters. The default logo is used when nothing matches.
        if (Pattern.matches(Elo_Pattern, cardnum)) {
            drawable = R.drawable.ic_card_logo_elo;
        } else if (cardnum.length() >= 4 && Pattern.matches(Visa_Pattern, cardnum)) {
            drawable = R.drawable.ic_card_logo_visa;
        } else if (Pattern.matches(Mastercard_Pattern, cardnum)) {
            drawable = R.drawable.ic_card_logo_mastercard;
        } else if (Pattern.matches(DinersClub_Pattern, cardnum)) {
            drawable = R.drawable.ic_card_logo_diners_club;
        } else if (Pattern.matches(AmericanExpress_Pattern, cardnum)) {
            drawable = R.drawable.ic_card_logo_american_express;
        } else if (Pattern.matches(Discover_Pattern, cardnum)) {
            drawable = R.drawable.ic_card_logo_discover;
        } else {
            drawable = R.drawable.ic_card_logo_default;
        }

        img_logo.setImageResource(drawable);
    }

    public static void checkCreditCardLogo(EditText editText, String cardnum) {

        int drawable;
        // An empty number clears all four compound drawables. Otherwise the chosen logo is set
        // only at the end (right) position, with the same match order as the ImageView version.
        if (TextUtils.isEmpty(cardnum) || cardnum.length() <= 0) {
            editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            return;
        }

        if (Pattern.matches(Elo_Pattern, cardnum)) {
            drawable = R.drawable.ic_card_logo_elo;
        } else if (cardnum.length() >= 4 && Pattern.matches(Visa_Pattern, cardnum)) {
            drawable = R.drawable.ic_card_logo_visa;
        } else if (Pattern.matches(Mastercard_Pattern, cardnum)) {
            drawable = R.drawable.ic_card_logo_mastercard;
        } else if (Pattern.matches(DinersClub_Pattern, cardnum)) {
            drawable = R.drawable.ic_card_logo_diners_club;
        } else if (Pattern.matches(AmericanExpress_Pattern, cardnum)) {
            drawable = R.drawable.ic_card_logo_american_express;
        } else if (Pattern.matches(Discover_Pattern, cardnum)) {
            drawable = R.drawable.ic_card_logo_discover;
        } else {
            drawable = R.drawable.ic_card_logo_default;
        }

        editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawable, 0);
    }

    /**
     * 根据条目的brand信息， 显示logo
     */
    public static void checkCreditCardLogoBrand(Context context, ImageView img_logo, String brand) {
        if (!TextUtils.isEmpty(brand)) {
            // The brand is lowercased before an exact comparison with string resources, so only
            // resource values written in lowercase can ever match. An empty brand hides the logo.
            brand = brand.toLowerCase();
            int drawable;

            if (TextUtils.equals(context.getString(R.string.credit_card_brand_elo), brand)) {
                drawable = R.drawable.ic_card_logo_elo;
            } else if (TextUtils.equals(context.getString(R.string.credit_card_brand_visa), brand)) {
                drawable = R.drawable.ic_card_logo_visa;
            } else if (TextUtils.equals(context.getString(R.string.credit_card_brand_mastercard), brand)) {
                drawable = R.drawable.ic_card_logo_mastercard;
            } else if (TextUtils.equals(context.getString(R.string.credit_card_brand_dinersclub), brand)) {
                drawable = R.drawable.ic_card_logo_diners_club;
            } else if (TextUtils.equals(context.getString(R.string.credit_card_brand_americanexpress), brand)) {
                drawable = R.drawable.ic_card_logo_american_express;
            } else if (TextUtils.equals(context.getString(R.string.credit_card_brand_discover), brand)) {
                drawable = R.drawable.ic_card_logo_discover;
            } else {
                drawable = R.drawable.ic_card_logo_default;
            }
            if (img_logo.getVisibility() != View.VISIBLE)
                img_logo.setVisibility(View.VISIBLE);
            img_logo.setImageResource(drawable);
        } else {
            img_logo.setVisibility(View.INVISIBLE);
        }
    }


    public static void formatMoneyInput(String moneyinput, EditText editText, boolean isbackSpace, boolean isInputNum, int beforeLength, int checkNum, int afterLength) {
        // An IndexOutOfBoundsException from any substring or setSelection below is only printed.
        // The field keeps whatever text was already set.
        try {
            // Commas and dots are removed and the digits are read as cents. Input that cannot be
            // parsed counts as 0, so the field is rewritten from 0 / 100.
            String money = moneyinput.replaceAll(",", "").replaceAll("\\.", "");
            double i = 0;
            if (!TextUtils.isEmpty(money)) {
                try {
                    i = Double.valueOf(money);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            StringBuilder builder = new StringBuilder();
            builder.append(TelNumMatch.formatDoublePrice(i / 100)); //处理后的金额

            // On backspace the cursor is placed one before offset beforeLength + checkNum and held
            // within 0 to 12. The method then returns without the positioning used for typing.
            if (isbackSpace && !TextUtils.equals(moneyinput, builder)) {
                editText.setText(builder);
                int selection = (beforeLength + checkNum) - 1;
                if (selection >= 0) {
                    selection = selection > 12 ? 12 : selection;
                } else {
                    selection = 0;
                }
                editText.setSelection(selection);
                return;
            }

            if (!TextUtils.equals(moneyinput, builder)) {
                editText.setText(builder);

                // When isInputNum is false the cursor goes to the end, but never past position 12.
                if (!isInputNum) { // 删除的时候位于末尾
                    editText.setSelection(builder.length() < 12 ? builder.length() : 12);
                } else {
                    //要判断起始以后的字符串 （仅限 使用 按相对位置索引的方法计算光标位置的方法）
                    String startString = moneyinput.substring(0, beforeLength + afterLength).replaceAll(",", "").replaceAll("\\.", "");
                    if (!TextUtils.isEmpty(money) && !TextUtils.isEmpty(startString)) {
                        String endString = money.substring(startString.length());
                        if (!TextUtils.isEmpty(endString)) {
                            try {
                                double endDouble = Double.valueOf(endString);
                                int selection = 0;
                                // The tail is formatted on its own. Its length is reduced by 3
                                // below 10 and by 1 below 100, then subtracted from the new text
                                // length, and the result is held within 0 to 12.
                                if (endDouble < 10) {
                                    selection = TelNumMatch.formatDoublePrice(endDouble / 100).length() - 3;
                                } else if (endDouble < 100) {
                                    selection = TelNumMatch.formatDoublePrice(endDouble / 100).length() - 1;
                                } else {
                                    selection = TelNumMatch.formatDoublePrice(endDouble / 100).length();
                                }
                                selection = builder.length() - selection;
                                if (selection >= 0) {
                                    selection = selection > 12 ? 12 : selection;
                                } else {
                                    selection = 0;
                                }
                                editText.setSelection(selection);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        } else { // 1000(→) .00
                            editText.setSelection(builder.length() < 12 ? builder.length() : 12);
                        }
                    }
                }
            }
        } catch (java.lang.IndexOutOfBoundsException e) {
            e.printStackTrace();
        }

    }

    /**
     * 根据文本是否为空， 修改textView的字体
     */
    public static void modifyFontFamilyAfterChange(TextView textView) {
        // An empty text gets the plain sans-serif face and any other text gets the medium weight.
        // A null view or null text is skipped.
        if (textView != null && textView.getText() != null) {
            if (TextUtils.isEmpty(textView.getText().toString())) {
                textView.setTypeface(Typeface.SANS_SERIF);
            } else {
                textView.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
            }
        }
    }

    // 校验安保问题中字面量是否符合标准
    public static boolean checkSecurityQuestion(String content) {
        // The whole string must match SQ_PATTERN, so one character outside the allowed set makes
        // the result false.
        return Pattern.matches(SQ_PATTERN, content);
    }
}
