package com.jaldevex.android.client.adapter.expand.pinnedheader;

import android.graphics.Rect;

/**
 * 必须实现的接口，通过获取当前Header的位置，和Rect实现吸顶功能
 */
public interface IPinnedHeaderDecoration {
    /**
     * 获取吸顶Header需绘制的Rect
     * @return 伪装得待绘制的Header区域的Rect
     */
    Rect getPinnedHeaderRect();

    /**
     * 决定需要吸顶的下标
     * @return holder下标
     */
    int getPinnedHeaderPosition();
}
