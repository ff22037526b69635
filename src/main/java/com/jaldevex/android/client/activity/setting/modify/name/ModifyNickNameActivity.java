/*
 * Lets the user change their nickname. The screen is opened with a bundle holding the current user
 * info and prefills the field with the existing nickname. It sends the edited text through
 * UpdateNicknamePresenter when the button or the keyboard's Done action is pressed. The field is
 * checked on every edit, on focus loss and shortly after the soft keyboard closes; mHandler and
 * the softKeyboardInputSwitch flag link the layout listener to that delayed check. A successful
 * save closes the screen after a two-second delay, and onDestroy cancels that delay along with any
 * pending keyboard message.
 */
package com.jaldevex.android.client.activity.setting.modify.name;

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

import cn.com.zenvifen.common.DTLog;
import cn.com.zenvifen.httpclient.network.model.GetUserInfoResponse;
import cn.com.zenvifen.httpclient.network.model.UpdateNicknameRequest;
import cn.com.zenvifen.httpclient.network.model.UpdateNicknameResponse;
import cn.com.zenvifen.repository.Injection;
import cn.com.zenvifen.repository.datasource.local.UserLocalData;
import cn.com.zenvifen.ui.activity.MutualBaseActivity;
import cn.com.zenvifen.ui.view.TitleBar;

import com.jaldevex.android.client.R;
import com.jaldevex.android.client.activity.guide.GuideActivity;
import com.jaldevex.android.client.listener.UpdateNicknameListener;
import com.jaldevex.android.client.presenter.UpdateNicknamePresenter;
import com.jaldevex.android.client.service.BuriedPointManager;
import com.jaldevex.android.client.util.FormatInputTextUtil;
import com.youngfeng.snake.annotations.EnableDragToClose;

import java.util.Objects;

@EnableDragToClose
public class ModifyNickNameActivity extends MutualBaseActivity implements UpdateNicknameListener {

    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.tv_name_error)
    TextView tvNameError;
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.tv_sub_title)
    TextView tvSubTitle;
    private Unbinder unbinder;
    /**
     * Read from the launching bundle in initVariables; it may be null, and then the field simply
     * starts empty.
     */
    GetUserInfoResponse.DataBean userInfo;
    String nickName = "";

    private UpdateNicknamePresenter updateNicknamePresenter;

    /**
     * Wraps the caller's bundle under the "bundle" extra; initVariables expects it to carry a
     * serialized GetUserInfoResponse.DataBean under "USER_INFO".
     */
    public static void openActivity(Context activity, Bundle bundle) {
        Intent intent = new Intent(activity, ModifyNickNameActivity.class);
        intent.putExtra("bundle", bundle);
        activity.startActivity(intent);
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        // The bundle extra is used without a null check, so this screen must be started through
        // openActivity with a non-null bundle.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        userInfo = (GetUserInfoResponse.DataBean) bundle.getSerializable("USER_INFO");
        updateNicknamePresenter = new UpdateNicknamePresenter(this, Injection.provideUserRepository(this), this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks up the annotated views
        // inside it.
        setContentView(R.layout.activity_modify_nickname);
        unbinder = ButterKnife.bind(this);
        // The subtitle uses the locally stored name and falls back to a fixed literal when none is
        // stored.
        String name = UserLocalData.getInstance(this).getName();
        if (android.text.TextUtils.isEmpty(name)) {
            name = "Oi";
        }
        tvSubTitle.setText(name + getString(R.string.modify_nickname_title));
        BuriedPointManager.getInstance(this).buriedPoint("p_nickname");
        initToolBar();
        setTextChangeListener();
        setEditorActionListener();
        setFocusChangeListener();
        initSoftKeyboardListener();
        // The prefill runs after the listeners are attached, so setText fires afterTextChanged and
        // the button is enabled for a non-blank saved nickname.
        if (userInfo != null) {
            nickName = userInfo.getNickName();
            if (!TextUtils.isEmpty(nickName)) {
                etName.setText(nickName);
            }
        }
    }

    private void initToolBar() {
        //返回键监听
        titleBar.setBackClickListener(this::closeDT);
    }

    /**
     * Used by the title bar back button: it records the back event before closing.
     */
    private void closeDT() {
        BuriedPointManager.getInstance(ModifyNickNameActivity.this).buriedPoint("back_button");
        finish();
    }

    @OnClick({R.id.btn_next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                updateNickNameToWeb();
                break;
            default:
                break;
        }
    }

    /**
     * The field text is sent as typed, and only checkInputOk trims it. requireNonNull throws if
     * the EditText returns null text. The loading indicator is shown right after the request is
     * handed to the presenter.
     */
    private void updateNickNameToWeb() {
        UpdateNicknameRequest updateNicknameRequest = new UpdateNicknameRequest();
        updateNicknameRequest.nickName = Objects.requireNonNull(etName.getText()).toString();
        updateNicknamePresenter.updateNickName(updateNicknameRequest);
        showLoadingProgress();
    }

    @Override
    public void updateNicknameSuccess(UpdateNicknameResponse updateNicknameResponse) {
        BuriedPointManager.getInstance(ModifyNickNameActivity.this).buriedPoint("nickname_save","1");
        mHandler.postDelayed(() -> {
            hideLoadingProgress();
            finish();
        },2000);
    }


    @Override
    public void updateNicknameFail() {
        BuriedPointManager.getInstance(ModifyNickNameActivity.this).buriedPoint("nickname_save","0");
    }


    private static final int MSG_HIDE_SOFT_KEYBOARD = 1;
    /**
     * Set when the keyboard reopens within 500 ms of closing. The next MSG_HIDE_SOFT_KEYBOARD then
     * only clears it instead of validating, so a quick close-and-reopen does not flash the error.
     */
    private boolean softKeyboardInputSwitch = false;

    /**
     * Handles the delayed keyboard-closed check. When the flag is clear and the field still has
     * focus, the error label follows checkInputOk; otherwise the flag is consumed once and nothing
     * is shown.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_HIDE_SOFT_KEYBOARD:
                    if (!softKeyboardInputSwitch) {
                        if (etName.hasFocus()) {
                            tvNameError.setVisibility(checkInputOk() ? View.INVISIBLE : View.VISIBLE);
                        }
                    } else {
                        softKeyboardInputSwitch = false;
                    }
                    break;
            }
        }
    };

    private void initSoftKeyboardListener() {
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            private Rect rect = new Rect();// 当前可视区域
            // Baseline visible height. Zero means nothing has been measured yet, so the first
            // layout pass only records it.
            private int rootViewVisibleHeight;
            private long lastHiddenSoftKeyboardTime;

            @Override
            public void onGlobalLayout() {
                getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                int currentVisibleHeight = rect.height();
                if (rootViewVisibleHeight == 0) {
                    rootViewVisibleHeight = currentVisibleHeight;
                    return;
                }
                if (rootViewVisibleHeight == currentVisibleHeight) {
                    return;
                }

                // A drop of more than 200 px is taken as the keyboard opening. Example: a baseline
                // of 1800 and a visible height of 1000 give 800, so the baseline becomes 1000.
                // Changes of 200 or less leave the baseline untouched.
                if ((rootViewVisibleHeight - currentVisibleHeight) > 200) {
                    rootViewVisibleHeight = currentVisibleHeight;
                    if (System.currentTimeMillis() - lastHiddenSoftKeyboardTime < 500) {
                        softKeyboardInputSwitch = true;
                    }
                } else if ((currentVisibleHeight - rootViewVisibleHeight) > 200) {  //软键盘隐藏
                    rootViewVisibleHeight = currentVisibleHeight;
                    lastHiddenSoftKeyboardTime = System.currentTimeMillis();
                    mHandler.postDelayed(() -> mHandler.sendEmptyMessage(MSG_HIDE_SOFT_KEYBOARD), 600);
                }
            }
        });
    }

    //输入框文本变化监听
    private void setTextChangeListener() {
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                FormatInputTextUtil.modifyFontFamilyAfterChange(etName);
                // Typing only hides the error and toggles the button. The error is shown
                // elsewhere, on focus loss or after the keyboard closes.
                if (checkInputOk()) {
                    tvNameError.setVisibility(View.INVISIBLE);
                    btnNext.setEnabled(checkInputOk());

                } else {
                    btnNext.setEnabled(false);
                }
            }
        });
    }

    //输入框回车监听
    private void setEditorActionListener() {
        etName.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            // Done hides the keyboard and submits only valid input. Returning true consumes the
            // action; other actions return false and get default handling.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                InputMethodManager imm = (InputMethodManager) textView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (Objects.requireNonNull(imm).isActive()) {
                    imm.hideSoftInputFromWindow(textView.getApplicationWindowToken(), 0);
                }
                if (checkInputOk()) {
                    updateNickNameToWeb();
                }
                return true;
            }
            return false;
        });
    }

    //输入框焦点变化监听
    private void setFocusChangeListener() {
        etName.setOnFocusChangeListener((view, b) -> {
            // On focus loss, a blank name shows the error. The label is not hidden here, because
            // afterTextChanged does that once the input becomes valid.
            if (!b) {
                if (!checkInputOk()) {
                    tvNameError.setVisibility(View.VISIBLE);

                }
            }
        });
    }

    private boolean checkInputOk() {
        // Whitespace-only input counts as empty, so "   " fails.
        return !TextUtils.isEmpty(etName.getText().toString().trim());
    }


    @Override
    public void basicFailure(String e) {
        hideLoadingProgress();
        BuriedPointManager.getInstance(ModifyNickNameActivity.this).buriedPoint("nickname_save","0");
        DTLog.showMessageShort(this, e);
    }

    @Override
    public void tokenUnUsed(String e) {
        GuideActivity.openActivityOut(this, new Bundle());
        UserLocalData.getInstance(this).clearUserInfo();
    }

    @Override
    protected void onDestroy() {
        // Pending handler work is removed before unbind. Otherwise the keyboard check or the
        // delayed finish could run against view fields that unbind clears.
        super.onDestroy();
        updateNicknamePresenter.unSubscribe();
        mHandler.removeCallbacksAndMessages(null);
        unbinder.unbind();
    }
}
