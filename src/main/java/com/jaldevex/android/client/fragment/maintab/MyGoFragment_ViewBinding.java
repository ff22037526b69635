/*
 * Connects a MyGoFragment to the views of its inflated layout. The constructor finds each required
 * view by id, checks it against the field's type and assigns it, and hooks five clickable views to
 * the fragment's onClick through debouncing listeners. Those five views are also kept in fields
 * here so that unbind can detach their listeners. unbind undoes all of it: it clears the assigned
 * fields and the listeners, and it can run only once.
 */
package com.jaldevex.android.client.fragment.maintab;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.zenvifen.ui.ui.CircleIndicatorView;
import cn.com.zenvifen.ui.view.TitleBar;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.jaldevex.android.client.R;

public class MyGoFragment_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; null marks the binding as already released.
     */
    private MyGoFragment target;

    /**
     * The five View fields keep the clickable views only so unbind can remove their listeners;
     * three of them (close refreshing, empty-list button, money-to-be-paid area) have no matching
     * field on the fragment.
     */
    private View viewEyeMoneyToBePaid;

    private View viewCloseRefreshing;

    private View viewActivityBar;

    private View viewMoneyToBePaid;

    private View viewEmptyListButton;

    public MyGoFragment_ViewBinding(final MyGoFragment target, View source) {
        this.target = target;

        View view;
        // Each findRequired call throws if the id is missing from source, naming the field in its
        // message, so a layout lacking any of these views fails here instead of at first use.
        target.viewPagerTop = Utils.findRequiredViewAsType(source, R.id.view_pager_top, "field 'viewPagerTop'", ViewPager.class);
        target.llIndicator = Utils.findRequiredViewAsType(source, R.id.ll_indicator, "field 'llIndicator'", LinearLayout.class);
        target.viewIndicator1 = Utils.findRequiredView(source, R.id.view_indicator_1, "field 'viewIndicator1'");
        target.viewIndicator2 = Utils.findRequiredView(source, R.id.view_indicator_2, "field 'viewIndicator2'");
        // Fetched as a plain View first so the same object can be stored for unbind and given a
        // listener; castView then checks that it is an ImageView.
        view = Utils.findRequiredView(source, R.id.iv_eye_money_to_be_paid, "field 'ivEyeMoneyToBePaid' and method 'onClick'");
        target.ivEyeMoneyToBePaid = Utils.castView(view, R.id.iv_eye_money_to_be_paid, "field 'ivEyeMoneyToBePaid'", ImageView.class);
        viewEyeMoneyToBePaid = view;
        // The debouncing listener suppresses rapid repeat clicks; every listener hands the clicked
        // view to the same target.onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvMoneyToBePaid = Utils.findRequiredViewAsType(source, R.id.tv_money_to_be_paid, "field 'tvMoneyToBePaid'", TextView.class);
        target.lavMoneyToBePaid = Utils.findRequiredViewAsType(source, R.id.lav_money_to_be_paid, "field 'lavMoneyToBePaid'", LottieAnimationView.class);
        target.tvMonth = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'tvMonth'", TextView.class);
        target.rvMixBill = Utils.findRequiredViewAsType(source, R.id.rv_mix_bill, "field 'rvMixBill'", RecyclerView.class);
        target.llAnimation = Utils.findRequiredViewAsType(source, R.id.ll_animation, "field 'llAnimation'", LinearLayout.class);
        target.lavItem1 = Utils.findRequiredViewAsType(source, R.id.lav_item1, "field 'lavItem1'", LottieAnimationView.class);
        target.lavItem2 = Utils.findRequiredViewAsType(source, R.id.lav_item2, "field 'lavItem2'", LottieAnimationView.class);
        target.lavItem3 = Utils.findRequiredViewAsType(source, R.id.lav_item3, "field 'lavItem3'", LottieAnimationView.class);
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_layout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
        target.llRefreshing = Utils.findRequiredViewAsType(source, R.id.ll_refreshing, "field 'llRefreshing'", LinearLayout.class);
        target.llGoBottomCard = Utils.findRequiredViewAsType(source, R.id.ll_go_bottom_card, "field 'llGoBottomCard'", LinearLayout.class);
        target.viewPagerBottom = Utils.findRequiredViewAsType(source, R.id.vp_go_pager_bottom, "field 'viewPagerBottom'", ViewPager.class);
        target.civBottom = Utils.findRequiredViewAsType(source, R.id.civ_bottom, "field 'civBottom'", CircleIndicatorView.class);
        target.rlViewpager = Utils.findRequiredViewAsType(source, R.id.rl_vp_bottom, "field 'rlViewpager'", RelativeLayout.class);
        // Like the eye icon, this view is both assigned to a fragment field and given a click
        // listener.
        view = Utils.findRequiredView(source, R.id.ll_activity_bar, "field 'llActivityBar' and method 'onClick'");
        target.llActivityBar = Utils.castView(view, R.id.ll_activity_bar, "field 'llActivityBar'", LinearLayout.class);
        viewActivityBar = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.sdvActivityBar = Utils.findRequiredViewAsType(source, R.id.sdv_activity_bar, "field 'sdvActivityBar'", SimpleDraweeView.class);
        target.tvActivityBar = Utils.findRequiredViewAsType(source, R.id.tv_activity_bar, "field 'tvActivityBar'", TextView.class);
        target.clEmptyList = Utils.findRequiredViewAsType(source, R.id.cl_empty_list, "field 'clEmptyList'", ConstraintLayout.class);
        // Bound for its click only; the fragment gets no field for this view.
        view = Utils.findRequiredView(source, R.id.iv_close_refreshing, "method 'onClick'");
        viewCloseRefreshing = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_empty_list_button, "method 'onClick'");
        viewEmptyListButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.cl_money_to_be_paid, "method 'onClick'");
        viewMoneyToBePaid = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        MyGoFragment target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields drops the fragment's references to the views, so they can be
        // collected while the fragment itself lives on.
        target.viewPagerTop = null;
        target.llIndicator = null;
        target.viewIndicator1 = null;
        target.viewIndicator2 = null;
        target.ivEyeMoneyToBePaid = null;
        target.tvMoneyToBePaid = null;
        target.lavMoneyToBePaid = null;
        target.tvMonth = null;
        target.rvMixBill = null;
        target.llAnimation = null;
        target.lavItem1 = null;
        target.lavItem2 = null;
        target.lavItem3 = null;
        target.titleBar = null;
        target.smartRefreshLayout = null;
        target.llRefreshing = null;
        target.llGoBottomCard = null;
        target.viewPagerBottom = null;
        target.civBottom = null;
        target.rlViewpager = null;
        target.llActivityBar = null;
        target.sdvActivityBar = null;
        target.tvActivityBar = null;
        target.clEmptyList = null;

        // Listeners are removed before the references are dropped, so the views stop holding
        // anonymous listeners that point back at the fragment.
        viewEyeMoneyToBePaid.setOnClickListener(null);
        viewEyeMoneyToBePaid = null;
        viewActivityBar.setOnClickListener(null);
        viewActivityBar = null;
        viewCloseRefreshing.setOnClickListener(null);
        viewCloseRefreshing = null;
        viewEmptyListButton.setOnClickListener(null);
        viewEmptyListButton = null;
        viewMoneyToBePaid.setOnClickListener(null);
        viewMoneyToBePaid = null;
    }
}
