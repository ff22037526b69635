/*
 * Everything hangs on one value, offset. Bar i is drawn at centerX + i * xLabelInterval - offset,
 * so offset = i * xLabelInterval puts bar i in the centre. Dragging changes offset, kept between
 * the first and last bar. settle animates offset to a bar and, unless cancelled, stores
 * selectIndex and calls the listener. setSelectIndex moves at once with no callback. Bar heights
 * scale to the largest absolute value.
 */
package cn.com.zenvifen.ui.ui.wheelchart;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontally scrolling bar chart, one bar per entry spaced xLabelInterval apart, with the
 * selected bar held at the centre. Dragging turns it like a wheel; on release (or a tap on a
 * bar) it settles on the nearest bar and reports that index to the scroll-back listener.
 */
public class WheelChartLayout extends View {

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final int touchSlop;
    private final List<Entry> entries = new ArrayList<>();
    /**
     * Distance between bar centres in pixels, 80 dp by default; it also sets the scroll range.
     */
    private float xLabelInterval;
    /**
     * When true, a second label line is reserved under each bar.
     */
    private boolean xLabelTextHasExtra;
    /**
     * The stored selection; onDraw highlights nearestIndex instead, so the highlight follows the
     * finger while dragging.
     */
    private int selectIndex;
    /** Scroll position in pixels: selectIndex * xLabelInterval when settled. */
    private float offset;
    private float downX, lastX;
    private boolean dragging;
    private ValueAnimator animator;
    private OnScrollBackListener scrollBackListener;

    public WheelChartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        xLabelInterval = Utils.dp2px(context, 80);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(Utils.sp2px(context, 12));
    }

    public void setXLabelInterval(float xLabelInterval) {
        this.xLabelInterval = xLabelInterval;
        // Recomputes offset so the same bar stays centred after the spacing changes.
        offset = selectIndex * xLabelInterval;
        invalidate();
    }

    public void setXLabelTextHasExtra(boolean xLabelTextHasExtra) {
        this.xLabelTextHasExtra = xLabelTextHasExtra;
        invalidate();
    }

    public void setScrollBackListener(OnScrollBackListener scrollBackListener) {
        this.scrollBackListener = scrollBackListener;
    }

    /**
     * Selects and centres the index without calling the listener.
     */
    public void setSelectIndex(int selectIndex) {
        // Stops a running settle so it can't overwrite offset later; its end listener sees the
        // cancel and does not report.
        if (animator != null) animator.cancel();
        this.selectIndex = selectIndex;
        offset = selectIndex * xLabelInterval;
        invalidate();
    }

    public void setData(List<Entry> data) {
        entries.clear();
        // Entries are copied into the chart's own list; null leaves the chart empty.
        if (data != null) entries.addAll(data);
        // When data shrinks, the selection moves to the last bar: selectIndex 9 with 5 entries
        // becomes 4, and no entries gives 0. A selection still in range is kept.
        if (selectIndex >= entries.size()) {
            setSelectIndex(Math.max(0, entries.size() - 1));
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width comes from the parent, and height defaults to 180 dp.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) Utils.dp2px(getContext(), 180), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (entries.isEmpty()) return;
        float density = getResources().getDisplayMetrics().density;
        float lineHeight = textPaint.getFontSpacing();
        float labelArea = lineHeight * (xLabelTextHasExtra ? 2 : 1) + 8 * density;
        float top = lineHeight + 12 * density;
        // Bars stand on bottom and grow up to top, leaving a line above them for the value text.
        float bottom = getHeight() - labelArea;
        double max = 0;
        // Absolute values, so a negative entry draws as an upward bar of its size.
        for (Entry entry : entries) max = Math.max(max, Math.abs(entry.getValue()));
        // Bar width is 40% of the spacing, capped at 28 dp.
        float barWidth = Math.min(xLabelInterval * 0.4f, 28 * density);
        float centerX = getWidth() / 2f;
        int current = nearestIndex();
        for (int i = 0; i < entries.size(); i++) {
            float x = centerX + i * xLabelInterval - offset;
            // Bars more than one spacing off screen are skipped.
            if (x < -xLabelInterval || x > getWidth() + xLabelInterval) continue;
            Entry entry = entries.get(i);
            // Height is proportional: max 50, value 25 and bottom - top of 100 give 50 px;
            // all-zero data gives 0.
            float h = max == 0 ? 0 : (float) (Math.abs(entry.getValue()) / max * (bottom - top));
            boolean selected = i == current;
            barPaint.setColor(selected ? Color.parseColor("#2A73FF") : Color.parseColor("#D6E3FF"));
            // At least 2 dp tall, so a zero value still shows a stub.
            rect.set(x - barWidth / 2, bottom - Math.max(h, 2 * density), x + barWidth / 2, bottom);
            canvas.drawRoundRect(rect, 4 * density, 4 * density, barPaint);
            textPaint.setColor(selected ? Color.parseColor("#333333") : Color.parseColor("#999999"));
            textPaint.setFakeBoldText(selected);
            // ascent is negative, so subtracting it puts the top of the text 4 dp below the bars.
            float baseline = bottom + 4 * density - textPaint.ascent();
            if (entry.getXLabel() != null) canvas.drawText(entry.getXLabel(), x, baseline, textPaint);
            if (xLabelTextHasExtra && !TextUtils.isEmpty(entry.getExtra())) {
                canvas.drawText(entry.getExtra(), x, baseline + lineHeight, textPaint);
            }
            if (selected) {
                // String.format uses the default locale, so the decimal separator follows the
                // device.
                canvas.drawText(String.format("%.2f", entry.getValue()), x, rect.top - 4 * density, textPaint);
            }
        }
    }

    private int nearestIndex() {
        if (entries.isEmpty() || xLabelInterval <= 0) return 0;
        // Rounds to the closest bar: spacing 160 and offset 250 give 1.5625, which rounds to 2,
        // then clamped to the entries.
        int index = Math.round(offset / xLabelInterval);
        return Math.max(0, Math.min(entries.size() - 1, index));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (entries.isEmpty()) return super.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (animator != null) animator.cancel();
                downX = lastX = event.getX();
                dragging = false;
                // The parent is blocked from the first touch, so a list around the chart can't
                // take the horizontal drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Movement inside the touch slop does not scroll, so a slightly shaky tap still
                // counts as a tap.
                if (!dragging && Math.abs(event.getX() - downX) > touchSlop) dragging = true;
                if (dragging) {
                    float max = (entries.size() - 1) * xLabelInterval;
                    // A finger moving left raises offset, kept within 0..(size - 1) * spacing.
                    offset = Math.max(0, Math.min(max, offset + lastX - event.getX()));
                    invalidate();
                }
                lastX = event.getX();
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging && xLabelInterval > 0) {
                    // A tap selects the bar under the finger.
                    int tapped = Math.round((offset + event.getX() - getWidth() / 2f) / xLabelInterval);
                    settle(Math.max(0, Math.min(entries.size() - 1, tapped)));
                } else {
                    settle(nearestIndex());
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture settles on the nearest bar, the same as a drag release.
                settle(nearestIndex());
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void settle(final int index) {
        if (animator != null) animator.cancel();
        // Animates from the current offset to the target bar's position over 200 ms.
        animator = ValueAnimator.ofFloat(offset, index * xLabelInterval);
        animator.setDuration(200);
        animator.addUpdateListener(a -> {
            offset = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            // ValueAnimator calls onAnimationEnd after onAnimationCancel as well, so this flag
            // keeps a cancelled settle from storing and reporting its index.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(android.animation.Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                if (cancelled) return;
                selectIndex = index;
                // Called even when the index is unchanged, so a tap on the selected bar reports it
                // again.
                if (scrollBackListener != null) scrollBackListener.onScrollBack(index);
            }
        });
        animator.start();
    }

    public interface OnScrollBackListener {
        void onScrollBack(int selectIndex);
    }
}
