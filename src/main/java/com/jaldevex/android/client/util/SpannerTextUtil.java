/*
 * Makes two agreement phrases inside a TextView's text bold and tappable, and separately colors a
 * character range. setAgreementWithSpan uses the English phrase pair when the device language is
 * zh or en and the Brazilian pair otherwise. It locates both phrases and attaches a bold StyleSpan
 * plus a MyClickableSpan to each. A tap opens WebsiteActivity with the terms page for span 1 or
 * the privacy page for span 2, after calling BuriedPointManager with an event name.
 * setSpecifiedTextThemeColor takes indexes from the caller instead of searching.
 */
package com.jaldevex.android.client.util;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.com.zenvifen.comm.helper.DisplayHelper;

import com.jaldevex.android.client.R;
import com.jaldevex.android.client.activity.setting.WebsiteActivity;
import com.jaldevex.android.client.service.BuriedPointManager;

import java.util.Locale;

public class SpannerTextUtil {

    /**
     * 根据语言设置不同风格的span
     *
     * @param mContext  上下文
     * @param tvMessage 要设置span的TextView
     * @param oneEn     英语协议一
     * @param towEn     英语协议二
     * @param oneBr     巴西协议一
     * @param twoBr     巴西协议二
     */
    public static void setAgreementWithSpan(Context mContext, TextView tvMessage,
                                            String oneEn, String towEn, String oneBr, String twoBr) {
        // The search runs on the trimmed text, and this trimmed text is what replaces the
        // TextView's content, so the span indexes match what is displayed.
        String str = tvMessage.getText().toString().trim();
        // 获取当前系统语言
        String curLanguage = Locale.getDefault().getLanguage();
        SpannableString spannableString = new SpannableString(str);

        // 用于接收协议一和协议二的起始下标和长度
        int startTextFirst = 0, protocolLengthFirst = 0, startTextTwo = 0, protocolLengthTwo = 0;
        // 中文和英文
        if ("zh".equals(curLanguage) || "en".equals(curLanguage)) {
            // 以协议内容作为关键词获取起始下标
            startTextFirst = str.indexOf(oneEn);
            // Phrase arguments must be non-null, because both indexOf and length throw
            // NullPointerException on null.
            protocolLengthFirst = oneEn.length();

            // indexOf returns only the first occurrence, so a phrase that appears twice in the
            // text is styled once.
            startTextTwo = str.indexOf(towEn);
            protocolLengthTwo = towEn.length();
        } else { // 其他语言使用巴西协议文本
            // 以协议内容作为关键词获取起始下标
            startTextFirst = str.indexOf(oneBr);
            protocolLengthFirst = oneBr.length();

            startTextTwo = str.indexOf(twoBr);
            protocolLengthTwo = twoBr.length();
        }

        // Both phrases must be found. If either is missing, the TextView is left untouched: no
        // partial styling and no movement method.
        if (startTextFirst != -1 && startTextTwo != -1) {
            // 协议一，加粗
            StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
            // 根据协议一位置设置点击跳转
            MyClickableSpan clickableSpanFirst = new MyClickableSpan(1, mContext);
            spannableString.setSpan(styleSpan, startTextFirst, startTextFirst + protocolLengthFirst,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(clickableSpanFirst, startTextFirst,
                    startTextFirst + protocolLengthFirst, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // 协议二，加粗
            StyleSpan styleSpanTwo = new StyleSpan(Typeface.BOLD);
            // 根据协议二位置设置点击跳转
            MyClickableSpan clickableSpanTwo = new MyClickableSpan(2, mContext);
            spannableString.setSpan(styleSpanTwo, startTextTwo, startTextTwo + protocolLengthTwo,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(clickableSpanTwo, startTextTwo,
                    startTextTwo + protocolLengthTwo, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


            // 设置新的文本
            tvMessage.setText(spannableString);
            // 点击事件正常运作需要的步骤
            tvMessage.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * 设置字符串中特定范围颜色为主题色
     *
     * @param text      原始文本
     * @param mContext  上下文
     * @param startText 起始下标
     * @param endText   结束下标
     * @param tvMessage 要设置span的TextView
     */
    public static void setSpecifiedTextThemeColor(String text, Context mContext, int startText, int endText, TextView tvMessage) {
        // startText and endText must lie within the text, with start not after end. Otherwise
        // setSpan throws IndexOutOfBoundsException.
        SpannableString spannableString = new SpannableString(text);
        // The foreground uses the theme color and the background uses white. Both spans are
        // applied over the same range, so they stay aligned.
        ForegroundColorSpan yellowSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.theme));
        BackgroundColorSpan graySpan = new BackgroundColorSpan(mContext.getResources().getColor(R.color.white));
        spannableString.setSpan(yellowSpan, startText, endText,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(graySpan, startText, endText,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 设置新的文本
        tvMessage.setText(spannableString);
        // 点击事件正常运作需要的步骤
        tvMessage.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 创建一个定义点击事件的内部类
     */
    static class MyClickableSpan extends ClickableSpan {
        /**
         * 标记是协议一还是协议二
         */
        private int flag;
        /**
         * 上下文
         */
        private Context mContext;

        /**
         * 构造方法
         *
         * @param flag    标记是协议一还是协议二
         * @param context 上下文
         */
        private MyClickableSpan(int flag, Context context) {
            // A flag of 1 selects the terms page; any other value selects the privacy page.
            this.flag = flag;
            this.mContext = context;
        }

        /**
         * 去除下划线
         *
         * @param ds
         */
        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            // Because super is not called, ClickableSpan's default link styling is skipped. The
            // phrase keeps the normal text color and shows no underline, and its bold comes from
            // the separate StyleSpan.
            ds.setUnderlineText(false);
        }

        /**
         * 设置协议的点击事件
         *
         * @param widget
         */
        @Override
        public void onClick(@NonNull View widget) {
            Bundle bundle = new Bundle();
            if (flag == 1) {    // 协议一
                // The page address carries the value of DisplayHelper.packageName as its version
                // query parameter.
                bundle.putString("URL", "https://h5.examplebrand.example/terms?version=" + DisplayHelper.packageName(mContext));
                bundle.putString("WEB_TITLE", mContext.getResources().getString(R.string.protocol_one));
                // 注册打点
                BuriedPointManager.getInstance(mContext).buriedPoint("register_terms");
            } else {    // 协议二
                bundle.putString("URL", "https://h5.examplebrand.example/privacy-policy?version=" + DisplayHelper.packageName(mContext));
                bundle.putString("WEB_TITLE", mContext.getResources().getString(R.string.protocol_two));
                // 注册打点
                BuriedPointManager.getInstance(mContext).buriedPoint("register_privacy");
            }
            // Both branches fill the same URL and WEB_TITLE keys, then open the page with the
            // Context captured when the span was built.
            WebsiteActivity.openActivity(mContext, bundle);
        }
    }
}
