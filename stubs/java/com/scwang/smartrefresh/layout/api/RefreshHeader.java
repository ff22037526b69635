// Stand-in for SmartRefreshLayout 1.x's RefreshHeader (not served): the view shown above the content
// while a refresh runs.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshHeader {

    View getView();

    /** A refresh started; height is the header view's height in pixels. */
    default void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }

    /** The refresh ended; returns how many ms the header stays before it is hidden. */
    default int onFinish(RefreshLayout refreshLayout, boolean success) {
        return 0;
    }
}
