/*
 * Connects SecuritySettingActivity to its layout. The constructor finds the title bar, the four
 * rows and the fingerprint divider in the source view, stores them in the activity's fields, and
 * routes each row's click to the activity's onClick. The one-argument constructor uses the
 * window's decor view as the source. unbind clears those fields and listeners, and a second call
 * throws IllegalStateException.
 */
package com.jaldevex.android.client.activity.setting;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.zenvifen.ui.view.TitleBar;

import com.jaldevex.android.client.R;

public class SecuritySettingActivity_ViewBinding implements Unbinder {
    private SecuritySettingActivity target;

    /**
     * The row views are kept so unbind can remove their click listeners.
     */
    private View rlFirstView;

    private View rlTwoView;

    private View rlThreeView;

    private View rlFourView;

    public SecuritySettingActivity_ViewBinding(SecuritySettingActivity target) {
        // Uses the whole window as the search root, so the activity's content view must already be
        // set.
        this(target, target.getWindow().getDecorView());
    }

    public SecuritySettingActivity_ViewBinding(final SecuritySettingActivity target, View source) {
        this.target = target;

        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        // findRequiredView throws if the id is missing from the layout, and castView throws if the
        // view is not a RelativeLayout. The same view is stored in the field and wired to onClick.
        View view  = Utils.findRequiredView(source, R.id.include_base_first_rl, "field 'rlIncludeBaseFirst' and method 'onClick'");
        target.rlIncludeBaseFirst = Utils.castView(view, R.id.include_base_first_rl, "field 'rlIncludeBaseFirst'", RelativeLayout.class);
        rlFirstView = view;
        // DebouncingOnClickListener ignores rapid repeat taps, so a quick double tap reaches
        // onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.include_base_first_rl_two, "field 'rlIncludeBaseFirstTwo' and method 'onClick'");
        target.rlIncludeBaseFirstTwo = Utils.castView(view2, R.id.include_base_first_rl_two, "field 'rlIncludeBaseFirstTwo'", RelativeLayout.class);
        rlTwoView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        View view3 = Utils.findRequiredView(source, R.id.include_base_first_rl_three, "field 'rlIncludeBaseFirstThree' and method 'onClick'");
        target.rlIncludeBaseFirstThree = Utils.castView(view3, R.id.include_base_first_rl_three, "field 'rlIncludeBaseFirstThree'", RelativeLayout.class);
        rlThreeView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        View view4 = Utils.findRequiredView(source, R.id.include_base_first_rl_four, "field 'rlIncludeBaseFirstFour' and method 'onClick'");
        target.rlIncludeBaseFirstFour = Utils.castView(view4, R.id.include_base_first_rl_four, "field 'rlIncludeBaseFirstFour'", RelativeLayout.class);
        rlFourView = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The divider is only stored; it gets no click handler.
        target.viewDividerFinger=Utils.findRequiredView(source,R.id.view_divider_finger,"field 'viewDividerFinger'");

    }

    @Override
    public void unbind() {
        SecuritySettingActivity target = this.target;
        // target is set to null on the first unbind, so a second call fails here.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.titleBar = null;
        target.rlIncludeBaseFirst = null;
        target.rlIncludeBaseFirstTwo = null;
        target.rlIncludeBaseFirstThree = null;
        target.rlIncludeBaseFirstFour = null;
        target.viewDividerFinger=null;

        // Removing the listeners drops their references to the activity through target.
        rlFirstView.setOnClickListener(null);
        rlFirstView = null;
        rlTwoView.setOnClickListener(null);
        rlTwoView = null;
        rlThreeView.setOnClickListener(null);
        rlThreeView = null;
        rlFourView.setOnClickListener(null);
        rlFourView = null;
    }
}
