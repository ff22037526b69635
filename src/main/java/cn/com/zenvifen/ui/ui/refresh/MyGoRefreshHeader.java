/*
 * Holds a single spinner: the constructor sets the padding and adds it, and getView returns this
 * layout as the header's view.
 */
package cn.com.zenvifen.ui.ui.refresh;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

/**
 * Pull-to-refresh header of the GO screens: a small spinner centred above the content.
 */
public class MyGoRefreshHeader extends LinearLayout implements RefreshHeader {

    public MyGoRefreshHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(0, pad, 0, pad);
        ProgressBar progressBar = new ProgressBar(context);
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        // The spinner is forced to 24 dp square; at density 3 that is 72 px.
        addView(progressBar, new LayoutParams(size, size));
    }

    @Override
    public View getView() {
        return this;
    }
}
