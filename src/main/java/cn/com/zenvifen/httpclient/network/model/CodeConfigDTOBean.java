/*
 * Describes how one error code is presented. It holds a regex, an error type and a sub-error type.
 * For both a page and a popup it holds title, subtitle and content text, plus forward and reverse
 * buttons, each given as an int id and a string, along with an action button and an extendInfo
 * string. The bean is mutable, is Serializable and has value equality: equals compares all
 * nineteen fields, ints with == and strings with TextUtils.equals, and hashCode hashes the same
 * set. Since both depend on every settable field, changing a field while an instance sits in a
 * hash-based collection leaves it under a stale hash.
 */
package cn.com.zenvifen.httpclient.network.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Arrays;

public class CodeConfigDTOBean implements Serializable {
    /**
     * Kept as plain text; nothing here compiles or matches it. Two patterns that match the same
     * input but are spelled differently therefore count as unequal.
     */
    private String regex;
    /**
     * errorType and subErrorType default to 0 when never set, and 0 is compared like any other
     * value. A bean missing these numbers equals one set to 0 explicitly.
     */
    private int errorType;
    private int subErrorType;
    private String pageTitleText;
    private String pageSubTitleText;
    private String pageContentText;
    /**
     * Each button has an int id and a string, compared independently, so beans with the same id
     * but different labels are unequal.
     */
    private int pageForwardButtonId;
    private String pageForwardButton;
    private int pageReverseButtonId;
    private String pageReverseButton;
    private String popupTitleText;
    private String popupSubTitleText;
    private String popupContentText;
    private int popupForwardButtonId;
    private String popupForwardButton;
    private int popupReverseButtonId;
    private String popupReverseButton;
    private String actionButton;

    /**
     * Extra text apart from the display fields; it still takes part in equals and hashCode, so
     * differing extendInfo makes otherwise identical configs unequal.
     */
    private String extendInfo;

    /**
     * Returns false for null or any object that is not a CodeConfigDTOBean, since instanceof is
     * false for null. TextUtils.equals counts two nulls as equal but a null against an empty
     * string as unequal.
     */
    @Override
    public boolean equals(Object obj) {

        if (!(obj instanceof CodeConfigDTOBean)) {
            return false;
        }

        CodeConfigDTOBean info = ((CodeConfigDTOBean) obj);

        // Because && stops at the first mismatch, the mixed order of int and string checks affects
        // only speed, not the result. For example, beans differing only in subErrorType, 1 against
        // 2, return false before any string is compared.
        return subErrorType == info.getSubErrorType() &&
                TextUtils.equals(regex, info.getRegex()) &&
                errorType == info.getErrorType() &&
                TextUtils.equals(pageTitleText, info.getPageTitleText()) &&
                TextUtils.equals(pageSubTitleText, info.getPageSubTitleText()) &&
                TextUtils.equals(pageContentText, info.getPageContentText()) &&
                pageForwardButtonId == info.getPageForwardButtonId() &&
                TextUtils.equals(pageForwardButton, info.getPageForwardButton()) &&
                pageReverseButtonId == info.getPageReverseButtonId() &&
                TextUtils.equals(pageReverseButton, info.getPageReverseButton()) &&
                TextUtils.equals(popupTitleText, info.getPopupTitleText()) &&
                TextUtils.equals(popupSubTitleText, info.getPopupSubTitleText()) &&
                TextUtils.equals(popupContentText, info.getPopupContentText()) &&
                popupForwardButtonId == info.getPopupForwardButtonId() &&
                TextUtils.equals(popupForwardButton, info.getPopupForwardButton()) &&
                popupReverseButtonId == info.getPopupReverseButtonId() &&
                TextUtils.equals(popupReverseButton, info.getPopupReverseButton()) &&
                TextUtils.equals(actionButton, info.getActionButton())&&
                TextUtils.equals(extendInfo, info.getExtendInfo());
    }

    /**
     * Hash over the same nineteen fields that equals compares, so equal beans hash alike.
     */
    @Override
    public int hashCode() {
        // Ints are autoboxed into the array, and Arrays.hashCode hashes a null element as 0, so a
        // bean with every field unset still hashes without error.
        return Arrays.hashCode(new Object[]{
                regex, errorType, subErrorType, pageTitleText, pageSubTitleText, pageContentText,
                pageForwardButtonId, pageForwardButton, pageReverseButtonId, pageReverseButton,
                popupTitleText, popupSubTitleText, popupContentText, popupForwardButtonId,
                popupForwardButton, popupReverseButtonId, popupReverseButton, actionButton,
                extendInfo});
    }

    public String getExtendInfo() {
        return extendInfo;
    }

    public void setExtendInfo(String extendInfo) {
        this.extendInfo = extendInfo;
    }

    public String getPageSubTitleText() {
        return pageSubTitleText;
    }

    public void setPageSubTitleText(String pageSubTitleText) {
        this.pageSubTitleText = pageSubTitleText;
    }

    public String getPopupSubTitleText() {
        return popupSubTitleText;
    }

    public void setPopupSubTitleText(String popupSubTitleText) {
        this.popupSubTitleText = popupSubTitleText;
    }

    public int getSubErrorType() {
        return subErrorType;
    }

    public void setSubErrorType(int subErrorType) {
        this.subErrorType = subErrorType;
    }

    public String getRegex() {
        return regex;
    }

    public void setRegex(String regex) {
        this.regex = regex;
    }

    public int getErrorType() {
        return errorType;
    }

    public void setErrorType(int errorType) {
        this.errorType = errorType;
    }

    public String getPageTitleText() {
        return pageTitleText;
    }

    public void setPageTitleText(String pageTitleText) {
        this.pageTitleText = pageTitleText;
    }

    public String getPageContentText() {
        return pageContentText;
    }

    public void setPageContentText(String pageContentText) {
        this.pageContentText = pageContentText;
    }

    public int getPageForwardButtonId() {
        return pageForwardButtonId;
    }

    public void setPageForwardButtonId(int pageForwardButtonId) {
        this.pageForwardButtonId = pageForwardButtonId;
    }

    public String getPageForwardButton() {
        return pageForwardButton;
    }

    public void setPageForwardButton(String pageForwardButton) {
        this.pageForwardButton = pageForwardButton;
    }

    public int getPageReverseButtonId() {
        return pageReverseButtonId;
    }

    public void setPageReverseButtonId(int pageReverseButtonId) {
        this.pageReverseButtonId = pageReverseButtonId;
    }

    public String getPageReverseButton() {
        return pageReverseButton;
    }

    public void setPageReverseButton(String pageReverseButton) {
        this.pageReverseButton = pageReverseButton;
    }

    public String getPopupTitleText() {
        return popupTitleText;
    }

    public void setPopupTitleText(String popupTitleText) {
        this.popupTitleText = popupTitleText;
    }

    public String getPopupContentText() {
        return popupContentText;
    }

    public void setPopupContentText(String popupContentText) {
        this.popupContentText = popupContentText;
    }

    public int getPopupForwardButtonId() {
        return popupForwardButtonId;
    }

    public void setPopupForwardButtonId(int popupForwardButtonId) {
        this.popupForwardButtonId = popupForwardButtonId;
    }

    public String getPopupForwardButton() {
        return popupForwardButton;
    }

    public void setPopupForwardButton(String popupForwardButton) {
        this.popupForwardButton = popupForwardButton;
    }

    public int getPopupReverseButtonId() {
        return popupReverseButtonId;
    }

    public void setPopupReverseButtonId(int popupReverseButtonId) {
        this.popupReverseButtonId = popupReverseButtonId;
    }

    public String getPopupReverseButton() {
        return popupReverseButton;
    }

    public void setPopupReverseButton(String popupReverseButton) {
        this.popupReverseButton = popupReverseButton;
    }

    public String getActionButton() {
        return actionButton;
    }

    public void setActionButton(String actionButton) {
        this.actionButton = actionButton;
    }
}
