/*
 * A radio button that paints a filled dot near its top edge over the normal button drawing while a
 * flag is set. The dot's colour, 4dp radius and vertical offset are fixed once in init, and its
 * horizontal position comes from the view width and the right edge of the top compound drawable
 * read at that time. Both setters trigger a redraw.
 */
package cn.com.zenvifen.ui.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

import cn.com.zenvifen.magicbox_general_ui.R;
import cn.com.zenvifen.ui.util.ScreenUtils;

public class RadioButtonRedPoint extends AppCompatRadioButton {

    private Paint redPointPaint;
    private int radius;
    private Context mContext;
    private int topSpace;

    private boolean mLargeImage = false;

    private boolean showRedPoint = false;

    private int rightBound;

    private int bottomBound;

    public RadioButtonRedPoint(Context context) {
        super(context);
        init(context);
    }

    public RadioButtonRedPoint(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RadioButtonRedPoint(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public void setLargeImage(boolean largeImage) {
        mLargeImage = largeImage;
        invalidate();
    }

    public void setShowRedPoint(boolean showRedPoint) {
        this.showRedPoint = showRedPoint;
        invalidate();
    }

    public boolean isShowRedPoint() {
        return showRedPoint;
    }

    private void init(Context context) {
        mContext = context;
        redPointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        redPointPaint.setColor(getResources().getColor(R.color.background_tip));
        redPointPaint.setStyle(Paint.Style.FILL);
        radius = ScreenUtils.dp2px(context, 4);
        Drawable[] compoundDrawables = getCompoundDrawables();
        // The array holds left, top, right and bottom drawables, so index 1 is the top one. Its
        // bounds are read only here. Without a top drawable, rightBound and topSpace stay 0, which
        // puts the dot centre at y 0.
        if (compoundDrawables.length > 0 && compoundDrawables[1] != null) {
            //这个图片的索引是1
            Rect bounds = compoundDrawables[1].getBounds();
            rightBound = bounds.right;
            bottomBound = bounds.bottom;
            topSpace = ScreenUtils.dp2px(context, 5);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showRedPoint) {
            if (mLargeImage) {
                // For example, width 200, rightBound 80 and radius 8 give (200 + 40 - 8) / 2 =
                // 116.
                canvas.drawCircle((getWidth() + rightBound * 0.5f - radius) / 2, topSpace, radius, redPointPaint);
            } else {
                // The x position is the midpoint between the view width and rightBound, shifted
                // left by 5dp.
                canvas.drawCircle((getWidth() + rightBound) / 2.0f - ScreenUtils.dp2px(mContext, 5), topSpace, radius, redPointPaint);
            }
        }
    }
}
