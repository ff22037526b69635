/*
 * Collects an email address for a password reset, checks it with TelNumMatch.isEmail and asks
 * SendCodePresenter to send a verification code to it. The send button follows validity on every
 * text change. The error label appears only when the field loses focus or about 600 ms after the
 * soft keyboard hides, which is routed through mHandler. A decor-view layout listener infers
 * keyboard show and hide from the visible frame height. On success the email goes to
 * ForgetPasswordVerifyEmailActivity, with RESET_APP_LOCK when the launch bundle set it, and an
 * RxBus event with flag 143 closes this screen.
 */
package com.jaldevex.android.client.activity.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.zenvifen.comm.util.TelNumMatch;
import cn.com.zenvifen.common.DTLog;
import cn.com.zenvifen.httpclient.network.model.CommonUserRequest;
import cn.com.zenvifen.repository.Injection;
import cn.com.zenvifen.repository.datasource.local.UserLocalData;
import cn.com.zenvifen.ui.activity.MutualBaseActivity;
import cn.com.zenvifen.ui.util.Event;
import cn.com.zenvifen.ui.util.RxBusUtil;
import cn.com.zenvifen.ui.view.TitleBar;

import com.jaldevex.android.client.R;
import com.jaldevex.android.client.listener.SendCodeListener;
import com.jaldevex.android.client.presenter.SendCodePresenter;
import com.jaldevex.android.client.service.BuriedPointManager;
import com.jaldevex.android.client.util.FormatInputTextUtil;
import com.youngfeng.snake.annotations.EnableDragToClose;

import java.util.Objects;

import rx.Subscription;

/**
 * 忘记密码输入邮箱
 */
@EnableDragToClose()
public class ForgetPasswordInputEmailActivity extends MutualBaseActivity implements SendCodeListener {

  private static final int MSG_HIDE_SOFT_KEYBOARD = 0x01;   // 软键盘已隐藏

  @BindView(R.id.et_email)
  EditText etEmail;
  @BindView(R.id.tv_email_error)
  TextView tvEmailError;
  @BindView(R.id.btn_send_code)
  Button btnSendCode;
  @BindView(R.id.title_bar)
  TitleBar titleBar;
  @BindView(R.id.tv_sub_title)
  TextView tvSubTitle;

  private SendCodePresenter sendCodeLoginPresenter;
  private Unbinder unbinder;
  private boolean softKeyboardInputSwitch = false; // 软键盘隐藏后短时间内又弹出时, 跳过一次校验
  private Subscription subscription;

  // 软键盘隐藏后校验输入的消息队列
  private Handler mHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      switch (msg.what) {
        case MSG_HIDE_SOFT_KEYBOARD:
          // When the keyboard came back within 500 ms of hiding, this check is skipped once and
          // the flag is reset, so the next hide is checked normally. Otherwise the label is
          // updated only while the field still has focus.
          if (!softKeyboardInputSwitch) {
            if (etEmail.hasFocus()) {
              tvEmailError.setVisibility(checkInputOk() ? View.INVISIBLE : View.VISIBLE);
            }
          } else {
            softKeyboardInputSwitch = false;
          }
          break;

        default:
          break;
      }
    }
  };

  public static void openActivity(Context activity, Bundle bundle) {
    Intent intent = new Intent(activity, ForgetPasswordInputEmailActivity.class);
    intent.putExtra("bundle", bundle);
    activity.startActivity(intent);
  }

  @Override
  protected void initVariables() {
    super.initVariables();
    sendCodeLoginPresenter = new SendCodePresenter(this, Injection.provideUserRepository(this), this);
  }

  @Override
  protected void initView(Bundle savedInstanceState) {
    super.initView(savedInstanceState);
    setContentView(R.layout.activity_forget_password_input_email);

    unbinder = ButterKnife.bind(this);

    BuriedPointManager.getInstance(this).buriedPoint("p_resetpwemail");

    titleBar.setBackClickListener(() -> {
      BuriedPointManager.getInstance(this).buriedPoint("back_button");

      finish();
    });
    // The subtitle depends on login state, judged the same way as in sendCode: by whether the
    // stored access token is empty.
    tvSubTitle.setText(getString(TextUtils.isEmpty(UserLocalData.getInstance(this).getAccessToken()) ? R.string.forget_password_input_email_title_not_login : R.string.forget_password_input_email_title_has_login));

    // 文本内容改变监听
    setTextChangeListener();
    // 回车事件处理监听
    setEditorActionListener();
    // 焦点改变监听
    setFocusChangeListener();

    // 监听软键盘
    initSoftKeyboardListener();

    initEvent();
  }

  private void initEvent() {
    // The subscription is kept so onDestroy can unsubscribe it; events with any flag other than
    // 143 are ignored.
    subscription = RxBusUtil.getDefault().toObservable(Event.class)
      .subscribe(event -> {
        switch (event.getFlag()) {
          case 143: // 结束页面事件
            finish();
            break;
          default:
            break;
        }
      });
  }


  /**
   * 监听软键盘
   */
  private void initSoftKeyboardListener() {
    // 注册软键盘状态监听
    this.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      private Rect rect = new Rect();

      private int rootViewVisibleHeight;
      private long lastHiddenSoftKeyboardTime;  // 最后一次隐藏软键盘时间

      @Override
      public void onGlobalLayout() {
        // rect receives the visible window frame in pixels, and its height shrinks when the
        // keyboard covers part of the window.
        ForgetPasswordInputEmailActivity.this.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        final int rootViewDisplayHeight = rect.height();
        final int value = rootViewVisibleHeight;
        // The first layout pass only records the baseline height, so it reports no show or hide.
        if (value == 0) {
          rootViewVisibleHeight = rootViewDisplayHeight;
          return;
        }

        if (value == rootViewDisplayHeight) return;

        // Changes of 200 px or less are ignored and leave the baseline as it is. Example: baseline
        // 1920 and new height 1100 give 820 > 200, read as the keyboard showing, and 1100 becomes
        // the baseline. Going back to 1920 gives 820 the other way, read as hiding.
        if (value - rootViewDisplayHeight > 200) {
          // 显示软键盘
          rootViewVisibleHeight = rootViewDisplayHeight;

          // A show within 500 ms of the last hide sets softKeyboardInputSwitch, so the check
          // queued by that hide, which runs 600 ms after it, is skipped.
          if (System.currentTimeMillis() - lastHiddenSoftKeyboardTime < 500) {
            softKeyboardInputSwitch = true;
          }

        } else if (rootViewDisplayHeight - value > 200) {
          // 隐藏软键盘
          rootViewVisibleHeight = rootViewDisplayHeight;

          // 记录最后一次隐藏软键盘时间
          lastHiddenSoftKeyboardTime = System.currentTimeMillis();

          // 软键盘隐藏后, 延时600毫秒校验输入
          mHandler.postDelayed(() -> mHandler.sendEmptyMessage(MSG_HIDE_SOFT_KEYBOARD), 600);
        }
      }
    });
  }


  /**
   * 文本内容改变监听
   */
  private void setTextChangeListener() {
    etEmail.addTextChangedListener(new TextWatcher() {

      @Override
      public void afterTextChanged(Editable editable) {
        FormatInputTextUtil.modifyFontFamilyAfterChange(etEmail);

        // Valid input hides the error and enables sending. Invalid input only disables the button
        // and leaves the error label as it was, so no error appears while typing.
        if (checkInputOk()) {
          tvEmailError.setVisibility(View.INVISIBLE);
          btnSendCode.setEnabled(checkInputOk());
        } else {
          btnSendCode.setEnabled(false);

        }
      }

      @Override
      public void beforeTextChanged(CharSequence charSequence, int i, int i1,
                                    int i2) {

      }

      @Override
      public void onTextChanged(CharSequence charSequence, int i, int i1,
                                int i2) {

      }
    });
  }


  /**
   * 回车事件处理
   */
  private void setEditorActionListener() {
    etEmail.setOnEditorActionListener((textView, actionId, keyEvent) -> {
      // Only the Done action is consumed by returning true; other actions return false and keep
      // their default handling. The keyboard is hidden first, and invalid input sends nothing.
      if (actionId == EditorInfo.IME_ACTION_DONE) {
        InputMethodManager inputMethodManager = (InputMethodManager) textView.getContext().getSystemService("input_method");
        if (Objects.requireNonNull(inputMethodManager).isActive()) {
          inputMethodManager.hideSoftInputFromWindow(textView.getApplicationWindowToken(), 0);
        }

        if (checkInputOk()) {
          sendCode();
        }
        return true;
      }
      return false;
    });
  }


  private void sendCode() {

    BuriedPointManager.getInstance(this).buriedPoint("resetpwemail_send");

    CommonUserRequest commonUserRequest = new CommonUserRequest();
    // The email travels in the field named mobile with type 1. emailType is 1 when no access token
    // is stored and 2 when one is.
    commonUserRequest.mobile = etEmail.getText().toString().trim();
    commonUserRequest.type = 1;

    // 未登陆状态
    if (TextUtils.isEmpty(UserLocalData.getInstance(this).getAccessToken())) {
      commonUserRequest.emailType = 1;

    } else {
      // 登陆状态
      commonUserRequest.emailType = 2;
    }
    // The indicator is hidden again in sendCodeSuccess or basicFailure.
    showLoadingProgress();
    sendCodeLoginPresenter.sendCode(commonUserRequest);
  }

  /**
   * 焦点改变监听
   */
  private void setFocusChangeListener() {
    etEmail.setOnFocusChangeListener((view, isFocus) -> {
      // 失去焦点时判断输入内容是否正确
      if (!isFocus && !checkInputOk()) {
        tvEmailError.setVisibility(View.VISIBLE);

      }
    });
  }


  @OnClick(R.id.btn_send_code)
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.btn_send_code:
        if (checkInputOk()) {
          sendCode();
        }

        break;
    }
  }

  /**
   * 检查输入结果
   */
  private boolean checkInputOk() {
    // Surrounding whitespace is trimmed before matching, and sendCode trims the same way, so the
    // string that passed the check is the one sent.
    return TelNumMatch.isEmail(etEmail.getText().toString().trim());
  }

  @Override
  public void sendCodeSuccess() {
    hideLoadingProgress();

    Bundle bundle = new Bundle();
    // RESET_APP_LOCK is forwarded only when the launch bundle exists and sets it true, while the
    // email is always added. This screen stays open under the next one.
    if (getIntent() != null && getIntent().getBundleExtra("bundle") != null) {
      boolean resetAppLock = getIntent().getBundleExtra("bundle").getBoolean("RESET_APP_LOCK", false);
      if (resetAppLock) {
        bundle.putBoolean("RESET_APP_LOCK", true);
      }
    }

    // 发送验证码成功后,跳转邮箱验证码校验页面
    bundle.putString("EMAIL", etEmail.getText().toString().trim());
    ForgetPasswordVerifyEmailActivity.openActivity(this, bundle);
  }

  @Override
  public void basicFailure(String data) {
    // Shows the server message and hides the indicator; the typed email stays, so the user can
    // send again.
    DTLog.showMessageShort(this, data);
    hideLoadingProgress();
  }


  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Unsubscribes the RxBus stream and drops any queued keyboard-hide checks, so no callback
    // reaches the views after unbind runs.
    subscription.unsubscribe();
    mHandler.removeCallbacksAndMessages(null);
    unbinder.unbind();
  }


  @Override
  public void tokenUnUsed(String data) {

  }
}
