/*
 * Draws a face-shaped guide outline: everything outside the outline is filled with a background
 * colour, and the outline itself is stroked with a rounded 4dp line. The outline is rebuilt in
 * onSizeChanged from the view size and fixed margins of 40dp horizontally and 50dp vertically, and
 * onDraw only replays the stored path.
 */
package com.jaldevex.android.client.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.View;

import cn.com.zenvifen.ui.util.DisplayUtils;

import com.jaldevex.android.client.R;

public class FaceAlignView extends View {

    private Context mContext;

    private Paint mClipPaint;

    private Path mClipPath;

    private PathMeasure mPathMeasure;

    private float mVerticalMargin;

    private float mHorizontalMargin;

    private RectF mBgRect;

    public FaceAlignView(Context context) {
        this(context, null);
    }

    public FaceAlignView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FaceAlignView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initPaint();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mBgRect.left = 0;
        mBgRect.top = 0;
        mBgRect.right = w;
        mBgRect.bottom = h;
        mClipPath.reset();
        // The oval spans from one third of the vertical margin at the top to a full margin above
        // the bottom. Starting at -35 degrees and sweeping 250 degrees clockwise covers the sides
        // and chin, leaving a 110-degree gap at the top.
        mClipPath.addArc(mHorizontalMargin, mVerticalMargin / 3.0f, w - mHorizontalMargin, h - mVerticalMargin, -35f, 250f);
        float[] pos = new float[2];
        float[] tan = new float[2];
        mPathMeasure.setPath(mClipPath, false);
        // Takes the arc's start point, its right upper end. Because the oval is horizontally
        // centred, mirroring x as w - pos[0] gives the left end. The curve's control points sit at
        // 35% of that height, e.g. 70px for an end at 200px, which forms the forehead dome.
        mPathMeasure.getPosTan(0.0f, pos, tan);
        // 用贝塞尔曲线连接圆弧两端，闭合成脸部轮廓
        mClipPath.moveTo(w - pos[0], pos[1]);
        mClipPath.cubicTo(w - pos[0] * 0.86f, pos[1] * 0.35f, pos[0] * 0.86f, pos[1] * 0.35f, pos[0], pos[1]);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.save();
        // The DIFFERENCE clip makes the fill cover only the area outside the outline, and restore
        // lifts the clip so the stroke is drawn in full.
        canvas.clipPath(mClipPath, Region.Op.DIFFERENCE);
        canvas.drawColor(mContext.getResources().getColor(R.color.face_align_bg));
        canvas.restore();
        canvas.drawPath(mClipPath, mClipPaint);
    }

    private void initPaint() {
        mBgRect = new RectF();

        mClipPath = new Path();

        mPathMeasure = new PathMeasure();

        mClipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mClipPaint.setColor(mContext.getResources().getColor(R.color.face_align_clip_path));
        mClipPaint.setStrokeWidth(DisplayUtils.dpToPx(4));
        mClipPaint.setStyle(Paint.Style.STROKE);
        mClipPaint.setStrokeCap(Paint.Cap.ROUND);

        mVerticalMargin = DisplayUtils.dpToPx(50);
        mHorizontalMargin = DisplayUtils.dpToPx(40);
    }

}
