/*
 * Holds a drop shadow's colour, blur radius, x/y offset and side mask, set through chainable
 * setters, and turns them into per-side insets with offset. Each side constant sets its own hex
 * digit, so masks combine with OR and are tested with AND.
 */
package cn.com.zenvifen.comm.util.shadow;

/**
 * Shadow settings for ShadowViewDrawable. shadowSide is a mask of LEFT, TOP, RIGHT, BOTTOM
 * (ALL = 0x1111).
 */
public class ShadowProperty {
    public static final int LEFT = 0x0001;
    public static final int TOP = 0x0010;
    public static final int RIGHT = 0x0100;
    public static final int BOTTOM = 0x1000;
    /**
     * Equals LEFT | TOP | RIGHT | BOTTOM, so every side bit is set.
     */
    public static final int ALL = 0x1111;

    private int shadowColor;
    private int shadowRadius;
    private int shadowDx;
    private int shadowDy;
    /**
     * Defaults to all sides. Clearing a side's bit makes offset return 0 for that side.
     */
    private int shadowSide = ALL;

    public int getShadowColor() {
        return shadowColor;
    }

    public ShadowProperty setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
        return this;
    }

    public int getShadowRadius() {
        return shadowRadius;
    }

    public ShadowProperty setShadowRadius(int shadowRadius) {
        this.shadowRadius = shadowRadius;
        return this;
    }

    public int getShadowDx() {
        return shadowDx;
    }

    public ShadowProperty setShadowDx(int shadowDx) {
        this.shadowDx = shadowDx;
        return this;
    }

    public int getShadowDy() {
        return shadowDy;
    }

    public ShadowProperty setShadowDy(int shadowDy) {
        this.shadowDy = shadowDy;
        return this;
    }

    public int getShadowSide() {
        return shadowSide;
    }

    public ShadowProperty setShadowSide(int shadowSide) {
        this.shadowSide = shadowSide;
        return this;
    }

    /**
     * Room the shadow takes on one side: radius plus the offset towards that side.
     */
    int offset(int side) {
        // A side left out of the mask needs no room, whatever the radius or offsets are.
        if ((shadowSide & side) == 0) {
            return 0;
        }
        switch (side) {
            case LEFT:
                // Moving the shadow right (positive dx) shrinks the room needed on the left:
                // radius 8 and dx 3 give 8 - 3 = 5, while dx 10 gives -2, which is clamped to 0.
                return Math.max(0, shadowRadius - shadowDx);
            case TOP:
                return Math.max(0, shadowRadius - shadowDy);
            case RIGHT:
                // The same shift grows the right side: radius 8 and dx 3 give 11.
                return shadowRadius + shadowDx;
            // Reached by BOTTOM and by any other value that shares a bit with shadowSide, such as
            // ALL, so callers pass one side constant at a time.
            default:
                return shadowRadius + shadowDy;
        }
    }
}
