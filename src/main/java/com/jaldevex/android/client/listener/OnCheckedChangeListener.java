package com.jaldevex.android.client.listener;

/**
 * Plain callback reporting a position index; it does not extend BasePresentListener.
 */
public interface OnCheckedChangeListener {
    void onCheckedChange(int position);
}
