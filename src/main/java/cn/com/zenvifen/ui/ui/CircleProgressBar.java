/*
 * Custom view that draws a round-capped stroked arc starting at the top and sweeping clockwise by
 * a fraction of a full circle. The constructors set the stroke width in dp before building the
 * paint, onMeasure fits the arc bounds into the smaller side, and setProgress stores the fraction
 * and requests a redraw.
 */
package cn.com.zenvifen.ui.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import cn.com.zenvifen.magicbox_general_ui.R;
import cn.com.zenvifen.ui.util.ScreenUtils;

public class CircleProgressBar extends View {
    private float progress = 0;
    /**
     * The default of 2 is replaced in both constructors by 1.5 dp converted to pixels.
     */
    private float lineWidth = 2;
    private Paint mPaint;
    private RectF mRectF;

    public CircleProgressBar(Context context) {
        super(context);
        // lineWidth must be set before initView, because initView copies it into the paint's
        // stroke width.
        lineWidth = ScreenUtils.dp2px(context, 1.5f);
        initView();
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        lineWidth = ScreenUtils.dp2px(context, 1.5f);
        initView();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // Using the smaller side keeps the arc circular; for example, 200 by 120 becomes a 120 by
        // 120 square.
        if (width != height) {
            width = Math.min(width, height);
            height = width;
        }

        // The bounds are inset by half the stroke because the stroke is centred on them and would
        // otherwise be clipped; with a 3 px stroke and a width of 120, the rect spans 1.5 to
        // 118.5.
        mRectF.left = lineWidth / 2;
        mRectF.top = lineWidth / 2;
        mRectF.right = width - lineWidth / 2;
        mRectF.bottom = height - lineWidth / 2;
    }

    private void initView() {
        mRectF = new RectF();
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(getResources().getColor(R.color.tv_color_23));
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(this.lineWidth);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The arc starts at -90 degrees, the top; a progress of 0.25 sweeps 90 degrees and 1 draws
        // a full ring, and values outside 0 to 1 are not clamped.
        canvas.drawArc(mRectF, -90, progress * 360, false, mPaint);
    }

    /**
     * 设置实时进度，实时更新
     * @param progress
     */
    public void setProgress(float progress) {
        this.progress = progress;
        // postInvalidate lets progress be updated from a thread other than the UI thread.
        this.postInvalidate();
    }

}
