/*
 * Connects the result activity to its layout by resource id. The two-argument constructor finds
 * each required view under the given root, stores it in the activity's field, and gives the
 * clickable ones debouncing listeners that forward to the activity's onClick. unbind later
 * detaches those listeners and nulls every reference, and it may run only once per instance.
 */
package com.jaldevex.android.client.activity.boleto.emailimport;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.zenvifen.ui.view.TitleBar;

import com.jaldevex.android.client.R;

public class EmailImportResultActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which also marks the binding as already cleared.
     */
    private EmailImportResultActivity target;

    /**
     * Clickable views kept only so unbind can remove their listeners. Three of them have no
     * matching activity field.
     */
    private View viewUnIdentifiedNote;
    private View viewSeeAll;
    private View viewHasDataGoHome;
    private View viewEmptyResultGoHome;
    private View viewEmptyDealGoHome;
    private View viewTryAnotherEmail;

    /**
     * Uses the window's decor view as the root, so the whole activity layout is searched.
     */
    public EmailImportResultActivity_ViewBinding(EmailImportResultActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public EmailImportResultActivity_ViewBinding(final EmailImportResultActivity target, View source) {
        this.target = target;

        // Utils.findRequiredViewAsType throws if the id is missing or the view has another type,
        // so a layout change fails here instead of in later use.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        target.tvResultTitle = Utils.findRequiredViewAsType(source, R.id.tv_result_title, "field 'tvResultTitle'", TextView.class);
        // The view is looked up once and then cast, so the stored field and the listener's view
        // are the same object.
        viewUnIdentifiedNote = Utils.findRequiredView(source, R.id.ll_unIdentified_note, "field 'llUnIdentifiedNote' and method 'onClick'");
        target.llUnIdentifiedNote = Utils.castView(viewUnIdentifiedNote, R.id.ll_unIdentified_note, "field 'llUnIdentifiedNote'", LinearLayout.class);
        // The debouncing listener ignores a second tap that arrives too quickly after the first,
        // so the page is not opened twice.
        viewUnIdentifiedNote.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvUnIdentifiedNote = Utils.findRequiredViewAsType(source, R.id.tv_unIdentified_note, "field 'tvUnIdentifiedNote'", TextView.class);
        target.rvBills = Utils.findRequiredViewAsType(source, R.id.rv_bills, "field 'rvBills'", RecyclerView.class);
        viewSeeAll = Utils.findRequiredView(source, R.id.tv_see_all, "field 'tvSeeAll' and method 'onClick'");
        target.tvSeeAll = Utils.castView(viewSeeAll, R.id.tv_see_all, "field 'tvSeeAll'", TextView.class);
        viewSeeAll.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.llEmptyResult = Utils.findRequiredViewAsType(source, R.id.ll_empty_result, "field 'llEmptyResult'", LinearLayout.class);
        target.llEmptyDeal = Utils.findRequiredViewAsType(source, R.id.ll_empty_deal, "field 'llEmptyDeal'", LinearLayout.class);
        viewHasDataGoHome = Utils.findRequiredView(source, R.id.btn_has_data_go_home, "field 'btnHasDataGoHome' and method 'onClick'");
        target.btnHasDataGoHome = Utils.castView(viewHasDataGoHome, R.id.btn_has_data_go_home, "field 'btnHasDataGoHome'", Button.class);
        viewHasDataGoHome.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // This button is bound only to the click handler; the activity keeps no field for it.
        viewEmptyResultGoHome = Utils.findRequiredView(source, R.id.btn_empty_result_go_home, "method 'onClick'");
        viewEmptyResultGoHome.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        viewEmptyDealGoHome = Utils.findRequiredView(source, R.id.btn_empty_deal_go_home, "method 'onClick'");
        viewEmptyDealGoHome.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        viewTryAnotherEmail = Utils.findRequiredView(source, R.id.btn_try_another_email, "method 'onClick'");
        viewTryAnotherEmail.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        EmailImportResultActivity target = this.target;
        // A second unbind call throws instead of running again on a cleared binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The activity fields are nulled so the activity no longer holds the views once it is
        // destroyed.
        target.titleBar = null;
        target.tvResultTitle = null;
        target.llUnIdentifiedNote = null;
        target.tvUnIdentifiedNote = null;
        target.rvBills = null;
        target.tvSeeAll = null;
        target.llEmptyResult = null;
        target.llEmptyDeal = null;
        target.btnHasDataGoHome = null;

        // Each listener is removed before its reference is dropped, because the listeners
        // reference the activity.
        viewUnIdentifiedNote.setOnClickListener(null);
        viewUnIdentifiedNote = null;
        viewSeeAll.setOnClickListener(null);
        viewSeeAll = null;
        viewHasDataGoHome.setOnClickListener(null);
        viewHasDataGoHome = null;
        viewEmptyResultGoHome.setOnClickListener(null);
        viewEmptyResultGoHome = null;
        viewEmptyDealGoHome.setOnClickListener(null);
        viewEmptyDealGoHome = null;
        viewTryAnotherEmail.setOnClickListener(null);
        viewTryAnotherEmail = null;
    }
}
