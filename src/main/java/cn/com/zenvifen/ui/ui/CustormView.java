/*
 * Draws a half-circle of tick lines, one per day of the current month, by rotating the canvas a
 * fixed step around a pivot between ticks, with the chosen day's tick drawn longer in its own
 * paint. A text label is then placed near that tick. The chosen day comes from setData when it is
 * positive, otherwise from today's date. The setters only change fields or paints, so a redraw
 * must be requested after them before the change shows.
 */
package cn.com.zenvifen.ui.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import cn.com.zenvifen.magicbox_general_ui.R;

import java.util.Calendar;
import java.util.TimeZone;

public class CustormView extends View {
    private Paint mPaint;
    private Paint longPaint;

    private Paint textPaint;
    /**
     * Only sets the rotation pivot at (radius + 100, radius + 100); tick x positions are fixed, so
     * this moves the ticks' distance from the pivot rather than their length.
     */
    private int radius = 300;
    /**
     * Zero or negative means onDraw falls back to today's day of month; the value is 1-based.
     */
    private int dataNum;

    public CustormView(Context context) {
        super(context);
        initPaint();
    }

    public CustormView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the offered spec sizes regardless of mode, so with wrap_content the view fills all
        // the space its parent offers.
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    private int measureWidth(int widthMeasureSpec) {
        int specSize = MeasureSpec.getSize(widthMeasureSpec);
        return specSize;
    }

    private int measureHeight(int heightMeasureSpec) {
        int specSize = MeasureSpec.getSize(heightMeasureSpec);
        return specSize;
    }

    /**
     * 设置外圆圆弧半径
     */
    public void setRadius(int r) {
        radius = r;
    }

    /**
     * 设置数值
     */
    public void setData(int num) {
        dataNum = num;
    }

    //设置文字大小
    public void setTextSize(int textSize) {
        textPaint.setTextSize(textSize);
    }

    // 粗度
    public void setStrokeWidth(int width) {
        longPaint.setStrokeWidth(width);
        mPaint.setStrokeWidth(width);
    }

    //直线颜色
    public void setShortStrokeColor(int r, int g, int b) {
        mPaint.setColor(Color.rgb(r, g, b));
    }

    //选中的直线颜色
    public void setLongStrokeColor(int r, int g, int b) {
        longPaint.setColor(Color.rgb(r, g, b));
    }

    //文字颜色
    public void setTextColor(int r, int g, int b) {
        textPaint.setColor(Color.rgb(r, g, b));
    }

    private void initPaint() {
        mPaint = new Paint();
        mPaint.reset();
        mPaint.setColor(getResources().getColor(R.color.tv_color_8));
        mPaint.setAlpha(0xFF);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(4);
        mPaint.setStrokeCap(Paint.Cap.BUTT);
        mPaint.setStrokeJoin(Paint.Join.MITER);
        mPaint.setAntiAlias(true);

        longPaint = new Paint();
        longPaint.reset();
        longPaint.setAlpha(0xFF);
        longPaint.setStyle(Paint.Style.FILL);
        longPaint.setStrokeWidth(4);
        longPaint.setStrokeCap(Paint.Cap.BUTT);
        longPaint.setStrokeJoin(Paint.Join.MITER);
        longPaint.setColor(getResources().getColor(R.color.tv_color_8));
        longPaint.setAntiAlias(true);

        textPaint = new Paint();
        textPaint.reset();
        textPaint.setAlpha(0xFF);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setStrokeWidth(4);
        textPaint.setStrokeCap(Paint.Cap.BUTT);
        textPaint.setStrokeJoin(Paint.Join.MITER);
        textPaint.setTextSize(35);
        textPaint.setColor(getResources().getColor(R.color.tv_color_8));
        textPaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float wide = radius + 100;
        float high = radius + 100;

        float initLength = getCurrentMonthDay();// 总共多少天数
        int currentDay = getCurrentDay();// 当前是几号
        // A value above the month's day count highlights no tick and gets no label nudge below.
        int showNum = dataNum > 0 ? dataNum : currentDay;// 如果设置了强制刷新的，按照设计的显示

        // Dividing by count - 1 puts the first tick at 0 degrees and the last at 180, e.g. a
        // 31-day month gives 180 / 30 = 6 degrees per step.
        float sweepAngle = (float) 180.0f / (initLength - 1);//完整颜色块的角度

        //绘制横线
        for (int i = 0; i < initLength; i++) {
            // Every tick uses the same coordinates; only the accumulated rotation places it, and
            // the long tick starts at x 80 instead of 160.
            if (i == showNum - 1) {// 高亮 索引从0开始，所以要减一
                canvas.drawLine(80, high, 200, high, longPaint);
                canvas.save();
            } else {
                canvas.drawLine(160, high, 200, high, mPaint);
            }
            canvas.rotate(sweepAngle, wide, high);//旋转角度

        }

        // The loop left the canvas rotated count × step, so adding (showNum - count - 1) × step
        // leaves it at (showNum - 1) × step, e.g. day 10 of 31: 186 + (-22 × 6) = 54 = 9 × 6.
        canvas.rotate((showNum - initLength - 1) * sweepAngle, wide, high);
        canvas.save();
        canvas.restore();

        // This rotates back by the same angle but around (50, high) instead of the pivot, so the
        // angles cancel and the text stays upright while the differing pivots leave a net
        // translation that follows the highlighted tick.
        float mRotate = sweepAngle * (-showNum + 1);
        canvas.rotate(mRotate, 50, high);
        // Vertical nudge by range: days 1 to 5 move 10 px, 6 to 17 move 30 px, 18 to month end
        // move 70 px.
        if (showNum <= 5) {
            canvas.translate(0, 10);
        } else if (showNum > 5 && showNum <= 17) {
            canvas.translate(0, 30);
        } else if (showNum > 17 && showNum <= initLength) {
            canvas.translate(0, 70);
        }

        // The zero-height rect makes a clockwise path whose top edge runs along y = high from x 20
        // to 250, so the text is laid left to right on that line.
        RectF oval = new RectF(20, high, 250, high);
        Path path = new Path();

        path.addRect(oval,
                Path.Direction.CW);
        canvas.drawTextOnPath("Hoje", path, 0, 0, textPaint);
    }

    /**
     * 获取当前月份天数
     */
    public static int getCurrentMonthDay() {
        // Setting day 1 and rolling DATE back by one wraps within the same month to its last day,
        // since roll never changes the month, e.g. February of a non-leap year gives 28.
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        calendar.set(Calendar.DATE, 1);
        calendar.roll(Calendar.DATE, -1);
        int maxDate = calendar.get(Calendar.DATE);
        return maxDate;
    }

    /**
     * 当前是几号
     */
    private int getCurrentDay() {
        Calendar c = Calendar.getInstance(TimeZone.getDefault());
        return c.get(Calendar.DATE);
    }

    @Override
    public void invalidate() {
        super.invalidate();
    }
}
