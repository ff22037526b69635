/*
 * Blends two packed ARGB colors for an Android animator by splitting each into 8-bit alpha, red,
 * green and blue channels and interpolating every channel linearly by the animation fraction.
 */
package cn.com.zenvifen.ui.ui;

import android.animation.TypeEvaluator;

/**
 * 颜色过渡Evaluator
 */
public class ColorEvaluator implements TypeEvaluator {
    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        int startInt = (Integer) startValue;
        int startA = (startInt >> 24) & 0xff;
        int startR = (startInt >> 16) & 0xff;
        int startG = (startInt >> 8) & 0xff;
        int startB = startInt & 0xff;

        int endInt = (Integer) endValue;
        int endA = (endInt >> 24) & 0xff;
        int endR = (endInt >> 16) & 0xff;
        int endG = (endInt >> 8) & 0xff;
        int endB = endInt & 0xff;

        // Each channel becomes start plus the truncated share of the difference, e.g. red 0 to 255
        // at fraction 0.5 gives 0 + (int) 127.5 = 127; the repacked int is autoboxed to Integer.
        return (int) ((startA + (int) (fraction * (endA - startA))) << 24) |
                (int) ((startR + (int) (fraction * (endR - startR))) << 16) |
                (int) ((startG + (int) (fraction * (endG - startG))) << 8) |
                (int) ((startB + (int) (fraction * (endB - startB))));
    }
}
