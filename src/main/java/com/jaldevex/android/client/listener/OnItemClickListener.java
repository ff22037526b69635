/*
 * Plain callback reporting a clicked position index, independent of BasePresentListener.
 */
package com.jaldevex.android.client.listener;

public interface  OnItemClickListener {
    void onItemClick(int position);
}
