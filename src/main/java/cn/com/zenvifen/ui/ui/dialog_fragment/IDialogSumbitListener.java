/*
 * Callback fired by the submit views of the success and error dialogs.
 */
package cn.com.zenvifen.ui.ui.dialog_fragment;

public interface IDialogSumbitListener {
    void onSubmitSuccess();
}
