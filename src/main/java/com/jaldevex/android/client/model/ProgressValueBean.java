/*
 * Mutable holder of one account's progress state, with plain getters and setters and no checks.
 * The fields start at 0, false and null.
 */
package com.jaldevex.android.client.model;

/**
 * Sync progress of one account, advanced by ProgressTimerManager while status is 4 or 5.
 */
public class ProgressValueBean {
    private int status;
    private int progress;
    private int progressIndex;
    private boolean dialogShowing;
    /**
     * Null until set. The getter returns the stored array itself, so changes made through it
     * change this bean.
     */
    private int[] preProgressArr;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getProgressIndex() {
        return progressIndex;
    }

    public void setProgressIndex(int progressIndex) {
        this.progressIndex = progressIndex;
    }

    public boolean isDialogShowing() {
        return dialogShowing;
    }

    public void setDialogShowing(boolean dialogShowing) {
        this.dialogShowing = dialogShowing;
    }

    public int[] getPreProgressArr() {
        return preProgressArr;
    }

    public void setPreProgressArr(int[] preProgressArr) {
        this.preProgressArr = preProgressArr;
    }
}
