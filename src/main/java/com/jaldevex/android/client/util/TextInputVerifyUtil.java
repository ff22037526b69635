/*
 * Static helpers for sign-up and form screens. Some restyle a text field, its underline and an
 * error TextView according to a validity flag or a password strength level. Others validate or
 * reshape input: Brazilian CPF check digits, the Luhn bank-card check digit, a Brazilian phone
 * mask, first-name extraction, feedback category mapping and an all-digits test. No state is kept
 * between calls. The password methods share one rule, that a PwdCheckUtil level of 2 or more is
 * acceptable, and the focus helpers update the error view only when a field loses focus.
 */
package com.jaldevex.android.client.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.zenvifen.comm.util.PwdCheckUtil;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jaldevex.android.client.R;

public class TextInputVerifyUtil {

    /**
     * 校验密码格式
     *
     * @param pwd                   输入的密码
     * @param mContext              上下文
     * @param textInputLayout       密码输入框的TextInputLayout
     * @param textInputEditTextPwd  密码输入框
     * @param viewLine              底部线
     * @param tvWelCode             用于提示错误
     */
    public static void checkPasswordForInput(String pwd, Context mContext, TextInputLayout textInputLayout,
                                             TextInputEditText textInputEditTextPwd, View viewLine, TextView tvWelCode) {
        // A level below 2 is treated as too weak. setButtonClickEnableOnlyPwd uses the same
        // threshold, so change the two together.
        int pwdCheckResult = PwdCheckUtil.checkPasswordTwo(pwd);
        if (pwdCheckResult < 2) { // 密码安全级别太低
            // 输入框hint与底部线颜色红色为错误提示
            textInputLayout.setHintTextAppearance(R.style.HintAppearance_error);
            textInputEditTextPwd.setTextColor(mContext.getResources().getColor(R.color.background_tip));
            viewLine.setBackgroundColor(mContext.getResources().getColor(R.color.background_tip));
            tvWelCode.setText(mContext.getResources().getString(R.string.input_pwd_strength));
        } else {
            // 正常色彩
            textInputLayout.setHintTextAppearance(R.style.HintAppearance);
            textInputEditTextPwd.setTextColor(mContext.getResources().getColor(R.color.tv_color_2));
            viewLine.setBackgroundColor(mContext.getResources().getColor(R.color.theme));
            // The error text is cleared rather than the view hidden, so the TextView keeps its
            // place in the layout.
            tvWelCode.setText("");
        }
    }

    /**
     * 在输入框焦点变化时改变hint
     *
     * @param hasFocus          是否获取到焦点
     * @param isTextValid       输入内容是否合法
     * @param editText          要设置hint的输入框
     * @param tvErrorView       错误时提示View
     * @param focusHint         获取焦点时提示语
     * @param noFocusHint       失去焦点时提示语
     */
    public static void checkEditTextFocusChangeHint(boolean hasFocus, boolean isTextValid, EditText editText, TextView tvErrorView, String focusHint, String noFocusHint) {
        if (editText == null) {
            return;
        }
        if (hasFocus) {
            // setHint is called only when the hint actually differs, so repeated focus events
            // cause no redundant updates.
            if (!TextUtils.equals(focusHint, editText.getHint())) {
                editText.setHint(focusHint);
            }
        } else {
            if (!TextUtils.equals(noFocusHint, editText.getHint())) {
                editText.setHint(noFocusHint);
            }
            // Validity is shown only once focus leaves the field. While the field has focus, the
            // error view is left as it was.
            checkErrorTextViewVisible(isTextValid, tvErrorView);
        }
    }

    /**
     * 在输入框焦点变化时改变hint，并设置错误提示语
     *
     * @param hasFocus          是否获取到焦点
     * @param isTextValid       输入内容是否合法
     * @param editText          要设置hint的输入框
     * @param tvErrorView       错误时提示View
     * @param errorTipStr       错误提示语
     * @param focusHint         获取焦点时提示语
     * @param noFocusHint       失去焦点时提示语
     */
    public static void checkEditTextFocusChangeHint(boolean hasFocus, boolean isTextValid, EditText editText,
                                                    TextView tvErrorView, String errorTipStr, String focusHint, String noFocusHint) {
        if (editText == null) {
            return;
        }
        if (hasFocus) {
            if (!TextUtils.equals(focusHint, editText.getHint())) {
                editText.setHint(focusHint);
            }
        } else {
            if (!TextUtils.equals(noFocusHint, editText.getHint())) {
                editText.setHint(noFocusHint);
            }
            // Same flow as the shorter overload, except that the error message text is also set
            // before the view is shown.
            checkErrorTextViewVisible(isTextValid, tvErrorView, errorTipStr);
        }
    }

    /**
     * 当内容正确时将错误提示TextView隐藏
     *
     * @param isTextValid 输入内容是否合法
     * @param tvErrorView 错误时提示View
     */
    public static void checkErrorTextViewVisible(boolean isTextValid, TextView tvErrorView) {
        if (tvErrorView == null) {
            return;
        }
        if (isTextValid) { // 合法
            // INVISIBLE keeps the view's space, so the layout does not shift when the error
            // appears. checkCommonEnterCodeInput uses GONE instead.
            tvErrorView.setVisibility(View.INVISIBLE);
        } else {
            tvErrorView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 当内容正确时将错误提示TextView隐藏
     *
     * @param isTextValid       是否合法
     * @param tvErrorView       错误时提示View
     * @param errorTipStr       错误提示语
     */
    public static void checkErrorTextViewVisible(boolean isTextValid, TextView tvErrorView, String errorTipStr) {
        if (tvErrorView == null) {
            return;
        }
        if (isTextValid) { // 合法
            tvErrorView.setVisibility(View.INVISIBLE);
        } else {
            // The text is set before the view becomes visible, so the new message is what appears.
            tvErrorView.setText(errorTipStr);
            tvErrorView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 根据验证码输入是否合法改变输入框颜色与提示
     *
     * @param isTextValid   输入是否验证合法
     * @param mContext      上下文
     * @param tilEditText   对应EditText的TextInputLayout
     * @param tietEditText  用于输入，获取内容
     * @param viewLine      底部线
     * @param tvWelCode     用于提示错误
     * @param checkTip      验证失败时提示语
     */
    public static void checkCommonEnterCodeInput(boolean isTextValid, Context mContext, TextInputLayout tilEditText,
                                                 TextInputEditText tietEditText, View viewLine, TextView tvWelCode, String checkTip) {
        // The hint color is chosen in each branch and applied once at the end for both.
        ColorStateList mHintState;
        if (isTextValid) { // 合法
            // 输入框hint与底部线颜色为正常色
            mHintState = ColorStateList.valueOf(mContext.getResources().getColor(R.color.tv_color_24));
            viewLine.setBackgroundColor(mContext.getResources().getColor(R.color.tv_color_24));
            // 输入框内文字颜色为正常色
            tietEditText.setTextColor(mContext.getResources().getColor(R.color.tv_color_22));
            // 隐藏错误信息提示语
            tvWelCode.setText("");
            // GONE collapses the error view's space, unlike the INVISIBLE used by
            // checkErrorTextViewVisible.
            tvWelCode.setVisibility(View.GONE);
        } else {
            // 输入框hint与底部线颜色为错误提示色
            mHintState = ColorStateList.valueOf(mContext.getResources().getColor(R.color.background_tip2));
            // 输入框内文字颜色为错误提示色
            tietEditText.setTextColor(mContext.getResources().getColor(R.color.background_tip2));
            viewLine.setBackgroundColor(mContext.getResources().getColor(R.color.background_tip2));
            // 不合法提示语
            tvWelCode.setText(checkTip);
            tvWelCode.setVisibility(View.VISIBLE);
        }
        tilEditText.setDefaultHintTextColor(mHintState);
    }

    /**
     * 校验巴西纳税人证件号码CPF是否正确
     *
     * @param cpf 要验证的CPF号码
     * @return 验证是否合法
     */
    public static boolean checkCpf(String cpf) {
        // cpf must be non-null. Only dots and hyphens are stripped, so "123.456.789-09" becomes
        // "12345678909". Spaces or other separators remain and fail the length or digit checks.
        String tmpCode = cpf.replaceAll("\\.", "").replaceAll("-", "");
        if (TextUtils.isEmpty(tmpCode)) {
            return false;
        }
        if (tmpCode.length() != 11) {
            return false;
        }

        // Repeated-digit numbers are rejected explicitly because they pass both checksums. For
        // "11111111111", the first sum is 54 and 54 % 11 = 10, giving check digit 1; the second
        // sum is 65 and 65 % 11 = 10, giving check digit 1 again.
        if (TextUtils.equals("00000000000", tmpCode)
                || TextUtils.equals("11111111111", tmpCode)
                || TextUtils.equals("22222222222", tmpCode)
                || TextUtils.equals("33333333333", tmpCode)
                || TextUtils.equals("44444444444", tmpCode)
                || TextUtils.equals("55555555555", tmpCode)
                || TextUtils.equals("66666666666", tmpCode)
                || TextUtils.equals("77777777777", tmpCode)
                || TextUtils.equals("88888888888", tmpCode)
                || TextUtils.equals("99999999999", tmpCode)) {
            return false;
        }

        // The first check digit weights the first nine digits from 10 down to 2. For "123456789",
        // the sum is 210 and 210 % 11 = 1, so 11 - 1 = 10, which becomes 0.
        int firstResult = 0;
        for (int i = 0; i < 9; i++) {
            firstResult += (Character.getNumericValue(tmpCode.charAt(i)) * (10 - i));
        }
        firstResult %= 11;
        int firstNum = 11 - firstResult;
        // A remainder of 0 or 1 yields 11 or 10, and both map to check digit 0.
        if (firstNum == 10 || firstNum == 11) {
            firstNum = 0;
        }
        if (firstNum != Character.getNumericValue(tmpCode.charAt(9))) {
            return false;
        }

        // The second check digit weights the first ten digits, including the first check digit,
        // from 11 down to 2. For "1234567890", the sum is 255 and 255 % 11 = 2, giving 9, so
        // "12345678909" is valid.
        int secResult = 0;
        for (int i = 0; i < 10; i++) {
            secResult += (Character.getNumericValue(tmpCode.charAt(i)) * (11 - i));
        }
        secResult %= 11;
        int secNum = 11 - secResult;
        if (secNum == 10 || secNum == 11) {
            secNum = 0;
        }
        if (secNum != Character.getNumericValue(tmpCode.charAt(10))) {
            return false;
        }

        return true;
    }

    /**
     * The background and the enabled state always change together. An empty password disables the
     * button without calling the strength checker.
     */
    public static void setButtonClickEnableOnlyPwd(Context mContext, Button btnClick, String newPwd) {
        // 新密码输入框不为空
        if (!TextUtils.isEmpty(newPwd)) {
            int level = PwdCheckUtil.checkPasswordTwo(newPwd);
            if (level >= 2) { // 密码强度达到二级及以上级别，按钮可点击
                btnClick.setBackground(mContext.getResources().getDrawable(R.drawable.bg_btn_register));
                btnClick.setEnabled(true);
            } else {
                btnClick.setBackground(mContext.getResources().getDrawable(R.drawable.bg_has_send_code));
                // 密码强度未达到二级，按钮不可点击
                btnClick.setEnabled(false);
            }
        } else {
            btnClick.setBackground(mContext.getResources().getDrawable(R.drawable.bg_has_send_code));
            // 输入框为空，按钮不可点击
            btnClick.setEnabled(false);
        }
    }

    /**
     * 手机号输入框内容变化时，处理输入文本
     * @param s                 输入文本框字符串
     * @param tieUserName       所在的输入框
     */
    public static void setCellPhoneWithBrl(CharSequence s, EditText tieUserName) {
        // Parentheses, whitespace and hyphens are removed to recover the raw characters. The mask
        // is then rebuilt from scratch according to their count.
        String newStr = s.toString().replace("(", "");
        newStr = newStr.replace(")", "");
        newStr = newStr.replaceAll("\\s+", "");
        newStr = newStr.replace("-", "");
        // Fewer than 2 characters get no mask. The text is rewritten only if stripping changed it,
        // for example "(1" becomes "1".
        if (newStr.length() < 2) {
            if (!TextUtils.equals(s.toString(), newStr)) {
                tieUserName.setText(newStr);
                tieUserName.setSelection(tieUserName.getText().toString().length());
            }
        } else if (newStr.length() <= 6) {
            // 2 to 6 characters become "(DD) rest", for example "1198" becomes "(11) 98".
            StringBuilder areaCodeStr = new StringBuilder("(")
                    .append(newStr.substring(0, 2)).append(")").append(" ")
                    .append(newStr.substring(2));
            // 加入格式化后与之前不同才重新设置
            if (!TextUtils.equals(areaCodeStr.toString(), s.toString())) {
                // setText fires the field's text listeners again. Comparing with the current text
                // first means that, when this runs from such a listener, the cycle ends once the
                // text is already formatted.
                tieUserName.setText(areaCodeStr);
                // setText resets the selection, so the cursor is moved back to the end.
                tieUserName.setSelection(tieUserName.getText().toString().length());
            }
        } else if (newStr.length() <= 10) {   // 格式为 (xx) xxxx-xxxx
            // 7 to 10 characters split 4 and rest after the area code, for example "1134567890"
            // becomes "(11) 3456-7890".
            StringBuilder areaCodeStr = new StringBuilder("(")
                    .append(newStr.substring(0, 2)).append(")").append(" ")
                    .append(newStr.substring(2, 6)).append("-")
                    .append(newStr.substring(6));
            // 加入格式化后与之前不同才重新设置
            if (!TextUtils.equals(areaCodeStr.toString(), s.toString())) {
                tieUserName.setText(areaCodeStr);
                tieUserName.setSelection(tieUserName.getText().toString().length());
            }
        } else {   // 格式为 (xx) xxxxx-xxxx
            // 11 or more characters put 5 digits before the hyphen, for example "11987654321"
            // becomes "(11) 98765-4321". Any characters beyond 11 all go after the hyphen.
            StringBuilder areaCodeStr = new StringBuilder("(")
                    .append(newStr.substring(0, 2)).append(")").append(" ")
                    .append(newStr.substring(2, 7)).append("-")
                    .append(newStr.substring(7));
            // 加入格式化后与之前不同才重新设置
            if (!TextUtils.equals(areaCodeStr.toString(), s.toString())) {
                tieUserName.setText(areaCodeStr);
                tieUserName.setSelection(tieUserName.getText().toString().length());
            }
        }
    }

    /**
     * 银行卡号合法性验证
     * @param cardNo 银行卡号
     * @return 合法返回true，不合法返回false
     */
    public static boolean checkBankCard(String cardNo) {
        // 获取不带校验位的卡号
        int cardNoLen = cardNo.length();
        // cardNo must be non-null. An empty string is rejected here before any substring is taken.
        if (cardNoLen == 0) {
            return false;
        }
        // The check digit is computed from all characters except the last. A one-character input
        // leaves an empty prefix, which yields 'N' and so returns false.
        char bit = getBankCardCheckCode(cardNo.substring(0, cardNoLen - 1));
        if(bit == 'N'){
            return false;
        }

        // Example: for "1230", the check code of "123" is '0', which equals the last character, so
        // the card passes.
        return cardNo.charAt(cardNo.length() -1) == bit;
    }

    /**
     * 从不含校验位的银行卡号中获取校验位
     * @param nonCheckCodeCardId 不包含最后校验位的银行卡卡号
     * @return 校验位，输入不合法时返回'N'
     */
    public static char getBankCardCheckCode(String nonCheckCodeCardId) {
        // Null, blank, or anything other than digits (spaces included) returns 'N'.
        if(nonCheckCodeCardId == null || nonCheckCodeCardId.trim().length() == 0
                || !nonCheckCodeCardId.matches("\\d+")) {
            //如果传的不是数据返回N
            return 'N';
        }
        char[] chs = nonCheckCodeCardId.trim().toCharArray();
        int luhmSum = 0;
        // The loop walks from the rightmost digit. j = 0 is doubled because the check digit will
        // be appended to its right. A doubled value above 9 has its digits summed, for example 8 *
        // 2 = 16 becomes 7.
        for(int i = chs.length - 1, j = 0; i >= 0; i--, j++) {
            int k = chs[i] - '0';
            if(j % 2 == 0) {
                k *= 2;
                k = k / 10 + k % 10;
            }
            luhmSum += k;
        }
        // For "123": 3 gives 6, 2 gives 2 and 1 gives 2, for a sum of 10, so the code is '0'. For
        // "7992739871" the sum is 67, so the code is '3'.
        return (luhmSum % 10 == 0) ? '0' : (char)((10 - luhmSum % 10) + '0');
    }

    /**
     * 获取名字中第一个空白字符之前的部分，没有空白则直接返回整个名字
     * @param name 用户的姓名
     * @return 截取出来的部分
     */
    public static String getFirstName(String name) {
        if (!TextUtils.isEmpty(name)) {
            // The split is on single whitespace characters. A leading space yields an empty first
            // element, so " abc" returns "". A whitespace-only name splits into a zero-length
            // array and also returns "".
            String [] split = name.split("\\s");
            if (split.length > 0) {
                return split[0];
            }
        }
        return "";
    }

    /**
     * 获取Zendesk的提问类目标识，该标识通过Android的string文件在国际化中一一对应，通过映射可以得到系统支持的类目
     * @param mContext  上下文
     * @param categoryLabel  传入的类目名称
     * @return  统一的二级类目名称
     */
    public static String getZendeskCategoryLogo(Context mContext, String categoryLabel) {
        // Labels are compared against strings resolved for the current locale. Six labels map to
        // the CPF key and four to the bank key; anything else, including null, maps to the other
        // key.
        if (TextUtils.equals(categoryLabel, mContext.getString(R.string.feedback_category_cpf1))
                || TextUtils.equals(categoryLabel, mContext.getString(R.string.feedback_category_cpf2))
                || TextUtils.equals(categoryLabel, mContext.getString(R.string.feedback_category_cpf3))
                || TextUtils.equals(categoryLabel, mContext.getString(R.string.feedback_category_cpf4))
                || TextUtils.equals(categoryLabel, mContext.getString(R.string.feedback_category_cpf5))
                || TextUtils.equals(categoryLabel, mContext.getString(R.string.feedback_category_cpf6))) {
            return mContext.getString(R.string.feedback_category_logo_cpf);
        } else if (TextUtils.equals(categoryLabel, mContext.getString(R.string.feedback_category_bank1))
                || TextUtils.equals(categoryLabel, mContext.getString(R.string.feedback_category_bank2))
                || TextUtils.equals(categoryLabel, mContext.getString(R.string.feedback_category_bank3))
                || TextUtils.equals(categoryLabel, mContext.getString(R.string.feedback_category_bank4))) {
            return mContext.getString(R.string.feedback_category_logo_bank);
        } else {    // 其他
            return mContext.getString(R.string.feedback_category_logo_other);
        }
    }

    /**
     * 判断字符串是否全为数字
     * @param str   所要判断的字符串
     * @return  判断结果
     */
    public static boolean checkAllNumber(String str) {
        // 如果字符串本身就只有数字，返回true
        if (TextUtils.isDigitsOnly(str)) {
            // An empty string returns true, and the loop below would also return true for it.
            return true;
        } else {    // 逐个判断，遇到非数字返回false
            // The loop is reached only when isDigitsOnly is false, and it returns false at the
            // first non-digit character.
            for (int i = 0; i < str.length(); i++) {
                if (!Character.isDigit(str.charAt(i))) {
                    return false;
                }
            }
        }
        return true;
    }

}
