/*
 * Callback fired by a dialog's close icon or option cancel view.
 */
package cn.com.zenvifen.ui.ui.dialog_fragment;

public interface IDialogCancelListener {
    void onDialogCancelSuccess();
}
