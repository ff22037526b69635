/*
 * Lets the user type one bank name that the list did not offer, checks that it is not blank, and
 * submits it through SaveUserBankSuggestionPresenter; on success it opens the end screen and
 * finishes. A TextWatcher keeps the submit button and the length hint in step with the text, but
 * the error label changes only after the soft keyboard closes. A global layout listener on the
 * decor view detects the keyboard opening and closing and triggers that check through a delayed
 * Handler message. A flag shared between the listener and the handler lets a quick
 * close-then-reopen skip one check. onDestroy drops pending messages, unsubscribes the presenter
 * and releases the view binding.
 */
package com.jaldevex.android.client.activity.bank.suggest;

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
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.zenvifen.common.DTLog;
import cn.com.zenvifen.httpclient.network.model.SaveUserBankSuggestionRequest;
import cn.com.zenvifen.httpclient.network.model.SaveUserBankSuggestionResponse;
import cn.com.zenvifen.repository.Injection;
import cn.com.zenvifen.repository.datasource.local.UserLocalData;
import cn.com.zenvifen.ui.activity.MutualBaseActivity;
import cn.com.zenvifen.ui.view.TitleBar;

import com.jaldevex.android.client.R;
import com.jaldevex.android.client.activity.guide.GuideActivity;
import com.jaldevex.android.client.listener.SaveUserBankSuggestionListener;
import com.jaldevex.android.client.presenter.SaveUserBankSuggestionPresenter;
import com.jaldevex.android.client.service.BuriedPointManager;
import com.youngfeng.snake.annotations.EnableDragToClose;

import java.util.ArrayList;
import java.util.List;

@EnableDragToClose
public class BankSuggestInputActivity extends MutualBaseActivity implements SaveUserBankSuggestionListener {
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.tv_name_error)
    TextView tvNameError;
    @BindView(R.id.tv_name_length)
    TextView tvNameLength;
    @BindView(R.id.btn_submit)
    Button btnSubmit;

    private Unbinder bind;
    /**
     * Set by the layout listener when the keyboard reopens within 500 ms of closing; the next
     * queued check uses it up and resets it to false instead of touching the error label.
     */
    private boolean softKeyboardInputSwitch = false;

    private static final int MSG_HIDE_SOFT_KEYBOARD = 1; // 隐藏软键盘检查输入结果
    private SaveUserBankSuggestionPresenter saveUserBankSuggestionPresenter;
    /**
     * Runs the deferred check. When the skip flag is clear and the field still has focus, it hides
     * the error label for non-blank text and shows it for blank text; when the flag is set, it
     * only clears the flag.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_HIDE_SOFT_KEYBOARD) {
                if (!softKeyboardInputSwitch) {
                    if (etName.hasFocus())
                        tvNameError.setVisibility(checkInputOk() ? View.INVISIBLE : View.VISIBLE);
                }else {
                    softKeyboardInputSwitch = false;
                }
            }
        }
    };

    public static void openActivity(Context from, Bundle bundle) {
        Intent intent = new Intent(from, BankSuggestInputActivity.class);
        intent.putExtra("bundle", bundle);
        from.startActivity(intent);
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        // This activity is both the context and the listener, so results come back through the
        // saveUserBankSuggestionSuccess, basicFailure and tokenUnUsed overrides below.
        saveUserBankSuggestionPresenter = new SaveUserBankSuggestionPresenter(this, Injection.provideUserRepository(this), this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_suggest_input);
        bind = ButterKnife.bind(this);
        BuriedPointManager.getInstance(this).buriedPoint("p_banksuggest_others");
        titleBar.setBackClickListener(() -> {
            BuriedPointManager.getInstance(BankSuggestInputActivity.this).buriedPoint("back_button");
            finish();
        });
        setTextChangeListener();
        initSoftKeyboardListener();
    }

    /**
     * 监听屏幕最外层布局的可见区域，高度变化超过一定值时判定软键盘已显示或已隐藏
     * 软键盘隐藏时，记录下当前系统时间，并延迟发送检查输入结果的消息
     * 软键盘显示时，如果距上次隐藏的时间很短，则跳过下一次的输入检查
     * */
    private void initSoftKeyboardListener() {
        this.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // These fields belong to the listener object and persist across layout passes: the
            // reusable frame rect, the last accepted visible height, and the time of the last
            // keyboard close.
            private Rect r = new Rect();
            private int rootViewVisibleHeight;
            private long lastHiddenSoftKeyboardTime;

            @Override
            public void onGlobalLayout() {
                BankSuggestInputActivity.this.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                int visibleHeight = r.height();
                // The first layout pass only records a baseline height, so no keyboard change is
                // inferred from it.
                if (rootViewVisibleHeight == 0) {
                    rootViewVisibleHeight = visibleHeight;
                    return;
                }
                if (rootViewVisibleHeight == visibleHeight) {
                    return;
                }
                // A drop of more than 200 px counts as the keyboard opening. For example, with a
                // baseline of 1800 and a visible height of 1000, the drop is 800, so the baseline
                // becomes 1000; if the keyboard closed 300 ms earlier, 300 < 500 sets the skip
                // flag and the check queued by that close is skipped.
                if (rootViewVisibleHeight - visibleHeight > 200) {
                    rootViewVisibleHeight = visibleHeight;
                    if (System.currentTimeMillis() - lastHiddenSoftKeyboardTime < 500) {
                        softKeyboardInputSwitch = true;
                    }
                    return;
                }
                // A rise of more than 200 px counts as the keyboard closing, so the time is
                // recorded and a check is queued. A change of 200 px or less in either direction
                // leaves the baseline unchanged.
                if (visibleHeight - rootViewVisibleHeight > 200) {
                    rootViewVisibleHeight = visibleHeight;
                    lastHiddenSoftKeyboardTime = System.currentTimeMillis();
                    // The 600 ms delay is longer than the 500 ms reopen window, so a quick reopen
                    // can set the skip flag before the check message is handled.
                    mHandler.postDelayed(() -> mHandler.sendEmptyMessage(MSG_HIDE_SOFT_KEYBOARD), 600);
                }

            }
        });
    }

    private void setTextChangeListener() {
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Non-blank text hides the error and length hint and enables submit. Blank or
                // whitespace-only text shows the length hint and disables submit, and leaves the
                // error label to the keyboard-close check.
                if (checkInputOk()) {
                    tvNameError.setVisibility(View.INVISIBLE);
                    tvNameLength.setVisibility(View.GONE);
                    btnSubmit.setEnabled(checkInputOk());
                } else {
                    tvNameLength.setVisibility(View.VISIBLE);
                    btnSubmit.setEnabled(false);
                }
            }
        });
    }

    @OnClick({R.id.btn_submit})
    public void onClick(View v) {
        if (v.getId() == R.id.btn_submit) {
            submitBankName();
        }
    }

    /**
     * The field text is sent as typed, without trimming, as a one-element list with suggestionType
     * "1". The loading indicator stays up until a success or failure callback hides it.
     */
    private void submitBankName() {
        BuriedPointManager.getInstance(this).buriedPoint("suggest_submitothers");
        showLoadingProgress();
        SaveUserBankSuggestionRequest request = new SaveUserBankSuggestionRequest();
        request.suggestionType = "1";
        List<String> suggetionBanks = new ArrayList<>();
        suggetionBanks.add(etName.getText().toString());
        request.suggetionBanks = suggetionBanks;
        saveUserBankSuggestionPresenter.saveUserBankSuggestion(request);
    }

    @Override
    public void saveUserBankSuggestionSuccess(SaveUserBankSuggestionResponse response1) {
        hideLoadingProgress();
        BankSuggestEndActivity.openActivity(BankSuggestInputActivity.this, new Bundle());
        finish();
    }

    /**
     * Trims before testing, so "  " gives false and " X " gives true.
     */
    private boolean checkInputOk() {
        String account = etName.getText().toString().trim();
        return !TextUtils.isEmpty(account);
    }

    @Override
    public void basicFailure(String basicResponse) {
        hideLoadingProgress();
        DTLog.showMessageShort(this, basicResponse);
    }

    /**
     * Besides showing the message, it treats the session as no longer usable: it opens the guide
     * screen and clears the stored user info.
     */
    @Override
    public void tokenUnUsed(String basicResponse) {
        hideLoadingProgress();
        DTLog.showMessageShort(this, basicResponse);
        GuideActivity.openActivityOut(this, new Bundle());
        UserLocalData.getInstance(this).clearUserInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any queued 600 ms check and its runnable, so handleMessage cannot reach the view
        // fields after unbind clears them below.
        mHandler.removeCallbacksAndMessages(null);
        saveUserBankSuggestionPresenter.unSubscribe();
        bind.unbind();
    }
}
