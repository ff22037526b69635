/*
 * Draws a ring split into colored arcs whose sizes come from fractional shares.
 * setAngleAndColorList turns pairs of share and color strings into degree segments that sum to
 * 360, then requests a redraw. onDraw lays the segments out clockwise from 12 o'clock, inside
 * bounds inset by half the stroke width. Until data is given, or when no share is usable, the ring
 * is one gray circle.
 */
package com.jaldevex.android.client.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import cn.com.zenvifen.ui.ui.wheelchart.Utils;

import com.jaldevex.android.client.R;

import java.util.ArrayList;
import java.util.List;

public class EasyRingView extends View {
    private Paint mPaint;
    private float mRingWidth;
    private List<AngleAndColorBean> mAngleAndColorList;
    private Context mContext;
    private int mDefaultColor;

    public EasyRingView(Context context) {
        this(context, null);
    }

    public EasyRingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EasyRingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);
        // The default stroke is 18 dp; the same width also sets the arc inset in onDraw.
        mRingWidth = Utils.dp2px(mContext,18);
        mPaint.setStrokeWidth(mRingWidth);
        mPaint.setStrokeCap(Paint.Cap.ROUND);//绘制时从线段的端点的外侧伸出指定线条宽度一半的半圆弧
        mDefaultColor = ContextCompat.getColor(mContext, R.color.gray);
        mAngleAndColorList = new ArrayList<>();
        mAngleAndColorList.add(new AngleAndColorBean(360, mDefaultColor));
    }

    /**
     * Also changes the inset used in onDraw, so the new stroke stays inside the view.
     */
    public void setRingWidth(float width) {
        mRingWidth = width;
        if (null != mPaint) {
            mPaint.setStrokeWidth(width);
            invalidate();
        }
    }

    /**
     * Each entry is {share, color}: share is a fraction of the circle (0.25 is 90 degrees) and
     * color is any string Color.parseColor accepts. Unparsable shares become 0 and are dropped,
     * and bad colors fall back to gray.
     */
    public void setAngleAndColorList(boolean needAddGray, List<String[]> scaleAndColorList) {
        mAngleAndColorList.clear();
        if (scaleAndColorList.size() == 0) {
            mAngleAndColorList.add(new AngleAndColorBean(360, mDefaultColor));
        } else {
            //计算给定的占比总和
            float angleSum = 0;
            for (String[] scaleAndColor : scaleAndColorList) {
                float scale = 0;
                try {
                    scale = Float.parseFloat(scaleAndColor[0]);
                } catch (NumberFormatException e) {
                    scale = 0;
                }
                int color = mDefaultColor;
                try {
                    color = Color.parseColor(scaleAndColor[1]);
                } catch (Exception e) {
                    color = mDefaultColor;
                }
                float angle = scale * 360;
                // Zero or negative segments are skipped, so they add no arc.
                if (angle > 0) {
                    mAngleAndColorList.add(new AngleAndColorBean(angle, color));
                    angleSum += angle;
                }

            }
            // The list is empty here when every share was zero, negative or unparsable.
            if (mAngleAndColorList.size() == 0) {
                mAngleAndColorList.add(new AngleAndColorBean(360, mDefaultColor));
            } else if (angleSum > 360) {
                //按比例修正各段填充角度
                for (AngleAndColorBean bean : mAngleAndColorList) {
                    // For example, shares 0.6 and 0.6 give 216 + 216 = 432 degrees, and each is
                    // scaled to 216 * 360 / 432 = 180.
                    bean.setAngle(bean.getAngle() * 360 / angleSum);
                }
            } else if (angleSum < 360) {
                // For example, shares 0.5 and 0.25 give 180 + 90 = 270. With needAddGray, a 90
                // degree gray arc closes the ring; otherwise the last segment grows from 90 to
                // 180.
                if (needAddGray) {
                    mAngleAndColorList.add(new AngleAndColorBean(360 - angleSum, mDefaultColor));
                } else {
                    AngleAndColorBean lastAngleAndColorBean = mAngleAndColorList.get(mAngleAndColorList.size() - 1);
                    lastAngleAndColorBean.setAngle(lastAngleAndColorBean.getAngle() + (360 - angleSum));
                }


            }
        }

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (null == mAngleAndColorList || mAngleAndColorList.size() == 0) {
            return;
        }
        // The bounds are inset by half the stroke, so the outer edge of the stroke touches the
        // view edges.
        float startX = mRingWidth / 2;
        float startY = mRingWidth / 2;
        float stopX = getMeasuredWidth() - mRingWidth / 2;
        float stopY = getMeasuredHeight() - mRingWidth / 2;
        if (mAngleAndColorList.size() > 1) {
            AngleAndColorBean initAngleAndColorBean = mAngleAndColorList.get(0);
            mPaint.setColor(initAngleAndColorBean.getColor());
            //从12点位置开始顺时针画第一个弧形
            canvas.drawArc(startX, startY, stopX, stopY, -90, initAngleAndColorBean.getAngle(), false, mPaint);
            float initAngle = -90;
            //逆向绘制
            for (int i = mAngleAndColorList.size() - 1; i > 0; i--) {
                AngleAndColorBean updateAngleAndColorBean = mAngleAndColorList.get(i);
                mPaint.setColor(updateAngleAndColorBean.getColor());
                canvas.drawArc(startX, startY, stopX, stopY, initAngle - updateAngleAndColorBean.getAngle(), updateAngleAndColorBean.getAngle(), false, mPaint);
                initAngle -= updateAngleAndColorBean.getAngle();
            }
            mPaint.setColor(initAngleAndColorBean.getColor());
            // Redraws the second half of the first arc, so its round end cap sits over the start
            // of the second segment, which the loop had painted on top of it.
            canvas.drawArc(startX, startY, stopX, stopY, -90 + initAngleAndColorBean.getAngle() / 2, initAngleAndColorBean.getAngle() / 2, false, mPaint);
        } else {
            // A lone segment is drawn as one full circle, so its start angle does not matter.
            mPaint.setColor(mAngleAndColorList.get(0).getColor());
            canvas.drawArc(startX, startY, stopX, stopY, 0, 360, false, mPaint);

        }

    }

    private class AngleAndColorBean {
        private float angle;
        private int color;

        AngleAndColorBean(float angle, int color) {
            this.angle = angle;
            this.color = color;
        }

        float getAngle() {
            return angle;
        }

        void setAngle(float angle) {
            this.angle = angle;
        }

        public int getColor() {
            return color;
        }

        public void setColor(int color) {
            this.color = color;
        }
    }
}
