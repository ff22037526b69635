/*
 * Plain callback reporting a dialog dismissal, identified by a string key.
 */
package com.jaldevex.android.client.listener;

public interface DialogDismissListener {
    void onDialogDismiss(String key);
}
