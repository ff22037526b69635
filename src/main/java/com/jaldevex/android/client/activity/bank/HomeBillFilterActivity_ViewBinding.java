/*
 * Wires the views of a bill-filter screen into fields of a HomeBillFilterActivity and sends taps
 * on ten of those views to the activity's single onClick method. The constructor looks up every
 * view by resource id, stores it on the activity, and attaches a debouncing click listener where
 * needed, keeping its own reference to each clickable view. unbind reverses this by clearing the
 * activity's fields and detaching the listeners. It must be called at most once, after the views
 * are no longer used.
 */
package com.jaldevex.android.client.activity.bank;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.zenvifen.ui.view.TitleBar;

import com.jaldevex.android.client.R;

public class HomeBillFilterActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind, so a null value here means the bindings are
   * already cleared and is how a repeat unbind is detected.
   */
  private HomeBillFilterActivity target;

  /**
   * Each clickable view is kept here as well as on the activity, so unbind can still remove its
   * listener after the activity's field has been set to null.
   */
  private View tvWelcomeView;
  private View tvMonthToMonthView;
  private View tvOneDayOfMonthView;
  private View tvDateRangeView;
  private View tvDateRange7View;
  private View tvDateRange15View;
  private View tvDateRange30View;
  private View btnConfirmView;
  private View tvResetView;
  private View ivOneDayConfirmView;

  public HomeBillFilterActivity_ViewBinding(HomeBillFilterActivity target) {
    // Searches the whole window from its decor view, so it only finds the views once the
    // activity's content layout has been set; before that every required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Looks up each view under source and assigns it to the activity. A view that is absent makes
   * the lookup throw, and the quoted field text names the failing field in that error, so the
   * layout must contain all of these ids.
   */
  public HomeBillFilterActivity_ViewBinding(final HomeBillFilterActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: it holds the untyped view long enough to cast it for the
    // activity field, keep a copy here, and attach the listener.
    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.nsvContainer = Utils.findRequiredViewAsType(source, R.id.nsv_container, "field 'nsvContainer'", ScrollView.class);
    target.tvWelcomeTitle = Utils.findRequiredViewAsType(source, R.id.tv_welcome_title, "field 'tvWelcomeTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_welcome, "field 'tvWelcome' and method 'onClick'");
    // The cast is separate from the lookup so the same untyped view can also be kept in the
    // listener-tracking field below.
    target.tvWelcome = Utils.castView(view, R.id.tv_welcome, "field 'tvWelcome'", TextView.class);
    tvWelcomeView = view;
    // The debouncing listener drops a repeat tap that arrives before the previous tap's debounce
    // resets, so a quick double tap runs onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every clickable view calls the same onClick with the tapped view, so onClick must tell
        // the cases apart itself, for example by view id.
        target.onClick(p0);
      }
    });
    // Views with no click handling are only found and cast, and get no tracking field.
    target.tvOptionIntro = Utils.findRequiredViewAsType(source, R.id.tv_option_intro, "field 'tvOptionIntro'", TextView.class);
    target.llGuide = Utils.findRequiredViewAsType(source, R.id.ll_guide, "field 'llGuide'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_month_to_month, "field 'tvMonthToMonth' and method 'onClick'");
    target.tvMonthToMonth = Utils.castView(view, R.id.tv_month_to_month, "field 'tvMonthToMonth'", TextView.class);
    tvMonthToMonthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_one_day_of_month, "field 'tvOneDayOfMonth' and method 'onClick'");
    target.tvOneDayOfMonth = Utils.castView(view, R.id.tv_one_day_of_month, "field 'tvOneDayOfMonth'", TextView.class);
    tvOneDayOfMonthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_date_range, "field 'tvDateRange' and method 'onClick'");
    target.tvDateRange = Utils.castView(view, R.id.tv_date_range, "field 'tvDateRange'", TextView.class);
    tvDateRangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvMonthToMonthTitle = Utils.findRequiredViewAsType(source, R.id.tv_month_to_month_title, "field 'tvMonthToMonthTitle'", TextView.class);
    target.llOneDayOfMonth = Utils.findRequiredViewAsType(source, R.id.ll_one_day_of_month, "field 'llOneDayOfMonth'", LinearLayout.class);
    target.tvDateError = Utils.findRequiredViewAsType(source, R.id.tv_date_error, "field 'tvDateError'", TextView.class);
    target.tvSelectDate = Utils.findRequiredViewAsType(source, R.id.tv_select_date, "field 'tvSelectDate'", TextView.class);
    target.tvOneDayOfMonthTitle = Utils.findRequiredViewAsType(source, R.id.tv_one_day_of_month_title, "field 'tvOneDayOfMonthTitle'", TextView.class);
    target.llDateRange = Utils.findRequiredViewAsType(source, R.id.ll_date_range, "field 'llDateRange'", LinearLayout.class);
    target.tvDateRangeIntroTitle = Utils.findRequiredViewAsType(source, R.id.tv_date_range_intro_title, "field 'tvDateRangeIntroTitle'", TextView.class);
    target.tvOneDayOfMonthIntroTitle = Utils.findRequiredViewAsType(source, R.id.tv_one_day_of_month_intro_title, "field 'tvOneDayOfMonthIntroTitle'", TextView.class);
    target.tvOneDayOfMonthExample = Utils.findRequiredViewAsType(source, R.id.tv_one_day_of_month_example, "field 'tvOneDayOfMonthExample'", TextView.class);
    // The three preset range options (7, 15 and 30) are bound the same way as the other clickable
    // views and all reach the shared onClick.
    view = Utils.findRequiredView(source, R.id.tv_date_range7, "field 'tvDateRange7' and method 'onClick'");
    target.tvDateRange7 = Utils.castView(view, R.id.tv_date_range7, "field 'tvDateRange7'", TextView.class);
    tvDateRange7View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_date_range15, "field 'tvDateRange15' and method 'onClick'");
    target.tvDateRange15 = Utils.castView(view, R.id.tv_date_range15, "field 'tvDateRange15'", TextView.class);
    tvDateRange15View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_date_range30, "field 'tvDateRange30' and method 'onClick'");
    target.tvDateRange30 = Utils.castView(view, R.id.tv_date_range30, "field 'tvDateRange30'", TextView.class);
    tvDateRange30View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvDateRangeTitle = Utils.findRequiredViewAsType(source, R.id.tv_date_range_title, "field 'tvDateRangeTitle'", TextView.class);
    // The confirm control is cast as a Button rather than a TextView, so the layout element with
    // this id must be a Button or a subclass, or the cast fails.
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onClick'");
    target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
    btnConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_reset, "field 'tvReset' and method 'onClick'");
    target.tvReset = Utils.castView(view, R.id.tv_reset, "field 'tvReset'", TextView.class);
    tvResetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llOneDayInput = Utils.findRequiredViewAsType(source, R.id.ll_one_day_input, "field 'llOneDayInput'", LinearLayout.class);
    target.edtOneDay = Utils.findRequiredViewAsType(source, R.id.edt_one_day, "field 'edtOneDay'", EditText.class);
    // The one-day confirm control is an ImageView, bound like the text options so taps on it also
    // reach the shared onClick.
    view = Utils.findRequiredView(source, R.id.iv_one_day_confirm, "field 'ivOneDayConfirm' and method 'onClick'");
    target.ivOneDayConfirm = Utils.castView(view, R.id.iv_one_day_confirm, "field 'ivOneDayConfirm'", ImageView.class);
    ivOneDayConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copies the target into a local before clearing the field, so the field nulling below still
    // has the activity to work on.
    HomeBillFilterActivity target = this.target;
    // A second unbind finds the field already null and throws instead of clearing the views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields drops its references to the view tree, so it must not
    // touch these views after unbinding.
    target.titleBar = null;
    target.nsvContainer = null;
    target.tvWelcomeTitle = null;
    target.tvWelcome = null;
    target.tvOptionIntro = null;
    target.llGuide = null;
    target.tvMonthToMonth = null;
    target.tvOneDayOfMonth = null;
    target.tvDateRange = null;
    target.tvMonthToMonthTitle = null;
    target.llOneDayOfMonth = null;
    target.tvDateError = null;
    target.tvSelectDate = null;
    target.tvOneDayOfMonthTitle = null;
    target.llDateRange = null;
    target.tvDateRangeIntroTitle = null;
    target.tvOneDayOfMonthIntroTitle = null;
    target.tvOneDayOfMonthExample = null;
    target.tvDateRange7 = null;
    target.tvDateRange15 = null;
    target.tvDateRange30 = null;
    target.tvDateRangeTitle = null;
    target.btnConfirm = null;
    target.tvReset = null;
    target.llOneDayInput = null;
    target.edtOneDay = null;
    target.ivOneDayConfirm = null;

    // Removes each listener through the views saved here, since the activity fields were cleared
    // above. This also drops each anonymous listener's reference to the activity.
    tvWelcomeView.setOnClickListener(null);
    tvWelcomeView = null;
    tvMonthToMonthView.setOnClickListener(null);
    tvMonthToMonthView = null;
    tvOneDayOfMonthView.setOnClickListener(null);
    tvOneDayOfMonthView = null;
    tvDateRangeView.setOnClickListener(null);
    tvDateRangeView = null;
    tvDateRange7View.setOnClickListener(null);
    tvDateRange7View = null;
    tvDateRange15View.setOnClickListener(null);
    tvDateRange15View = null;
    tvDateRange30View.setOnClickListener(null);
    tvDateRange30View = null;
    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;
    tvResetView.setOnClickListener(null);
    tvResetView = null;
    ivOneDayConfirmView.setOnClickListener(null);
    ivOneDayConfirmView = null;
  }
}
