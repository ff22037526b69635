/*
 * The only state is opened. The click handler set in the constructor either calls setOpened itself
 * or hands off to the listener. onDraw reads opened to choose the track colour and which end the
 * knob sits at. Its default size is 48 x 28 dp unless the measure specs require something else.
 */
package cn.com.zenvifen.ui.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * On/off switch. A click does not flip it: it asks the listener (toggleToOn when off, toggleToOff
 * when on) and the state changes only through setOpened, so the caller decides. Without a
 * listener a click flips it directly.
 */
public class SwitchView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean opened;
    private OnStateChangedListener listener;

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        // A View holds one OnClickListener, so calling setOnClickListener from outside replaces
        // this handler and its whole toggle logic.
        setOnClickListener(v -> {
            if (listener == null) {
                setOpened(!opened);
            } else if (opened) {
                listener.toggleToOff(this);
            } else {
                listener.toggleToOn(this);
            }
        });
    }

    public boolean isOpened() {
        return opened;
    }

    /**
     * It makes no listener call and runs no animation, so a listener can call it from toggleToOn
     * or toggleToOff without starting a loop.
     */
    public void setOpened(boolean opened) {
        this.opened = opened;
        invalidate();
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (48 * density), widthMeasureSpec),
                resolveSize((int) (28 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // r is half the height, so the track's ends are semicircles and the knob fits one end.
        float w = getWidth(), h = getHeight(), r = h / 2f;
        rect.set(0, 0, w, h);
        paint.setColor(opened ? Color.parseColor("#4CD964") : Color.parseColor("#E5E5E5"));
        canvas.drawRoundRect(rect, r, r, paint);
        paint.setColor(Color.WHITE);
        // The knob is centred r from the end it rests at, with radius r - h/14: h 28 gives r 14
        // and a knob radius of 12, leaving a 2 px track rim.
        canvas.drawCircle(opened ? w - r : r, r, r - h / 14f, paint);
    }

    public interface OnStateChangedListener {
        void toggleToOn(SwitchView view);

        void toggleToOff(SwitchView view);
    }
}
