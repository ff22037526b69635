/*
 * Callback for a click on a group row, given the clicked view and its position.
 */
package com.jaldevex.android.client.adapter.groundrecycleradapter;

import android.view.View;

public interface OnGroupClickListener {
    void onGroupItemClick(View view,int position);
}
