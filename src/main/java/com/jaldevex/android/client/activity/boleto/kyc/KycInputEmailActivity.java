/*
 * Lets a user enter an email for KYC and request a verification code for it. On creation the field
 * is filled from the locally stored KYC email if there is one, otherwise from the saved account
 * email. Text edits, focus loss and keyboard hiding rerun the same email check, which drives the
 * submit button and the error label. Submitting saves the email locally, shows a loader and asks
 * the presenter to send the code. On success, if a boleto detail was passed in, the verification
 * screen opens for a result, and an OK result from it closes this screen too; failures hide the
 * loader and show the message.
 */
package com.jaldevex.android.client.activity.boleto.kyc;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.zenvifen.comm.util.TelNumMatch;
import cn.com.zenvifen.common.DTLog;
import cn.com.zenvifen.httpclient.network.model.QueryBoletoByIdResponse;
import cn.com.zenvifen.httpclient.network.model.SendKycEmailVerifyCodeRequest;
import cn.com.zenvifen.httpclient.network.model.SendKycEmailVerifyCodeResponse;
import cn.com.zenvifen.repository.Injection;
import cn.com.zenvifen.repository.datasource.local.UserLocalData;
import cn.com.zenvifen.ui.activity.MutualBaseActivity;
import cn.com.zenvifen.ui.view.TitleBar;

import com.jaldevex.android.client.R;
import com.jaldevex.android.client.activity.guide.GuideActivity;
import com.jaldevex.android.client.listener.SendKycEmailVerifyCodeListener;
import com.jaldevex.android.client.model.LocalKycInfoBean;
import com.jaldevex.android.client.presenter.SendKycEmailVerifyCodePresenter;
import com.jaldevex.android.client.service.BuriedPointManager;
import com.jaldevex.android.client.service.MyDBHelper;
import com.jaldevex.android.client.util.FormatInputTextUtil;
import com.youngfeng.snake.annotations.EnableDragToClose;

@EnableDragToClose
public class KycInputEmailActivity extends MutualBaseActivity implements
    SendKycEmailVerifyCodeListener {
  /**
   * Matched in onActivityResult so that this screen closes once the verification screen returns
   * RESULT_OK.
   */
  private static final int VERIFY_EMAIL_REQUEST_CODE = 100;
  @BindView(R.id.title_bar) TitleBar titleBar;
  @BindView(R.id.et_email) EditText etEmail;
  @BindView(R.id.btn_submit) Button btnSubmit;
  @BindView(R.id.tv_email_error) TextView tvEmailError;

  private String spEmail;
  private Unbinder bind;

  private String userId;
  private MyDBHelper myDBHelper;

  private SendKycEmailVerifyCodePresenter sendKycEmailVerifyCodePresenter;

  // 传递给邮箱验证页的 Boleto 详情
  private QueryBoletoByIdResponse.DataBean dataBean;

  /**
   * The caller's bundle is nested under the "bundle" extra, and initVariables reads
   * "BOLETO_DETAIL_BEAN" from it.
   */
  public static void openActivity(Context context, Bundle bundle) {
    Intent intent = new Intent(context, KycInputEmailActivity.class);
    intent.putExtra("bundle", bundle);
    context.startActivity(intent);
  }

  @Override protected void initVariables() {
    super.initVariables();

    // The database opened here is closed in onDestroy.
    myDBHelper = MyDBHelper.getInstance(this).openDB();

    // Without a bundle, dataBean stays null, and a successful send then does not navigate
    // anywhere.
    if (getIntent() != null && getIntent().getBundleExtra("bundle") != null) {
      Bundle bundle = getIntent().getBundleExtra("bundle");
      dataBean = (QueryBoletoByIdResponse.DataBean) bundle.getSerializable("BOLETO_DETAIL_BEAN");
    }

    spEmail = UserLocalData.getInstance(this).getEmail();
    userId = String.valueOf(UserLocalData.getInstance(this).getId());
    sendKycEmailVerifyCodePresenter =
        new SendKycEmailVerifyCodePresenter(this, Injection.provideUserRepository(this), this);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_kyc_input_email);
    bind = ButterKnife.bind(this);

    titleBar.setBackClickListener(() -> {
      BuriedPointManager.getInstance(this).buriedPoint("back_button");
      finish();
    });

    BuriedPointManager.getInstance(this)
        .buriedPoint("p_kycemail");
    // 初始化 EditText 监听器
    initEditTextWatcher();
    // 初始化软键盘监听器
    initSoftKeyboardListener();
    // 设置用户电子邮箱（本地 KYC 信息中有则优先使用，有邮箱则填入输入框）
    if (!TextUtils.isEmpty(userId)) {
      // A stored KYC email takes precedence over the account email read in initVariables.
      LocalKycInfoBean localKycInfo = myDBHelper.getLocalKycInfo(userId);
      if (!TextUtils.isEmpty(localKycInfo.getKycEmail())) {
        spEmail = localKycInfo.getKycEmail();
      }
    }

    // The text watcher is already attached, so setText runs afterTextChanged and sets the submit
    // button state from the prefilled email.
    if (!TextUtils.isEmpty(spEmail)) {
      etEmail.setText(spEmail);
      // Puts the cursor after the prefilled text.
      etEmail.setSelection(etEmail.getText().toString().length());
    }
  }

  // 监听软键盘状态，软键盘收起时校验邮箱
  private void initSoftKeyboardListener() {
    getWindow().getDecorView()
        .getViewTreeObserver()
        .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
          // Zero marks the first layout pass, which only records the baseline visible height.
          private int rootViewVisibleHeight;
          private Rect rect = new Rect();

          @Override public void onGlobalLayout() {
            getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            int visibleHeight = rect.height();

            if (this.rootViewVisibleHeight == 0) {
              this.rootViewVisibleHeight = visibleHeight;
              return;
            }
            if (this.rootViewVisibleHeight == visibleHeight) {
              return;
            }
            // A drop of more than 200 pixels, for example from 1920 to 1100, is treated as the
            // keyboard opening: only the new height is recorded.
            if (this.rootViewVisibleHeight - visibleHeight > 200) {
              this.rootViewVisibleHeight = visibleHeight;
              return;
            }
            // A rise of more than 200 pixels is treated as the keyboard closing, so the email is
            // validated then. Changes of 200 or less keep the old baseline and do nothing.
            if (visibleHeight - this.rootViewVisibleHeight > 200) {
              this.rootViewVisibleHeight = visibleHeight;
              if (!checkEmail()) {
                tvEmailError.setVisibility(View.VISIBLE);
              }
              return;
            }
          }
        });
  }

  // 初始化 EditText 后的行为
  private void initEditTextWatcher() {
    etEmail.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      // A valid email hides the error and enables submit. An invalid one only disables submit, so
      // the error label appears on focus loss or keyboard hiding, not while typing.
      @Override public void afterTextChanged(Editable s) {
        // modify font family
        FormatInputTextUtil.modifyFontFamilyAfterChange(etEmail);

        if (checkEmail()) {
          tvEmailError.setVisibility(View.INVISIBLE);
          btnSubmit.setEnabled(true);
        } else {
          btnSubmit.setEnabled(false);
        }
      }
    });

    // Losing focus shows the error for an invalid email; gaining focus records a tracking event.
    etEmail.setOnFocusChangeListener((v, hasFocus) -> {
      if (!hasFocus) {
        if (!checkEmail()) {
          tvEmailError.setVisibility(View.VISIBLE);
        }
      } else {
        BuriedPointManager.getInstance(this).buriedPoint("kyc_email");
      }
    });
  }

  @OnClick(R.id.btn_submit) public void onClick(View view) {
    if (view.getId() == R.id.btn_submit) {
      BuriedPointManager.getInstance(this).buriedPoint("kyc_sendcode");

      // Checked again even though the button is disabled while the email is invalid.
      if (checkEmail()) {
        // 将用户输入的邮箱地址存到本地数据库中
        if (!TextUtils.isEmpty(userId)) {
          // Saved before the request so the field is prefilled next time even if sending fails.
          // The database gets the raw text, while the request gets the trimmed text.
          myDBHelper.updateLocalKycEmail(userId, etEmail.getText().toString());
        }

        // Hidden again in the success, basicFailure or tokenUnUsed callback.
        showLoadingProgress();

        SendKycEmailVerifyCodeRequest request = new SendKycEmailVerifyCodeRequest();
        request.email = etEmail.getText().toString().trim();
        sendKycEmailVerifyCodePresenter.sendKycEmailVerifyCode(request);
      }
    }
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Any other result, such as backing out of verification, leaves this screen open so the email
    // can be edited.
    if (requestCode == VERIFY_EMAIL_REQUEST_CODE && resultCode == RESULT_OK) {
      finish();
    }
  }

  @Override public void sendKycEmailVerifyCodeSuccess(
      SendKycEmailVerifyCodeResponse sendKycEmailVerifyCodeResponse) {
    hideLoadingProgress();

    // Without a boleto detail, success only hides the loader.
    if (dataBean != null) {
      Bundle bundle = new Bundle();
      bundle.putString("EMAIL", etEmail.getText().toString().trim());
      bundle.putSerializable("BOLETO_DETAIL_BEAN", dataBean);
      KycVerifyEmailActivity.openActivityForResult(this, bundle, VERIFY_EMAIL_REQUEST_CODE);
    }
  }

  private boolean checkEmail() {
    // Trimming means leading or trailing spaces do not fail validation.
    return TelNumMatch.isEmail(etEmail.getText().toString().trim());
  }

  @Override public void basicFailure(String prompt) {
    hideLoadingProgress();

    if (!TextUtils.isEmpty(prompt)) {
      DTLog.showMessageShort(this, prompt);
    }
  }

  /**
   * Besides showing the message, sends the user to the guide screen and clears the stored user
   * info.
   */
  @Override public void tokenUnUsed(String msg) {
    hideLoadingProgress();

    if (!TextUtils.isEmpty(msg)) {
      DTLog.showMessageShort(this, msg);
    }
    GuideActivity.openActivityOut(this, new Bundle());
    UserLocalData.getInstance(this).clearUserInfo();
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // Releases the presenter, the database and the view bindings acquired in initVariables and
    // onCreate.
    sendKycEmailVerifyCodePresenter.unSubscribe();
    myDBHelper.closeDB();
    bind.unbind();
  }
}
