/*
 * Connects the views of ImportManualOrReceiveBillActivity to its fields and routes three of them
 * to its onClick. The constructor looks up each view by id in the given root, which defaults to
 * the window's decor view, and assigns the cast result to the target's fields. For tv_reduce,
 * tv_add and btn_next it also installs a debouncing listener that forwards to target.onClick, and
 * it keeps those views so unbind can detach the listeners. unbind clears every field and may run
 * only once.
 */
package com.jaldevex.android.client.activity.manual;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.zenvifen.ui.view.TitleBar;

import com.jaldevex.android.client.R;

public class ImportManualOrReceiveBillActivity_ViewBinding implements Unbinder {
  private ImportManualOrReceiveBillActivity target;

  private View tvReduceView;
  private View tvAddView;
  private View btnNextView;

  public ImportManualOrReceiveBillActivity_ViewBinding(ImportManualOrReceiveBillActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * A missing id or wrong view type fails the lookup, and the quoted description string names the
   * field in the resulting error.
   */
  public ImportManualOrReceiveBillActivity_ViewBinding(final ImportManualOrReceiveBillActivity target,
      View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.tvNameLength = Utils.findRequiredViewAsType(source, R.id.tv_name_length, "field 'tvNameLength'", TextView.class);
    target.tvNameError = Utils.findRequiredViewAsType(source, R.id.tv_name_error, "field 'tvNameError'", TextView.class);
    target.tvValuePre = Utils.findRequiredViewAsType(source, R.id.tv_value_pre, "field 'tvValuePre'", TextView.class);
    target.etValue = Utils.findRequiredViewAsType(source, R.id.et_value, "field 'etValue'", EditText.class);
    target.tvValueError = Utils.findRequiredViewAsType(source, R.id.tv_value_error, "field 'tvValueError'", TextView.class);
    target.etDate = Utils.findRequiredViewAsType(source, R.id.et_date, "field 'etDate'", EditText.class);
    target.tvDateEg = Utils.findRequiredViewAsType(source, R.id.tv_date_eg, "field 'tvDateEg'", TextView.class);
    target.tvDateError = Utils.findRequiredViewAsType(source, R.id.tv_date_error, "field 'tvDateError'", TextView.class);
    View view;
    // The view is looked up once and then cast, so the same instance serves both as the field and
    // as the click source.
    view = Utils.findRequiredView(source, R.id.tv_reduce, "field 'tvReduce' and method 'onClick'");
    target.tvReduce = Utils.castView(view, R.id.tv_reduce, "field 'tvReduce'", TextView.class);
    tvReduceView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so onClick runs at
    // most once per burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_add, "field 'tvAdd' and method 'onClick'");
    target.tvAdd = Utils.castView(view, R.id.tv_add, "field 'tvAdd'", TextView.class);
    tvAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'tvDuration'", TextView.class);
    target.switchNeverEnd = Utils.findRequiredViewAsType(source, R.id.switch_never_end, "field 'switchNeverEnd'", Switch.class);
    // The btn_next id is bound to the field named btnSubmit, and onClick receives the view with
    // the btn_next id.
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnSubmit' and method 'onClick'");
    target.btnSubmit = Utils.castView(view, R.id.btn_next, "field 'btnSubmit'", Button.class);
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ImportManualOrReceiveBillActivity target = this.target;
    // A second call throws, because target was nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.etName = null;
    target.tvNameLength = null;
    target.tvNameError = null;
    target.tvValuePre = null;
    target.etValue = null;
    target.tvValueError = null;
    target.etDate = null;
    target.tvDateEg = null;
    target.tvDateError = null;
    target.tvReduce = null;
    target.tvAdd = null;
    target.tvDuration = null;
    target.switchNeverEnd = null;
    target.btnSubmit = null;

    // Detaching the listeners drops their references to the activity, and then the stored views
    // are released.
    tvReduceView.setOnClickListener(null);
    tvReduceView = null;
    tvAddView.setOnClickListener(null);
    tvAddView = null;
    btnNextView.setOnClickListener(null);
    btnNextView = null;
  }
}
