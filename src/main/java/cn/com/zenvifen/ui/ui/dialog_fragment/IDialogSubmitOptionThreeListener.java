/*
 * Callback for the third choice of the three-choice dialog.
 */
package cn.com.zenvifen.ui.ui.dialog_fragment;

public interface IDialogSubmitOptionThreeListener {
    void onSubmitThreeOptionSuccess();
}
