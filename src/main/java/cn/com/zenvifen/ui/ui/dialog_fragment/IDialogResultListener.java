/*
 * Generic callback that delivers a single result value of type T.
 */
package cn.com.zenvifen.ui.ui.dialog_fragment;

public interface IDialogResultListener<T> {
    void onDataResult(T t);
}
