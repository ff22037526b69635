/*
 * Holds an account's status and error type together with the texts of a popup: title, subtitle,
 * body, forward and reverse button names, an action button and extra info. equals compares all ten
 * fields, while hashCode uses only account, status and errorType.
 */
package com.jaldevex.android.client.model;

import android.text.TextUtils;

import java.util.Objects;

/**
* 状态及弹框信息
**/
public class LocalStatusBean {
    private String  account;
    /**
     * status and errorType are plain ints that stay 0 until they are set.
     */
    private int status;
    private int errorType;
    private String actionButton;
    // 弹框之标题
    private String popupTitleText;
    // 弹框之正文
    private String popupContentText;
    /**
     * extendInfo is free-form text that takes part in equals but not in hashCode.
     */
    private String extendInfo;
    // 弹窗之正向按钮名称
    private String popupForwardButton;
    // 弹窗之反向按钮名称
    private String popupReverseButton;
    // 弹框之副标题
    private String popupSubTitleText;

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof LocalStatusBean) {
            LocalStatusBean temp = (LocalStatusBean) obj;
            // Compares every one of the ten fields, with the string fields going through
            // TextUtils.equals, where null matches null. Any differing popup text makes two beans
            // unequal even when account, status and errorType agree.
            return TextUtils.equals(account, temp.getAccount()) && status == temp.getStatus() && errorType == temp.getErrorType()
                    && TextUtils.equals(actionButton, temp.getActionButton())
                    && TextUtils.equals(popupTitleText, temp.getPopupTitleText())
                    && TextUtils.equals(popupContentText, temp.getPopupContentText())
                    && TextUtils.equals(popupSubTitleText, temp.getPopupSubTitleText())
                    && TextUtils.equals(extendInfo, temp.getExtendInfo())
                    && TextUtils.equals(popupForwardButton, temp.getPopupForwardButton())
                    && TextUtils.equals(popupReverseButton, temp.getPopupReverseButton());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes only three of the ten fields. Equal beans still share a hash, since equals checks
        // those three too. Beans that differ only in popup text collide: account "a", status 1 and
        // errorType 0 give one hash whatever the titles are.
        return Objects.hash(account, status, errorType);
    }

    public String getPopupSubTitleText() {
        return popupSubTitleText;
    }

    public void setPopupSubTitleText(String popupSubTitleText) {
        this.popupSubTitleText = popupSubTitleText;
    }

    public String getExtendInfo() {
        return extendInfo;
    }

    public void setExtendInfo(String extendInfo) {
        this.extendInfo = extendInfo;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getErrorType() {
        return errorType;
    }

    public void setErrorType(int errorType) {
        this.errorType = errorType;
    }

    public String getActionButton() {
        return actionButton;
    }

    public void setActionButton(String actionButton) {
        this.actionButton = actionButton;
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

    public String getPopupForwardButton() {
        return popupForwardButton;
    }

    public void setPopupForwardButton(String popupForwardButton) {
        this.popupForwardButton = popupForwardButton;
    }

    public String getPopupReverseButton() {
        return popupReverseButton;
    }

    public void setPopupReverseButton(String popupReverseButton) {
        this.popupReverseButton = popupReverseButton;
    }
}
