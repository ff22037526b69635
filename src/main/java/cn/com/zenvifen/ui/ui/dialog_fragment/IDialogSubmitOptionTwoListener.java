/*
 * Callback for the second choice of the three-choice dialog.
 */
package cn.com.zenvifen.ui.ui.dialog_fragment;

public interface IDialogSubmitOptionTwoListener {
    void onSubmitTwoOptionSuccess();
}
