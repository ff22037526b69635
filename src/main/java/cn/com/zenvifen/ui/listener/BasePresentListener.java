/*
 * Callbacks a presenter uses to toggle loading indicators and report token or general failures as
 * strings.
 */
package cn.com.zenvifen.ui.listener;

public interface BasePresentListener {
    void showLoadingProgress();
    void hideLoadingProgress();
    void tokenUnUsed(String error);
    void basicFailure(String error);
}
