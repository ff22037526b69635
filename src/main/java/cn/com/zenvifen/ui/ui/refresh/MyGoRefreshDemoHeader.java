/*
 * The header is its own view: the constructor stacks an arrow image above a fixed-size spinner in
 * a vertical layout, and getView returns this, so the refresh layout shows this LinearLayout
 * directly.
 */
package cn.com.zenvifen.ui.ui.refresh;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

/**
 * Header for the one-time pull-to-refresh demonstration: a downward arrow showing the gesture
 * above the spinner of the normal header.
 */
public class MyGoRefreshDemoHeader extends LinearLayout implements RefreshHeader {

    public MyGoRefreshDemoHeader(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        float density = getResources().getDisplayMetrics().density;
        // 12 dp of padding above and below, the same as the normal header.
        int pad = (int) (12 * density);
        setPadding(0, pad, 0, pad);
        ImageView arrow = new ImageView(context);
        arrow.setImageResource(android.R.drawable.arrow_down_float);
        addView(arrow);
        int size = (int) (24 * density);
        // Explicit LayoutParams make the default spinner 24 dp square.
        addView(new ProgressBar(context), new LayoutParams(size, size));
    }

    @Override
    public View getView() {
        return this;
    }
}
