/*
 * Single-method callback invoked with the clicked item of type T.
 */
package cn.com.zenvifen.ui.listener;

public interface BaseItemListener<T> {
    public void itemClick(T t);
}
