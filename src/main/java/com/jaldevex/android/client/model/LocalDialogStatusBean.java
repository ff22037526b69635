/*
 * Records a dialog status code and a detailHasShowDialog string for an account. Equality is by
 * value, so two instances holding the same three values compare equal and hash alike.
 */
package com.jaldevex.android.client.model;

import android.text.TextUtils;

import java.util.Objects;

/**
* 弹窗状态
**/
public class LocalDialogStatusBean {
    private String  account;
    private int dialogStatus;
    private String detailHasShowDialog;

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof LocalDialogStatusBean) {
            LocalDialogStatusBean temp = (LocalDialogStatusBean) obj;
            // TextUtils.equals treats two nulls as equal, so beans whose strings are unset can
            // still match. Instances of subclasses also pass the instanceof check.
            return TextUtils.equals(account, temp.getAccount()) && dialogStatus == temp.getDialogStatus() && TextUtils.equals(detailHasShowDialog, temp.getDetailHasShowDialog());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes exactly the three fields that equals compares, so equal beans always produce the
        // same hash.
        return Objects.hash(account, dialogStatus, detailHasShowDialog);
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public int getDialogStatus() {
        return dialogStatus;
    }

    public void setDialogStatus(int dialogStatus) {
        this.dialogStatus = dialogStatus;
    }

    public String getDetailHasShowDialog() {
        return detailHasShowDialog;
    }

    public void setDetailHasShowDialog(String detailHasShowDialog) {
        this.detailHasShowDialog = detailHasShowDialog;
    }
}
