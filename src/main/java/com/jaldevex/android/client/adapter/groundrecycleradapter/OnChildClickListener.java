/*
 * Callback for a click on a child row, given the clicked view and two positions.
 */
package com.jaldevex.android.client.adapter.groundrecycleradapter;

import android.view.View;

public interface OnChildClickListener {
    void onChildClick(View view, int orderPosition, int position);
}
