/*
 * Callback for the first choice of the three-choice dialog.
 */
package cn.com.zenvifen.ui.ui.dialog_fragment;

public interface IDialogSubmitOptionOneListener {
    void onSubmitOneOptionSuccess();
}
