// Stand-in for SmartRefreshLayout 1.x (not served): a container whose content can be pulled down
// (or auto-refreshed) to run the refresh listener, showing the refresh header meanwhile.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private OnRefreshListener refreshListener;
    private RefreshHeader refreshHeader;
    private int reboundDuration = 300;
    private boolean refreshing;
    private float downY;
    private final int touchSlop;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public RefreshLayout setRefreshHeader(RefreshHeader header) {
        if (refreshHeader != null) {
            removeView(refreshHeader.getView());
        }
        refreshHeader = header;
        View view = header.getView();
        view.setVisibility(refreshing ? VISIBLE : GONE);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        return this;
    }

    public RefreshLayout setReboundDuration(int duration) {
        reboundDuration = duration;
        return this;
    }

    /** Starts a refresh after delayed ms; unless animationOnly, the listener is called. */
    public boolean autoRefresh(int delayed, int duration, float dragRate, boolean animationOnly) {
        if (refreshing) {
            return false;
        }
        // duration and dragRate are ignored, and the header is just made visible after the delay.
        // The library animates the header down over duration at that drag rate.
        postDelayed(() -> startRefresh(!animationOnly), delayed);
        return true;
    }

    public RefreshLayout finishRefresh() {
        return finishRefresh(0);
    }

    public RefreshLayout finishRefresh(int delayed) {
        postDelayed(() -> {
            if (!refreshing) {
                return;
            }
            refreshing = false;
            if (refreshHeader != null) {
                RefreshHeader header = refreshHeader;
                // onFinish is always told the refresh succeeded, since this stub has no finish
                // call that reports failure.
                int stay = header.onFinish(this, true);
                postDelayed(() -> {
                    if (!refreshing) {
                        header.getView().setVisibility(GONE);
                    }
                }, stay + reboundDuration);
            }
        }, delayed);
        return this;
    }

    private void startRefresh(boolean notify) {
        if (refreshing) {
            return;
        }
        refreshing = true;
        if (refreshHeader != null) {
            View view = refreshHeader.getView();
            view.setVisibility(VISIBLE);
            refreshHeader.onStartAnimator(this, view.getHeight(), view.getHeight());
        }
        if (notify && refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    private boolean contentCanScrollUp() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if ((refreshHeader == null || child != refreshHeader.getView()) && child.canScrollVertically(-1)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || refreshing) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            return ev.getY() - downY > touchSlop && !contentCanScrollUp();
        }
        return false;
    }

    /** A pull of 100dp or more, released, starts a refresh. */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || refreshing) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP
                && ev.getY() - downY >= 100 * getResources().getDisplayMetrics().density) {
            // Neither the content nor the header follows the finger while pulling. The library
            // drags them down with it and triggers from the header's height rather than a fixed
            // distance.
            startRefresh(true);
        }
        return true;
    }
}
