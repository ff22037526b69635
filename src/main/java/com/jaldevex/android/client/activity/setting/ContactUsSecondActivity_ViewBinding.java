/*
 * Connects ContactUsSecondActivity's view fields and its click handler to views in the layout, and
 * undoes that on unbind. The constructor looks up each required view, failing at once if one is
 * missing or has the wrong type. It assigns the three annotated fields and routes clicks on four
 * views to onViewClicked through debouncing listeners. The four view fields keep those views so
 * unbind can detach their listeners; unbind works once and then throws.
 */
package com.jaldevex.android.client.activity.setting;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.zenvifen.ui.view.TitleBar;

import com.jaldevex.android.client.R;

public class ContactUsSecondActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind call is detected.
     */
    private ContactUsSecondActivity target;

    private View view2131298262;
    private View view2131297458;
    private View view2131297454;
    private View view2131297457;

    public ContactUsSecondActivity_ViewBinding(ContactUsSecondActivity target) {
        // Looks views up from the window's decor view, so setContentView must already have run, as
        // it does in initView.
        this(target, target.getWindow().getDecorView());
    }

    public ContactUsSecondActivity_ViewBinding(final ContactUsSecondActivity target, View source) {
        this.target = target;

        View view;
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        target.tvContactUsVersion = Utils.findRequiredViewAsType(source, R.id.tv_contact_us_version, "field 'tvContactUsVersion'", TextView.class);
        // The email view is both a field and a click target, so one lookup serves both; the
        // description string appears in the exception if the view is missing.
        view = Utils.findRequiredView(source, R.id.tv_contact_us_email, "field 'tvContactUsEmail' and method 'onViewClicked'");
        target.tvContactUsEmail = Utils.castView(view, R.id.tv_contact_us_email, "field 'tvContactUsEmail'", TextView.class);
        view2131298262 = view;
        // DebouncingOnClickListener ignores further clicks until its reset posted to the main
        // thread runs, so a quick double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_contact_us_site, "method 'onViewClicked'");
        view2131297458 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_contact_us_polica, "method 'onViewClicked'");
        view2131297454 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_contact_us_terms, "method 'onViewClicked'");
        view2131297457 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ContactUsSecondActivity target = this.target;
        // A second unbind, or one after the target was cleared, fails here before any field is
        // touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBar = null;
        target.tvContactUsVersion = null;
        target.tvContactUsEmail = null;

        // setOnClickListener(null) also removes the listener that initView installed later on the
        // email view, since it clears whatever listener is current.
        view2131298262.setOnClickListener(null);
        view2131298262 = null;
        view2131297458.setOnClickListener(null);
        view2131297458 = null;
        view2131297454.setOnClickListener(null);
        view2131297454 = null;
        view2131297457.setOnClickListener(null);
        view2131297457 = null;
    }
}
