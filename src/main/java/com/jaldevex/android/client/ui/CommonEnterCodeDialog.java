package com.jaldevex.android.client.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.BaseKeyListener;
import android.text.method.DigitsKeyListener;
import android.text.method.TextKeyListener;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jaldevex.android.client.R;
import com.jaldevex.android.client.listener.DialogDismissListener;
import com.jaldevex.android.client.util.TextInputVerifyUtil;

import java.util.Objects;

/**
 * The dialog's state lives in its views plus dialogParams; every callback reads dialogParams.type
 * when it fires, so a later setDialogParam call changes how the already attached watchers and
 * listeners behave without registering them again.
 */
public class CommonEnterCodeDialog extends Dialog {
    private TextView tvTitle;
    private TextView tvContent;
    private TextInputLayout tilCode;
    private TextInputEditText tieCode;
    private View lineTipcode;
    private TextView tvTipCode;
    private TextInputLayout tilUsername;
    private TextInputEditText tieUsername;
    private View lineTipUsername;
    private TextView tvTipUsername;
    private TextInputLayout tilPassword;
    private TextInputEditText tiePassword;
    private View lineTipPassword;
    private TextView tvTipPassword;
    private TextView tvISafeError;
    private TextView tvChangeEasynvestType;
    private TextView tvEasynvestEmail;
    /**
     * Set when the keyboard reappears within 500 ms of hiding; the next MSG_HIDE_SOFT_KEYBOARD
     * clears it instead of validating, so a quick hide and re-show between fields skips one check.
     */
    private boolean softKeyboardInputSwitch = false;
    private TextView tvCaixaDeviceCode;
    private TextView tvTip;
    /**
     * Held in a field so show() and dismiss() can remove the same instance that the constructor
     * registered on the Activity's decor view.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mSoftKeyboardListener;
    private LinearLayout llTopButton;
    private ImageView ivTopRefresh;
    private TextView tvTop;
    private TextView tvBottom;

    public static final String TYPE_ENTER_SIX = "TYPE_ENTER_SIX";
    public static final String TYPE_SIX_ERROR = "TYPE_SIX_ERROR";
    public static final String TYPE_PASSWORD_ERROR = "TYPE_PASSWORD_ERROR";
    public static final String TYPE_USERNAME_ERROR = "TYPE_USERNAME_ERROR";
    public static final String TYPE_ENTER_EMAIL = "TYPE_ENTER_EMAIL";
    public static final String TYPE_EMAIL_ERROR = "TYPE_EMAIL_ERROR";
    public static final String TYPE_ENTER_UBER_TOKEN = "TYPE_ENTER_UBER_TOKEN";
    public static final String TYPE_UBER_TOKEN_ERROR = "TYPE_UBER_TOKEN_ERROR";
    public static final String TYPE_BANCO_INTER_I_SAFE = "TYPE_BANCO_INTER_I_SAFE";
    public static final String TYPE_BANCO_INTER_I_SAFE_ERROR = "TYPE_BANCO_INTER_I_SAFE_ERROR";
    public static final String TYPE_BANCO_INTER_I_SAFE_PASSWORD = "TYPE_BANCO_INTER_I_SAFE_PASSWORD";
    public static final String TYPE_BRADESCO_TOKEN_ERROR = "TYPE_BRADESCO_TOKEN_ERROR";
    public static final String TYPE_BRADESCO_TOKEN_PASSWORD = "TYPE_BRADESCO_TOKEN_PASSWORD";
    public static final String TYPE_EASYNVEST_TOKEN = "TYPE_EASYNVEST_TOKEN";
    public static final String TYPE_BTG_TOKEN = "TYPE_BTG_TOKEN";
    public static final String TYPE_EASYNVEST_EMAIL = "TYPE_EASYNVEST_EMAIL";
    public static final String TYPE_MERCADOPAGO_CODE = "TYPE_MERCADOPAGO_CODE";
    public static final String TYPE_CAIXA_DEVICE = "TYPE_CAIXA_DEVICE";
    public static final String TYPE_CEI_TOKEN = "TYPE_CEI_TOKEN";

    /**
     * Modes for setAutoDigitsKeyListener: digits only, ASCII letters and digits, or free text
     * through TextKeyListener.
     */
    private static final int INPUT_NUMBER = 0x0;
    private static final int INPUT_NUMBER_LETTER = 0x1;
    private static final int INPUT_TEXT = 0x2;

    private DialogParams dialogParams;
    private Context mContext;
    /**
     * Error text used for the code field; setDialogParam picks it from importLoading, the type and
     * bankId, and it is an empty string for three of the types.
     */
    private String errorCodeTwoMessage;
    /**
     * Only message code handled by mHandler; the layout listener sends it 600 ms after it detects
     * that the keyboard has closed.
     */
    private static final int MSG_HIDE_SOFT_KEYBOARD = 0x1;
    /**
     * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
     * creates the dialog; its messages and the auto-dismiss runnable touch views, so that thread
     * has to be the UI thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_HIDE_SOFT_KEYBOARD:
                    // Views are bound in initView during construction; this guard returns only if
                    // one of those lookups found nothing.
                    if (tieUsername == null || tieCode == null || tiePassword == null) return;
                    //软键盘收起后校验当前获得焦点的输入框
                    if (!softKeyboardInputSwitch) {
                        // Only the focused field is checked, with the same rules as its focus
                        // listener: the username needs at least 10 characters, the password
                        // follows checkPassword, and the code needs an exact length.
                        if (tieUsername.hasFocus()) {
                            TextInputVerifyUtil.checkCommonEnterCodeInput(checkUsername(tieUsername),
                                    mContext,
                                    tilUsername,
                                    tieUsername,
                                    lineTipUsername,
                                    tvTipUsername,
                                    mContext.getString(R.string.username_try_again));
                        } else if (tieCode.hasFocus()) {
                            // For the two types whose code field is limited to 4 characters the
                            // code must be exactly 4 long; every other type expects exactly 6.
                            if (TextUtils.equals(dialogParams.type, TYPE_ENTER_UBER_TOKEN) || TextUtils.equals(dialogParams.type, TYPE_UBER_TOKEN_ERROR)) {
                                TextInputVerifyUtil.checkCommonEnterCodeInput(tieCode.getText().toString().length() == 4,
                                        mContext,
                                        tilCode,
                                        tieCode,
                                        lineTipcode,
                                        tvTipCode,
                                        errorCodeTwoMessage);
                            } else {
                                TextInputVerifyUtil.checkCommonEnterCodeInput(tieCode.getText().toString().length() == 6,
                                        mContext,
                                        tilCode,
                                        tieCode,
                                        lineTipcode,
                                        tvTipCode,
                                        errorCodeTwoMessage);
                            }
                        } else if (tiePassword.hasFocus()) {
                            TextInputVerifyUtil.checkCommonEnterCodeInput(checkPassword(tiePassword),
                                    mContext,
                                    tilPassword,
                                    tiePassword,
                                    lineTipPassword,
                                    tvTipPassword,
                                    mContext.getString(R.string.password_try_again));
                        }
                    } else {
                        // Consumes the skip flag, so only the one check that was pending during
                        // the quick re-show is dropped and the next hide validates normally.
                        softKeyboardInputSwitch = false;
                    }
                    break;
            }
        }
    };

    /**
     * Private, so instances come only from Builder.create(). The layout must be set before
     * initView looks up views, and views must exist before setDialogParam configures them;
     * watchers and listeners are attached after it, so its first text reset does not reach them.
     */
    private CommonEnterCodeDialog(DialogParams dialogParams) {
        // dialogParams.context has to be an Activity, because the keyboard listener, show() and
        // dismiss() cast it to Activity to reach the decor view.
        super(dialogParams.context, dialogParams.dialogTheme);
        this.mContext = dialogParams.context;
        setContentView(R.layout.dialog_common_enter_code);
        initView();
        initDialog();
        setDialogParam(dialogParams);
        initTextWatcher();
        initFocusChangeListener();
        initSoftKeyboardListener();
    }

    //监听软键盘的显示和收起
    private void initSoftKeyboardListener() {
        // The inner fields persist across layout passes: the baseline visible height, a Rect
        // reused on every pass, and the time of the last detected hide.
        mSoftKeyboardListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            private int rootViewVisibleHeight;//纪录根视图的显示高度
            private Rect rect = new Rect();
            private long lastHiddenSoftKeyboardTime;

            @Override
            public void onGlobalLayout() {
                // Without a context nothing is measured and the baseline stays unset.
                if (mContext == null) return;
                //获取当前根视图在屏幕上显示的大小
                ((Activity) mContext).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                // Example: with a baseline of 1800 px, an opening keyboard shrinks the frame to
                // 1000 px (a drop of 800, over 200, so shown); closing brings it back to 1800 px
                // (a rise of 800, so hidden).
                int visibleHeight = rect.height();
                // The first layout pass only records the baseline; no show or hide is inferred
                // from it.
                if (rootViewVisibleHeight == 0) {
                    rootViewVisibleHeight = visibleHeight;
                    return;
                }
                //根视图显示高度没有变化，可以看作软键盘显示/隐藏状态没有改变
                if (rootViewVisibleHeight == visibleHeight) return;
                //根视图显示高度变小了超过200，可以看作软键盘显示了
                if (rootViewVisibleHeight - visibleHeight > 200) {
                    // The new height becomes the baseline, so the next comparison measures from
                    // the keyboard-open state.
                    rootViewVisibleHeight = visibleHeight;
                    //收起后500毫秒内再次显示，跳过下一次延迟校验
                    if (System.currentTimeMillis() - lastHiddenSoftKeyboardTime < 500)
                        softKeyboardInputSwitch = true;
                    return;
                }
                //根视图显示高度变大了超过200，可以看作软键盘隐藏了
                if (visibleHeight - rootViewVisibleHeight > 200) {
                    // Changes of 200 px or less fall through every branch without moving the
                    // baseline, so small resizes are ignored rather than taken as keyboard events.
                    rootViewVisibleHeight = visibleHeight;
                    // Recorded so that a re-show within 500 ms can set softKeyboardInputSwitch.
                    lastHiddenSoftKeyboardTime = System.currentTimeMillis();
                    // Validation waits 300 + 300 = 600 ms; since the skip window is 500 ms, a
                    // re-show between 0 and 500 ms after the hide sets the flag before this
                    // message arrives, and the message then skips its check.
                    mHandler.postDelayed(() -> {
                        mHandler.sendEmptyMessage(MSG_HIDE_SOFT_KEYBOARD);
                    }, 300 + 300);
                    return;
                }
            }
        };
        ((Activity) mContext).getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(mSoftKeyboardListener);
    }

    /**
     * Focus listeners validate a field when it loses focus and recompute the top button; their
     * button rules mirror those of the text watchers, so both paths agree on when submitting is
     * allowed.
     */
    private void initFocusChangeListener() {
        tieCode.setOnFocusChangeListener((view, b) -> {
            // An empty code field is left alone: no error is shown on blur and the button keeps
            // whatever state the last watcher or setDialogParam gave it.
            if (tieCode == null || tieCode.getText() == null || TextUtils.isEmpty(tieCode.getText().toString()))
                return;
            // Only focus loss (b false) shows or clears an error; gaining focus just re-evaluates
            // the button.
            if (!b) {
                if (TextUtils.equals(dialogParams.type, TYPE_ENTER_UBER_TOKEN) || TextUtils.equals(dialogParams.type, TYPE_UBER_TOKEN_ERROR)) {
                    TextInputVerifyUtil.checkCommonEnterCodeInput(tieCode.getText().toString().length() == 4,
                            mContext,
                            tilCode,
                            tieCode,
                            lineTipcode,
                            tvTipCode,
                            errorCodeTwoMessage);
                } else {
                    TextInputVerifyUtil.checkCommonEnterCodeInput(tieCode.getText().toString().length() == 6,
                            mContext,
                            tilCode,
                            tieCode,
                            lineTipcode,
                            tvTipCode,
                            errorCodeTwoMessage);
                }
            }
            // The button rule repeats here so that moving focus also refreshes it, not only
            // typing.
            if (TextUtils.equals(dialogParams.type, TYPE_ENTER_UBER_TOKEN) || TextUtils.equals(dialogParams.type, TYPE_UBER_TOKEN_ERROR)) {
                setTopButtonEnable(tieCode.getText().toString().length() == 4);
            } else if (TextUtils.equals(dialogParams.type, TYPE_BANCO_INTER_I_SAFE_PASSWORD) || TextUtils.equals(dialogParams.type, TYPE_BRADESCO_TOKEN_PASSWORD)) {
                // Types that show both a code and a password need a 6-character code and a
                // password that passes checkPassword; for example bankId 5 with code 123456 and
                // password 1234 enables the button, and password 123 does not.
                if ((tieCode.getText().toString().length() == 6) && checkPassword(tiePassword)) {
                    setTopButtonEnable(true);
                } else {
                    setTopButtonEnable(false);
                }
            } else {
                setTopButtonEnable(tieCode.getText().toString().length() == 6);
            }
        });

        // Does nothing for any type other than TYPE_USERNAME_ERROR, the only type that shows the
        // username field.
        tieUsername.setOnFocusChangeListener((view, b) -> {
            if (TYPE_USERNAME_ERROR.equals(dialogParams.type)) {
                if (!b) {
                    TextInputVerifyUtil.checkCommonEnterCodeInput(checkUsername(tieUsername),
                            mContext,
                            tilUsername,
                            tieUsername,
                            lineTipUsername,
                            tvTipUsername,
                            mContext.getString(R.string.username_try_again));
                }
                // Both the 10-character username and a valid password are needed, whichever of the
                // two currently has focus.
                if (checkUsername(tieUsername) && checkPassword(tiePassword)) {
                    setTopButtonEnable(true);
                } else {
                    setTopButtonEnable(false);
                }
            }
        });

        tiePassword.setOnFocusChangeListener((view, b) -> {
            // Unlike the username listener, the password field is validated on blur for every
            // type.
            if (!b) {
                TextInputVerifyUtil.checkCommonEnterCodeInput(checkPassword(tiePassword),
                        mContext,
                        tilPassword,
                        tiePassword,
                        lineTipPassword,
                        tvTipPassword,
                        mContext.getString(R.string.password_try_again));
            }

            // The button rule depends on which other field the type shows: username plus password,
            // code plus password, or the password alone.
            if (TYPE_USERNAME_ERROR.equals(dialogParams.type)) {
                if (checkUsername(tieUsername) && checkPassword(tiePassword)) {
                    setTopButtonEnable(true);
                } else {
                    setTopButtonEnable(false);
                }
            } else if (TextUtils.equals(TYPE_BANCO_INTER_I_SAFE_PASSWORD, dialogParams.type) || TextUtils.equals(TYPE_BRADESCO_TOKEN_PASSWORD, dialogParams.type)) {
                if ((tieCode.getText().toString().length() == 6) && checkPassword(tiePassword)) {
                    setTopButtonEnable(true);
                } else {
                    setTopButtonEnable(false);
                }
            } else {
                if (checkPassword(tiePassword)) {
                    setTopButtonEnable(true);
                } else {
                    setTopButtonEnable(false);
                }
            }
        });
    }

    /**
     * Watchers re-evaluate on every edit; when an edit makes a field valid they clear its error
     * with checkCommonEnterCodeInput(true, ...), but a partial entry only disables the button and
     * shows no error until blur or a keyboard hide.
     */
    private void initTextWatcher() {
        tieCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the field returns early, so the button keeps its last state, which
                // after deleting down from one character is disabled.
                if (tieCode == null || tieCode.getText() == null || TextUtils.isEmpty(tieCode.getText().toString())) {
                    return;
                }
                // The two 4-character types only toggle the button here and never clear an error
                // while typing.
                if (TextUtils.equals(dialogParams.type, TYPE_ENTER_UBER_TOKEN) || TextUtils.equals(dialogParams.type, TYPE_UBER_TOKEN_ERROR)) {
                    setTopButtonEnable(tieCode.getText().toString().length() == 4);
                } else {
                    // At exactly 6 characters the error is cleared; the 6-character LengthFilter
                    // set in setDialogParam keeps the code types from going past that length.
                    if (tieCode.getText().toString().length() == 6) {
                        TextInputVerifyUtil.checkCommonEnterCodeInput(true,
                                mContext,
                                tilCode,
                                tieCode,
                                lineTipcode,
                                tvTipCode,
                                errorCodeTwoMessage);
                        // When a password is also shown, a complete code is not enough; the
                        // password has to pass checkPassword as well.
                        if (TextUtils.equals(dialogParams.type, TYPE_BANCO_INTER_I_SAFE_PASSWORD) || TextUtils.equals(TYPE_BRADESCO_TOKEN_PASSWORD, dialogParams.type)) {
                            if (checkPassword(tiePassword)) {
                                setTopButtonEnable(true);
                            } else {
                                setTopButtonEnable(false);
                            }
                        } else {
                            setTopButtonEnable(true);
                        }
                    } else {
                        setTopButtonEnable(false);
                    }
                }
            }
        });

        // Only acts for TYPE_USERNAME_ERROR; the username must reach 10 characters before its
        // error is cleared and the password is consulted.
        tieUsername.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // For every other type the username is hidden, and its edits, such as the resets
                // in setDialogParam and dismiss, leave the button untouched.
                if (TYPE_USERNAME_ERROR.equals(dialogParams.type)) {
                    if (checkUsername(tieUsername)) {
                        TextInputVerifyUtil.checkCommonEnterCodeInput(true,
                                mContext,
                                tilUsername,
                                tieUsername,
                                lineTipUsername,
                                tvTipUsername,
                                mContext.getString(R.string.username_try_again));
                        if (checkPassword(tiePassword)) {
                            setTopButtonEnable(true);
                        } else {
                            setTopButtonEnable(false);
                        }
                    } else {
                        setTopButtonEnable(false);
                    }
                }
            }
        });

        // Runs for every type; a password that passes checkPassword clears its error, and then the
        // button also needs the username or the 6-character code when the type shows one.
        tiePassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (checkPassword(tiePassword)) {
                    TextInputVerifyUtil.checkCommonEnterCodeInput(true,
                            mContext,
                            tilPassword,
                            tiePassword,
                            lineTipPassword,
                            tvTipPassword,
                            mContext.getString(R.string.password_try_again));
                    if (TYPE_USERNAME_ERROR.equals(dialogParams.type)) {
                        if (checkUsername(tieUsername)) {
                            setTopButtonEnable(true);
                        } else {
                            setTopButtonEnable(false);
                        }
                    } else if (TextUtils.equals(TYPE_BANCO_INTER_I_SAFE_PASSWORD, dialogParams.type) || TextUtils.equals(TYPE_BRADESCO_TOKEN_PASSWORD, dialogParams.type)) {
                        // The code length is read directly here, since the code field may still be
                        // short while the password has just become valid.
                        if (tieCode.getText().toString().length() == 6) {
                            setTopButtonEnable(true);
                        } else {
                            setTopButtonEnable(false);
                        }
                    } else {
                        setTopButtonEnable(true);
                    }
                } else {
                    // Any password that fails checkPassword, including an empty one, disables the
                    // button for every type.
                    setTopButtonEnable(false);
                }
            }
        });
    }

    /**
     * Enabled state and background are changed together, so the button's look follows whether it
     * accepts clicks.
     */
    private void setTopButtonEnable(boolean isEnable) {
        if (isEnable) {
            llTopButton.setEnabled(true);
            llTopButton.setBackgroundResource(R.drawable.bg_theme3_radius_23);
        } else {
            llTopButton.setEnabled(false);
            llTopButton.setBackgroundResource(R.drawable.bg_tv_24_radius_23);
        }
    }

    /**
     * Public, so a dialog can be reconfigured with new params after it is built; each call clears
     * all three inputs, stops the spinner and rebuilds the field setup for the new type.
     */
    public void setDialogParam(DialogParams dialogParams) {
        // Stored before the type check, so even an unrecognised type replaces the params that the
        // listeners read, while the views keep their previous setup.
        this.dialogParams = dialogParams;
        // A null or unknown type returns here; this also keeps null away from the switch below,
        // since switching on a null String throws NullPointerException.
        if (!(TextUtils.equals(dialogParams.type, CommonEnterCodeDialog.TYPE_PASSWORD_ERROR) ||
                TextUtils.equals(this.dialogParams.type, CommonEnterCodeDialog.TYPE_USERNAME_ERROR) ||
                TextUtils.equals(this.dialogParams.type, CommonEnterCodeDialog.TYPE_ENTER_SIX) ||
                TextUtils.equals(this.dialogParams.type, CommonEnterCodeDialog.TYPE_SIX_ERROR) ||
                TextUtils.equals(this.dialogParams.type, CommonEnterCodeDialog.TYPE_ENTER_EMAIL) ||
                TextUtils.equals(this.dialogParams.type, CommonEnterCodeDialog.TYPE_EMAIL_ERROR) ||
                TextUtils.equals(this.dialogParams.type, CommonEnterCodeDialog.TYPE_ENTER_UBER_TOKEN) ||
                TextUtils.equals(this.dialogParams.type, CommonEnterCodeDialog.TYPE_UBER_TOKEN_ERROR) ||
                TextUtils.equals(this.dialogParams.type, CommonEnterCodeDialog.TYPE_BANCO_INTER_I_SAFE) ||
                TextUtils.equals(this.dialogParams.type, CommonEnterCodeDialog.TYPE_BANCO_INTER_I_SAFE_ERROR) ||
                TextUtils.equals(this.dialogParams.type, CommonEnterCodeDialog.TYPE_BANCO_INTER_I_SAFE_PASSWORD) ||
                TextUtils.equals(this.dialogParams.type, CommonEnterCodeDialog.TYPE_BRADESCO_TOKEN_ERROR) ||
                TextUtils.equals(this.dialogParams.type, CommonEnterCodeDialog.TYPE_BRADESCO_TOKEN_PASSWORD) ||
                TextUtils.equals(this.dialogParams.type, CommonEnterCodeDialog.TYPE_EASYNVEST_TOKEN) ||
                TextUtils.equals(this.dialogParams.type, CommonEnterCodeDialog.TYPE_BTG_TOKEN) ||
                TextUtils.equals(this.dialogParams.type, CommonEnterCodeDialog.TYPE_EASYNVEST_EMAIL) ||
                TextUtils.equals(this.dialogParams.type, CommonEnterCodeDialog.TYPE_MERCADOPAGO_CODE) ||
                TextUtils.equals(this.dialogParams.type, CommonEnterCodeDialog.TYPE_CAIXA_DEVICE) ||
                TextUtils.equals(this.dialogParams.type, CommonEnterCodeDialog.TYPE_CEI_TOKEN)
        )) {
            return;
        }
        // The same flag controls both back-press and outside-touch cancelling.
        setCancelable(dialogParams.canCancel);
        setCanceledOnTouchOutside(dialogParams.canCancel);
        // Stops any spinner from an earlier submit and re-enables the inputs and the button; the
        // switch below then sets the button again for each input type.
        stopRotate();
        // On calls after construction, clearing the text fires the watchers, which read the new
        // dialogParams because it was assigned above.
        tieCode.setText("");
        tieUsername.setText("");
        tiePassword.setText("");
        tieCode.setTextColor(ContextCompat.getColor(mContext, R.color.tv_color_22));
        tieUsername.setTextColor(ContextCompat.getColor(mContext, R.color.tv_color_22));
        tiePassword.setTextColor(ContextCompat.getColor(mContext, R.color.tv_color_22));
        // Empty titles, content and button labels leave the layout's text in place, and colors
        // equal to -1, the DialogParams default, leave the layout's colors.
        if (!TextUtils.isEmpty(dialogParams.title)) {
            tvTitle.setText(dialogParams.title);
        }
        if (dialogParams.titleColor != -1) {
            tvTitle.setTextColor(dialogParams.titleColor);
        }
        if (!TextUtils.isEmpty(dialogParams.content)) {
            tvContent.setText(dialogParams.content);
        }
        if (dialogParams.contentColor != -1) {
            tvContent.setTextColor(dialogParams.contentColor);
        }
        if (!TextUtils.isEmpty(dialogParams.topButton)) {
            tvTop.setText(dialogParams.topButton);
        }
        // The extra error link is shown only for the two error types tested here; its click goes
        // to iSafeErrorListener when one is set.
        if (TextUtils.equals(TYPE_BANCO_INTER_I_SAFE_ERROR, dialogParams.type) || TextUtils.equals(TYPE_BRADESCO_TOKEN_ERROR, dialogParams.type)) {
            tvISafeError.setVisibility(View.VISIBLE);
            if (dialogParams.iSafeErrorListener != null) {
                tvISafeError.setOnClickListener(view -> {
                    dialogParams.iSafeErrorListener.onISafeError();
                });
            }
        } else {
            tvISafeError.setVisibility(View.GONE);
        }
        // subTitle only decides visibility here: the text is set twice, and the second call
        // replaces it with a string resource chosen by the type.
        if (!TextUtils.isEmpty(dialogParams.subTitle) && (TextUtils.equals(TYPE_EASYNVEST_TOKEN, dialogParams.type) || TextUtils.equals(TYPE_EASYNVEST_EMAIL, dialogParams.type))) {
            tvChangeEasynvestType.setText(dialogParams.subTitle);
            tvChangeEasynvestType.setVisibility(View.VISIBLE);
            tvChangeEasynvestType.setText(mContext.getString(TextUtils.equals(TYPE_EASYNVEST_TOKEN, dialogParams.type) ? R.string.easynvest_dialog_type_token : R.string.easynvest_dialog_type_email));
            if (dialogParams.changeEasynvestTypeListener != null) {
                tvChangeEasynvestType.setOnClickListener(view -> {
                    dialogParams.changeEasynvestTypeListener.changeEasynvestType();
                });
            }
        } else {
            tvChangeEasynvestType.setVisibility(View.GONE);
        }
        // extendInfo is shown for the email variant of this switchable type, or for errorType 30
        // or 31 on any type; with empty extendInfo the view stays hidden.
        if (!TextUtils.isEmpty(dialogParams.extendInfo) && TextUtils.equals(dialogParams.type, TYPE_EASYNVEST_EMAIL)) {
            tvEasynvestEmail.setVisibility(View.VISIBLE);
            tvEasynvestEmail.setText(dialogParams.extendInfo);
        } else if (!TextUtils.isEmpty(dialogParams.extendInfo) && ((dialogParams.errorType == 30) || (dialogParams.errorType == 31))) {
            tvEasynvestEmail.setVisibility(View.VISIBLE);
            tvEasynvestEmail.setText(dialogParams.extendInfo);
        } else {
            tvEasynvestEmail.setVisibility(View.GONE);
        }
        // importLoading takes precedence: when it is set, the retry string is used even for the
        // types that would otherwise get an empty message or the bankId 500/501 hint.
        if (dialogParams.importLoading) {
            errorCodeTwoMessage = mContext.getString(R.string.Tentar_novamente);
        } else if (TextUtils.equals(dialogParams.type, TYPE_BANCO_INTER_I_SAFE) || TextUtils.equals(dialogParams.type, TYPE_BANCO_INTER_I_SAFE_ERROR) || TextUtils.equals(dialogParams.type, TYPE_BANCO_INTER_I_SAFE_PASSWORD)) {
            errorCodeTwoMessage = "";
        } else if ((dialogParams.bankId == 500) || (dialogParams.bankId == 501)) {
            errorCodeTwoMessage = mContext.getString(R.string.xp_dialog_token_error_hint);
        } else {
            errorCodeTwoMessage = mContext.getString(R.string.input_code_two);
        }

        // Without a listener no click handler is installed on this call, so a handler set by an
        // earlier call stays, and on a first call pressing the button does nothing at all.
        if (dialogParams.topButtonListener != null) {
            llTopButton.setOnClickListener(view -> {
                if (tieCode != null && tieUsername != null && tiePassword != null) {
                    if (tieCode.getText() != null && tieUsername.getText() != null && tiePassword.getText() != null) {
                        // All three texts are passed even for hidden fields; those were emptied
                        // above and cannot be typed into, so they arrive as empty strings.
                        dialogParams.topButtonListener.onTop(tieCode.getText().toString(), tieUsername.getText().toString(), tiePassword.getText().toString());
                    }
                }
                // The keyboard is hidden after the listener has run, so the listener sees the
                // texts before any blur validation fires.
                hideSoftInput();
                // With importLoading set, a code error that is still showing is cleared when the
                // user submits.
                if (dialogParams.importLoading && tvTipCode.getVisibility() == View.VISIBLE) {
                    TextInputVerifyUtil.checkCommonEnterCodeInput(true,
                            mContext,
                            tilCode,
                            tieCode,
                            lineTipcode,
                            tvTipCode,
                            errorCodeTwoMessage);
                }
                // needRefresh defaults to true, so by default every submit starts the spinner and
                // locks the inputs until stopRotate or setDialogParam runs.
                if (dialogParams.needRefresh) {
                    startRotate();
                }
            });
        }
        if (!TextUtils.isEmpty(dialogParams.bottomButton)) {
            tvBottom.setText(dialogParams.bottomButton);
        }
        // Only CENTER, LEFT or RIGHT are applied; the -1 default and any other gravity keep the
        // layout's setting.
        if (dialogParams.contentGravity == Gravity.CENTER
                || dialogParams.contentGravity == Gravity.LEFT
                || dialogParams.contentGravity == Gravity.RIGHT) {
            tvContent.setGravity(dialogParams.contentGravity);
        }
        if (dialogParams.bottomButtonListener != null) {
            tvBottom.setOnClickListener((view) -> {
                dialogParams.bottomButtonListener.onBottom();
            });
        }
        // These two views belong only to the device-code type and are hidden first, so other types
        // never show them after a reconfiguration.
        tvCaixaDeviceCode.setVisibility(View.GONE);
        tvTip.setVisibility(View.GONE);
        // Each case sets which inputs are visible, the hint, a length filter, the accepted
        // characters, the starting error state and the starting button state; error cases pass
        // false to TextInputVerifyUtil, the value the listeners pass for invalid input, while
        // entry cases pass true.
        switch (dialogParams.type) {
            case TYPE_ENTER_SIX:
            case TYPE_EASYNVEST_TOKEN:
            case TYPE_EASYNVEST_EMAIL:
            case TYPE_MERCADOPAGO_CODE:
            case TYPE_BTG_TOKEN:
                tilCode.setVisibility(View.VISIBLE);
                tilUsername.setVisibility(View.GONE);
                tilPassword.setVisibility(View.GONE);
                if (tieCode.getText() != null) {
                    // The text was cleared above, so this always starts disabled.
                    setTopButtonEnable(tieCode.getText().toString().length() == 6);
                }
                // In this group only the hint varies by bankId; the 6-character limit and
                // digits-only input apply to all five types.
                if (dialogParams.bankId == 500) {
                    tilCode.setHint(mContext.getString(R.string.xp_dialog_token_hint));
                } else if (dialogParams.bankId == 501) {
                    tilCode.setHint(mContext.getString(TextUtils.equals(dialogParams.type, TYPE_EASYNVEST_TOKEN) ? R.string.easynvest_dialog_hint_token : R.string.easynvest_dialog_hint_email));
                } else if (dialogParams.bankId == 503 || dialogParams.bankId == 508) {
                    tilCode.setHint(mContext.getString(R.string.btg_dialog_token_hint));
                } else if (dialogParams.bankId == 14 || dialogParams.bankId == 702) {
                    tilCode.setHint(mContext.getString(R.string.Verification_Code));
                } else {
                    tilCode.setHint(mContext.getString(R.string.enter_verify_code));
                }
                // Replacing the whole filter array drops any filter left from a previous
                // configuration.
                tieCode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
                setAutoDigitsKeyListener(tieCode, INPUT_NUMBER);

                TextInputVerifyUtil.checkCommonEnterCodeInput(true,
                        mContext,
                        tilCode,
                        tieCode,
                        lineTipcode,
                        tvTipCode,
                        errorCodeTwoMessage);
                break;
            // Same field setup as the entry group, but the error is shown from the start.
            case TYPE_SIX_ERROR:
                tilCode.setVisibility(View.VISIBLE);
                tilUsername.setVisibility(View.GONE);
                tilPassword.setVisibility(View.GONE);
                if (dialogParams.bankId == 500) {
                    tilCode.setHint(mContext.getString(R.string.xp_dialog_token_hint));
                } else if (dialogParams.bankId == 501) {
                    tilCode.setHint(mContext.getString(TextUtils.equals(dialogParams.type, TYPE_EASYNVEST_TOKEN) ? R.string.easynvest_dialog_hint_token : R.string.easynvest_dialog_hint_email));
                } else {
                    tilCode.setHint(mContext.getString(R.string.enter_verify_code));
                }
                tieCode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
                setAutoDigitsKeyListener(tieCode, INPUT_NUMBER);

                TextInputVerifyUtil.checkCommonEnterCodeInput(false, mContext, tilCode, tieCode, lineTipcode, tvTipCode, errorCodeTwoMessage);
                if (tieCode.getText() != null) {
                    setTopButtonEnable(tieCode.getText().toString().length() == 6);
                }
                break;
            // The only type that shows the username; both fields start in the error state and the
            // button starts disabled.
            case TYPE_USERNAME_ERROR:
                tilCode.setVisibility(View.GONE);
                tilUsername.setVisibility(View.VISIBLE);
                tilPassword.setVisibility(View.VISIBLE);
                // The password is limited to 8 letters or digits here, while checkPassword still
                // decides validity by bankId.
                tiePassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
                setAutoDigitsKeyListener(tiePassword, INPUT_NUMBER_LETTER);

                TextInputVerifyUtil.checkCommonEnterCodeInput(false,
                        mContext,
                        tilUsername,
                        tieUsername,
                        lineTipUsername,
                        tvTipUsername, mContext.getString(R.string.username_try_again));
                TextInputVerifyUtil.checkCommonEnterCodeInput(false,
                        mContext,
                        tilPassword,
                        tiePassword,
                        lineTipPassword,
                        tvTipPassword,
                        mContext.getString(R.string.password_try_again));
                setTopButtonEnable(false);
                break;
            // Only the password is shown; its length limit and character set are chosen by bankId,
            // and checkPassword applies the matching validity rule.
            case TYPE_PASSWORD_ERROR:
                tilCode.setVisibility(View.GONE);
                tilUsername.setVisibility(View.GONE);
                tilPassword.setVisibility(View.VISIBLE);
                // Example: bankId 1500 lies in 1000..2000 and gets a 4-digit numeric password,
                // matching checkPassword's rule of exactly 4 characters for that range.
                if (dialogParams.bankId == 5
                        || dialogParams.bankId == 10
                        || (dialogParams.bankId >= 1000
                        && dialogParams.bankId <= 2000)) {
                    tiePassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
                    setAutoDigitsKeyListener(tiePassword, INPUT_NUMBER);
                } else if (dialogParams.bankId == 8) {
                    tiePassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
                    setAutoDigitsKeyListener(tiePassword, INPUT_TEXT);
                } else if (dialogParams.bankId == 6 || dialogParams.bankId == 2 || dialogParams.bankId == 602) {
                    tiePassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
                    setAutoDigitsKeyListener(tiePassword, INPUT_NUMBER_LETTER);
                } else if (dialogParams.bankId == 1 || dialogParams.bankId == 7) {
                    tiePassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
                    setAutoDigitsKeyListener(tiePassword, INPUT_NUMBER);
                } else if (dialogParams.bankId == 9 || dialogParams.bankId == 601) {
                    tiePassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
                    setAutoDigitsKeyListener(tiePassword, INPUT_NUMBER_LETTER);
                } else if (dialogParams.bankId == 504 || dialogParams.bankId == 702) {
                    tiePassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
                    setAutoDigitsKeyListener(tiePassword, INPUT_TEXT);
                } else if (dialogParams.bankId == 12 || dialogParams.bankId == 603 || dialogParams.bankId == 600 || dialogParams.bankId == 15
                        || dialogParams.bankId == 505 || dialogParams.bankId == 508) {
                    tiePassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
                    setAutoDigitsKeyListener(tiePassword, INPUT_NUMBER);
                } else if (dialogParams.bankId == 500) {
                    // An empty filter array removes any length limit left from an earlier
                    // configuration, while input stays digits only.
                    tiePassword.setFilters(new InputFilter[]{});
                    setAutoDigitsKeyListener(tiePassword, INPUT_NUMBER);
                } else {
                    // Any other bankId, including the -1 default, gets unlimited free text, and
                    // checkPassword accepts any non-empty value for it unless bankId is listed
                    // there.
                    tiePassword.setFilters(new InputFilter[]{});
                    setAutoDigitsKeyListener(tiePassword, INPUT_TEXT);
                }

                TextInputVerifyUtil.checkCommonEnterCodeInput(false, mContext, tilPassword, tiePassword, lineTipPassword, tvTipPassword, mContext.getString(R.string.password_try_again));
                setTopButtonEnable(false);
                break;
            // Same 6-character limit as the numeric code types, but letters are accepted too, and
            // the error is shown from the start.
            case TYPE_EMAIL_ERROR:
                tilCode.setVisibility(View.VISIBLE);
                tilUsername.setVisibility(View.GONE);
                tilPassword.setVisibility(View.GONE);
                tilCode.setHint(mContext.getString(R.string.access_code));
                tieCode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
                setAutoDigitsKeyListener(tieCode, INPUT_NUMBER_LETTER);

                TextInputVerifyUtil.checkCommonEnterCodeInput(false,
                        mContext,
                        tilCode,
                        tieCode,
                        lineTipcode,
                        tvTipCode,
                        errorCodeTwoMessage);
                if (tieCode.getText() != null) {
                    setTopButtonEnable(tieCode.getText().toString().length() == 6);
                }
                break;
            // Entry variant of the letter-and-digit code: the error starts cleared and the button
            // disabled.
            case TYPE_ENTER_EMAIL:
                tilCode.setVisibility(View.VISIBLE);
                tilUsername.setVisibility(View.GONE);
                tilPassword.setVisibility(View.GONE);
                if (tieCode.getText() != null) {
                    setTopButtonEnable(tieCode.getText().toString().length() == 6);
                }
                tilCode.setHint(mContext.getString(R.string.access_code));
                tieCode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
                setAutoDigitsKeyListener(tieCode, INPUT_NUMBER_LETTER);

                TextInputVerifyUtil.checkCommonEnterCodeInput(true,
                        mContext, tilCode,
                        tieCode,
                        lineTipcode,
                        tvTipCode,
                        errorCodeTwoMessage);
                break;
            // A 6-digit code with a type-specific hint and the error starting cleared.
            case TYPE_BANCO_INTER_I_SAFE:
                tilCode.setVisibility(View.VISIBLE);
                tilUsername.setVisibility(View.GONE);
                tilPassword.setVisibility(View.GONE);
                tilCode.setHint(mContext.getString(R.string.enter_i_safe));
                tieCode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
                setAutoDigitsKeyListener(tieCode, INPUT_NUMBER);

                TextInputVerifyUtil.checkCommonEnterCodeInput(true,
                        mContext, tilCode,
                        tieCode,
                        lineTipcode,
                        tvTipCode,
                        errorCodeTwoMessage);
                if (tieCode.getText() != null) {
                    setTopButtonEnable(tieCode.getText().toString().length() == 6);
                }
                break;
            // Both error types share one setup; only the hint depends on which of the two is
            // active.
            case TYPE_BANCO_INTER_I_SAFE_ERROR:
            case TYPE_BRADESCO_TOKEN_ERROR:
                tilCode.setVisibility(View.VISIBLE);
                tilUsername.setVisibility(View.GONE);
                tilPassword.setVisibility(View.GONE);
                tilCode.setHint(mContext.getString(TextUtils.equals(dialogParams.type, TYPE_BANCO_INTER_I_SAFE_ERROR) ? R.string.enter_i_safe : R.string.enter_verify_code));
                tieCode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
                setAutoDigitsKeyListener(tieCode, INPUT_NUMBER);

                TextInputVerifyUtil.checkCommonEnterCodeInput(false, mContext, tilCode, tieCode, lineTipcode, tvTipCode, errorCodeTwoMessage);
                if (tieCode.getText() != null) {
                    setTopButtonEnable(tieCode.getText().toString().length() == 6);
                }
                break;
            // A 4-digit code; the watchers, focus listener and keyboard check use the same length
            // of 4 for this type and its error type.
            case TYPE_ENTER_UBER_TOKEN:
                tilCode.setVisibility(View.VISIBLE);
                tilUsername.setVisibility(View.GONE);
                tilPassword.setVisibility(View.GONE);
                if (tieCode.getText() != null) {
                    setTopButtonEnable(tieCode.getText().toString().length() == 4);
                }
                tilCode.setHint(mContext.getString(R.string.uber_token));
                tieCode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
                setAutoDigitsKeyListener(tieCode, INPUT_NUMBER);

                TextInputVerifyUtil.checkCommonEnterCodeInput(true, mContext, tilCode, tieCode, lineTipcode, tvTipCode, errorCodeTwoMessage);
                break;
            // Error variant of the 4-digit code, starting with the error shown.
            case TYPE_UBER_TOKEN_ERROR:
                tilCode.setVisibility(View.VISIBLE);
                tilUsername.setVisibility(View.GONE);
                tilPassword.setVisibility(View.GONE);
                tilCode.setHint(mContext.getString(R.string.uber_token));
                tieCode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
                setAutoDigitsKeyListener(tieCode, INPUT_NUMBER);

                TextInputVerifyUtil.checkCommonEnterCodeInput(false, mContext, tilCode, tieCode, lineTipcode, tvTipCode, errorCodeTwoMessage);
                if (tieCode.getText() != null) {
                    setTopButtonEnable(tieCode.getText().toString().length() == 4);
                }
                break;
            // Shows both the code and the password; the starting button check uses password length
            // >= 6 rather than checkPassword, though with the text just cleared it is disabled
            // either way.
            case TYPE_BANCO_INTER_I_SAFE_PASSWORD:
                tilCode.setVisibility(View.VISIBLE);
                tilUsername.setVisibility(View.GONE);
                tilPassword.setVisibility(View.VISIBLE);
                tilCode.setHint(mContext.getString(R.string.enter_i_safe));
                tieCode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
                setAutoDigitsKeyListener(tieCode, INPUT_NUMBER);
                tiePassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
                setAutoDigitsKeyListener(tiePassword, INPUT_TEXT);

                TextInputVerifyUtil.checkCommonEnterCodeInput(true, mContext, tilPassword, tiePassword, lineTipPassword, tvTipPassword, mContext.getString(R.string.password_try_again));
                TextInputVerifyUtil.checkCommonEnterCodeInput(true,
                        mContext, tilCode,
                        tieCode,
                        lineTipcode,
                        tvTipCode,
                        errorCodeTwoMessage);
                if (tiePassword.getText() != null && tieCode.getText() != null) {
                    setTopButtonEnable(tiePassword.getText().toString().length() >= 6 && tieCode.getText().toString().length() == 6);
                }
                break;
            // A 4-digit numeric password beside the 6-digit code; both must be complete before the
            // starting check would enable the button.
            case TYPE_BRADESCO_TOKEN_PASSWORD:
                tilCode.setVisibility(View.VISIBLE);
                tilUsername.setVisibility(View.GONE);
                tilPassword.setVisibility(View.VISIBLE);
                tilCode.setHint(mContext.getString(R.string.enter_verify_code));
                tieCode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
                setAutoDigitsKeyListener(tieCode, INPUT_NUMBER);
                tiePassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
                setAutoDigitsKeyListener(tiePassword, INPUT_NUMBER);

                TextInputVerifyUtil.checkCommonEnterCodeInput(true, mContext, tilPassword, tiePassword, lineTipPassword, tvTipPassword, mContext.getString(R.string.password_try_again));
                TextInputVerifyUtil.checkCommonEnterCodeInput(true,
                        mContext, tilCode,
                        tieCode,
                        lineTipcode,
                        tvTipCode,
                        errorCodeTwoMessage);
                if (tiePassword.getText() != null && tieCode.getText() != null) {
                    setTopButtonEnable(tiePassword.getText().toString().length() == 4 && tieCode.getText().toString().length() == 6);
                }
                break;
            // No input fields are shown: the code to display comes from extendInfo and the tip
            // from params.tip, and the button is enabled at once since nothing has to be typed.
            case TYPE_CAIXA_DEVICE:
                tilCode.setVisibility(View.GONE);
                tilUsername.setVisibility(View.GONE);
                tilPassword.setVisibility(View.GONE);
                tvCaixaDeviceCode.setVisibility(View.VISIBLE);
                tvTip.setVisibility(View.VISIBLE);
                tvCaixaDeviceCode.setText(dialogParams.extendInfo);
                tvContent.setText(dialogParams.content);
                tvTip.setText(dialogParams.tip);
                if (tvCaixaDeviceCode.getText() != null) {
                    setTopButtonEnable(true);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns the live params object, so changes made through it affect every listener that reads
     * dialogParams.
     */
    public DialogParams getDialogParams() {
        return this.dialogParams;
    }

    /**
     * 设置自动软键盘类型
     *
     * @param editText  输入框
     * @param inputType 输入类型
     */
    private void setAutoDigitsKeyListener(TextInputEditText editText, int inputType) {
        BaseKeyListener keyListener;
        // Both digit modes build a DigitsKeyListener whose getAcceptedChars limits typing to the
        // listed characters and whose getInputType chooses the soft keyboard class; any other mode
        // uses the shared TextKeyListener.
        if (inputType == INPUT_NUMBER) {
            // The Locale-taking constructor is tried first; if it throws, for instance on a
            // platform without it, the catch builds the no-argument form with the same overrides.
            try {
                keyListener = new DigitsKeyListener(null) {
                    @Override
                    protected char[] getAcceptedChars() {
                        return "0123456789".toCharArray();
                    }

                    @Override
                    public int getInputType() {
                        return InputType.TYPE_CLASS_NUMBER;
                    }
                };
            } catch (Throwable e) {
                keyListener = new DigitsKeyListener() {
                    @Override
                    protected char[] getAcceptedChars() {
                        return "0123456789".toCharArray();
                    }

                    @Override
                    public int getInputType() {
                        return InputType.TYPE_CLASS_NUMBER;
                    }
                };
            }
        } else if (inputType == INPUT_NUMBER_LETTER) {
            try {
                keyListener = new DigitsKeyListener(null) {
                    @Override
                    protected char[] getAcceptedChars() {
                        // Only unaccented ASCII letters and digits pass; spaces, symbols and
                        // accented letters are dropped as they are typed.
                        return "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
                    }

                    @Override
                    public int getInputType() {
                        return InputType.TYPE_CLASS_TEXT;
                    }
                };
            } catch (Throwable e) {
                keyListener = new DigitsKeyListener() {
                    @Override
                    protected char[] getAcceptedChars() {
                        return "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
                    }

                    @Override
                    public int getInputType() {
                        return InputType.TYPE_CLASS_TEXT;
                    }
                };
            }
        } else {
            // Free-text mode; the character set is not restricted, though a LengthFilter may still
            // cap the length.
            keyListener = TextKeyListener.getInstance();
        }
        editText.setKeyListener(keyListener);
        // Only the password field gets a password variation, which keeps the keyboard class but
        // marks the field as a password. Example: INPUT_NUMBER yields TYPE_CLASS_NUMBER combined
        // with TYPE_NUMBER_VARIATION_PASSWORD, and TextKeyListener reports a text class, so it
        // gets TYPE_TEXT_VARIATION_PASSWORD.
        if (editText == tiePassword) {
            // Masking with TYPE_MASK_CLASS drops any flags, so only the class is compared against
            // TYPE_CLASS_NUMBER.
            int typeClass = keyListener.getInputType() & InputType.TYPE_MASK_CLASS;
            editText.setRawInputType(typeClass | (typeClass == InputType.TYPE_CLASS_NUMBER ? InputType.TYPE_NUMBER_VARIATION_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD));
        }
    }

    /**
     * The keyboard listener is registered again on each show because dismiss removes it; removing
     * it first prevents a second registration while the constructor's is still attached.
     */
    @Override
    public void show() {
        super.show();
        ViewTreeObserver observer = ((Activity) mContext).getWindow().getDecorView().getViewTreeObserver();
        observer.removeOnGlobalLayoutListener(mSoftKeyboardListener);
        observer.addOnGlobalLayoutListener(mSoftKeyboardListener);
        // Clearing the handler first drops any earlier auto-dismiss timer and pending validation,
        // so the 300 * 1000 ms = 5 minute countdown restarts on each show.
        if (dialogParams.autoDismiss) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            }, 300 * 1000);
        }
    }

    /**
     * Collects settings into one DialogParams; create() may be called more than once, and each
     * dialog it returns shares that same params object.
     */
    public static class Builder {
        private DialogParams params;

        public Builder(Context mContext, int dialogTheme) {
            params = new DialogParams();
            params.context = mContext;
            params.dialogTheme = dialogTheme;
        }

        /**
         * Returns the params without building a dialog, for example to hand them to setDialogParam
         * on a dialog that already exists.
         */
        public DialogParams buildParams() {
            return this.params;
        }

        /**
         * Builds the dialog at once; its constructor applies the params and registers listeners,
         * so the context set here must already be an Activity.
         */
        public CommonEnterCodeDialog create() {
            return new CommonEnterCodeDialog(params);
        }

        public Builder setType(String type) {
            this.params.type = type;
            return this;
        }

        public Builder setCanCancel(boolean canCancel) {
            this.params.canCancel = canCancel;
            return this;
        }

        public Builder setTitle(String title) {
            this.params.title = title;
            return this;
        }

        public Builder setSubTitle(String subTitle) {
            this.params.subTitle = subTitle;
            return this;
        }

        public Builder setContent(String content) {
            this.params.content = content;
            return this;
        }

        public Builder setExtendInfo(String extendinfo) {
            this.params.extendInfo = extendinfo;
            return this;
        }

        public Builder setErrorType(int errorType) {
            this.params.errorType = errorType;
            return this;
        }

        public Builder setTip(String tip) {
            this.params.tip = tip;
            return this;
        }

        public Builder setNeedRefresh(boolean needRefresh) {
            this.params.needRefresh = needRefresh;
            return this;
        }

        public Builder setImportLoading(boolean importLoading) {
            this.params.importLoading = importLoading;
            return this;
        }

        public Builder setTopButton(String topButton) {
            this.params.topButton = topButton;
            return this;
        }

        public Builder setBottomButton(String bottomButton) {
            this.params.bottomButton = bottomButton;
            return this;
        }

        public Builder setTitleColor(int titleColor) {
            this.params.titleColor = titleColor;
            return this;
        }

        public Builder setContentColor(int contentColor) {
            this.params.contentColor = contentColor;
            return this;
        }

        public Builder setContentGravity(int contentGravity) {
            this.params.contentGravity = contentGravity;
            return this;
        }

        public Builder setTopButtonListener(TopButtonListener listener) {
            this.params.topButtonListener = listener;
            return this;
        }

        public Builder setISafeErrorListener(ISafeErrorListener listener) {
            this.params.iSafeErrorListener = listener;
            return this;
        }

        public Builder setChangeEasynvestTypeListener(ChangeEasynvestTypeListener listener) {
            this.params.changeEasynvestTypeListener = listener;
            return this;
        }

        public Builder setBottomButtonListener(BottomButtonListener listener) {
            this.params.bottomButtonListener = listener;
            return this;
        }

        public Builder setBankId(int bankId) {
            this.params.bankId = bankId;
            return this;
        }

        public Builder setAutoDismiss(boolean autoDismiss) {
            this.params.autoDismiss = autoDismiss;
            return this;
        }

        /**
         * The listener is called from dismiss with the value given to setBankIdAndAccout.
         */
        public Builder setDialogDismissListener(DialogDismissListener listener) {
            this.params.dialogDismissListener = listener;
            return this;
        }

        /**
         * Stored only to be passed back to DialogDismissListener when the dialog is dismissed.
         */
        public Builder setBankIdAndAccout(String bankIdAndAccount) {
            this.params.bankIdAndAccount = bankIdAndAccount;
            return this;
        }
    }

    /**
     * Plain holder of every setting; the enclosing dialog reads its fields directly, and the -1
     * defaults mark colors, gravity and bankId as unset.
     */
    public static class DialogParams {
        private String type;
        private Context context;
        private int dialogTheme;
        private boolean canCancel;
        private String title;
        private String subTitle;
        private String content;
        private String extendInfo;
        private String tip;
        private boolean needRefresh;
        private boolean importLoading;
        private String topButton;
        private String bottomButton;
        private int titleColor;
        private int contentColor;
        private int contentGravity;
        private TopButtonListener topButtonListener;
        private ISafeErrorListener iSafeErrorListener;
        private ChangeEasynvestTypeListener changeEasynvestTypeListener;
        private BottomButtonListener bottomButtonListener;
        private int bankId;
        private int errorType;
        private boolean autoDismiss;
        private DialogDismissListener dialogDismissListener;
        private String bankIdAndAccount;

        /**
         * Defaults: the dialog cannot be cancelled by back or outside taps, and each submit starts
         * the spinner unless these flags are changed.
         */
        public DialogParams() {
            canCancel = false;
            needRefresh = true;
            importLoading = false;
            titleColor = -1;
            contentColor = -1;
            contentGravity = -1;
            // bankId -1 matches no branch, so hints, password filters and checkPassword all take
            // their default paths.
            bankId = -1;
            autoDismiss = false;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public Context getContext() {
            return context;
        }

        public void setContext(Context context) {
            this.context = context;
        }

        public int getDialogTheme() {
            return dialogTheme;
        }

        public void setDialogTheme(int dialogTheme) {
            this.dialogTheme = dialogTheme;
        }

        public boolean isCanCancel() {
            return canCancel;
        }

        public void setCanCancel(boolean canCancel) {
            this.canCancel = canCancel;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getExtendInfo() {
            return extendInfo;
        }

        public void setExtendInfo(String extendInfo) {
            this.extendInfo = extendInfo;
        }

        public boolean isNeedRefresh() {
            return needRefresh;
        }

        public void setNeedRefresh(boolean needRefresh) {
            this.needRefresh = needRefresh;
        }

        public boolean isImportLoading() {
            return importLoading;
        }

        public void setImportLoading(boolean importLoading) {
            this.importLoading = importLoading;
        }

        public String getTopButton() {
            return topButton;
        }

        public void setTopButton(String topButton) {
            this.topButton = topButton;
        }

        public String getBottomButton() {
            return bottomButton;
        }

        public void setBottomButton(String bottomButton) {
            this.bottomButton = bottomButton;
        }

        public int getTitleColor() {
            return titleColor;
        }

        public void setTitleColor(int titleColor) {
            this.titleColor = titleColor;
        }

        public int getContentColor() {
            return contentColor;
        }

        public void setContentColor(int contentColor) {
            this.contentColor = contentColor;
        }

        public int getContentGravity() {
            return contentGravity;
        }

        public void setContentGravity(int contentGravity) {
            this.contentGravity = contentGravity;
        }

        public TopButtonListener getTopButtonListener() {
            return topButtonListener;
        }

        public void setTopButtonListener(TopButtonListener topButtonListener) {
            this.topButtonListener = topButtonListener;
        }

        public void setISafeErrorListener(ISafeErrorListener ISafeErrorListener) {
            this.iSafeErrorListener = ISafeErrorListener;
        }

        public ISafeErrorListener getISafeErrorListener() {
            return iSafeErrorListener;
        }

        public ChangeEasynvestTypeListener getChangeEasynvestTypeListener() {
            return changeEasynvestTypeListener;
        }

        public void setChangeEasynvestTypeListener(ChangeEasynvestTypeListener changeEasynvestTypeListener) {
            this.changeEasynvestTypeListener = changeEasynvestTypeListener;
        }

        public BottomButtonListener getBottomButtonListener() {
            return bottomButtonListener;
        }

        public void setBottomButtonListener(BottomButtonListener bottomButtonListener) {
            this.bottomButtonListener = bottomButtonListener;
        }

        public int getBankId() {
            return this.bankId;
        }

        public void setBankId(int bankId) {
            this.bankId = bankId;
        }

        public int getErrorType() {
            return this.errorType;
        }

        public void setErrorType(int errorType) {
            this.errorType = errorType;
        }

        public boolean isAutoDismiss() {
            return this.autoDismiss;
        }

        public void setAutoDismiss(boolean autoDismiss) {
            this.autoDismiss = autoDismiss;
        }

        public DialogDismissListener getDialogDismissListener() {
            return this.dialogDismissListener;
        }

        public void setDialogDismissListener(DialogDismissListener listener) {
            this.dialogDismissListener = listener;
        }

        public String getBankIdAndAccount() {
            return this.bankIdAndAccount;
        }

        public void setBankIdAndAccount(String bankIdAndAccount) {
            this.bankIdAndAccount = bankIdAndAccount;
        }

        public void setTip(String tip) {
            this.tip = tip;
        }

        public String getTip() {
            return this.tip;
        }

    }

    /**
     * Uses the dialog window's token; without a context, input manager or window it does nothing.
     */
    private void hideSoftInput() {
        if (mContext != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null && getWindow() != null) {
                inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            }
        }
    }

    /**
     * Valid only when the field holds at least 10 characters; a null field, null text or empty
     * text is invalid.
     */
    private boolean checkUsername(TextInputEditText textInputEditText) {
        return textInputEditText != null && textInputEditText.getText() != null && !TextUtils.isEmpty(textInputEditText.getText().toString()) && !TextUtils.isEmpty(textInputEditText.getText().toString()) && textInputEditText.getText().toString().length() >= 10;
    }

    /**
     * The rule depends only on bankId, not on the type. Example: bankId 1 needs exactly 8
     * characters, so 1234567 fails and 12345678 passes; a bankId not listed here accepts any
     * non-empty text, and empty text is always invalid.
     */
    private boolean checkPassword(TextInputEditText textInputEditText) {
        if (textInputEditText != null && textInputEditText.getText() != null && !TextUtils.isEmpty(textInputEditText.getText().toString())) {
            String passWord = textInputEditText.getText().toString();
            if (dialogParams.bankId == 1) {
                return passWord.length() == 8;
            } else if (dialogParams.bankId == 2) {
                return passWord.length() >= 6;
            } else if (dialogParams.bankId == 7) {
                return passWord.length() >= 6;
            } else if (dialogParams.bankId == 6) {
                return passWord.length() >= 6;
            } else if (dialogParams.bankId == 5) {
                return passWord.length() == 4;
            } else if (dialogParams.bankId == 3) {
                return passWord.length() >= 8;
            } else if (dialogParams.bankId == 8) {
                return passWord.length() >= 6;
            } else if (dialogParams.bankId == 9) {
                return passWord.length() >= 4;
            } else if ((dialogParams.bankId == 12) || (dialogParams.bankId == 603)) {
                return passWord.length() == 6;
            } else if (dialogParams.bankId == 601) {
                return passWord.length() >= 1;
            } else if (dialogParams.bankId == 500) {
                return passWord.length() >= 6;
            } else if (dialogParams.bankId == 501) {
                return passWord.length() >= 4;
            } else if (dialogParams.bankId == 600) {
                return passWord.length() == 6;
            } else if (dialogParams.bankId == 602) {
                return passWord.length() >= 1;
            } else if (dialogParams.bankId == 10) {
                return passWord.length() == 4;
            } else if (dialogParams.bankId == 701) {
                return passWord.length() > 0;
            } else if (dialogParams.bankId >= 1000
                    && dialogParams.bankId <= 2000) {
                return passWord.length() == 4;
            } else if (dialogParams.bankId == 14) {
                return passWord.length() >= 1;
            } else if (dialogParams.bankId == 15) {
                return passWord.length() == 6;
            } else if (dialogParams.bankId == 702) {
                return passWord.length() >= 6;
            } else if (dialogParams.bankId == 505) {
                return passWord.length() == 6;
            } else if (dialogParams.bankId == 508) {
                return passWord.length() == 6;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * super.dismiss runs first; the text resets afterwards fire the watchers, which at most
     * disable the button.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        tieCode.setText("");
        tieUsername.setText("");
        tiePassword.setText("");
        ((Activity) mContext).getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(mSoftKeyboardListener);
        // Cancels the auto-dismiss timer and any pending keyboard-hide validation, so neither runs
        // against a dismissed dialog.
        mHandler.removeCallbacksAndMessages(null);
        // Called on every dismiss, including the automatic one after 5 minutes.
        if (dialogParams.dialogDismissListener != null) {
            dialogParams.dialogDismissListener.onDialogDismiss(dialogParams.bankIdAndAccount);
        }
    }

    /**
     * Entered from the top button when needRefresh is set; inputs stop taking focus and the other
     * controls are disabled until stopRotate reverses each change.
     */
    private void startRotate() {
        if (mContext != null && ivTopRefresh != null) {
            ivTopRefresh.setVisibility(View.VISIBLE);
            tvBottom.setEnabled(false);
            tieCode.setFocusable(false);
            tieCode.setFocusableInTouchMode(false);

            tieUsername.setFocusable(false);
            tieUsername.setFocusableInTouchMode(false);

            tiePassword.setFocusable(false);
            tiePassword.setFocusableInTouchMode(false);
            tilPassword.setEnabled(false);
            tvISafeError.setEnabled(false);
            // The top button is disabled as well, so a second submit cannot be sent while the
            // spinner runs.
            setTopButtonEnable(false);
            Animation operatingAnim = AnimationUtils.loadAnimation(mContext, R.anim.version_image_rotate);
            LinearInterpolator lin = new LinearInterpolator();
            // A linear interpolator keeps the rotation at a constant speed instead of easing in
            // and out.
            operatingAnim.setInterpolator(lin);
            if (ivTopRefresh != null) {
                ivTopRefresh.startAnimation(operatingAnim);
            }
        }
    }

    /**
     * 停止刷新动画，恢复输入框和按钮可用
     */
    public void stopRotate() {
        // Does nothing until the views are bound; setDialogParam calls it, including on the first
        // call from the constructor.
        if (mContext != null && ivTopRefresh != null) {
            ivTopRefresh.clearAnimation();
            tieCode.setFocusable(true);
            tieCode.setFocusableInTouchMode(true);
            tieUsername.setFocusable(true);
            tieUsername.setFocusableInTouchMode(true);
            tiePassword.setFocusable(true);
            tiePassword.setFocusableInTouchMode(true);
            tilPassword.setEnabled(true);
            tvISafeError.setEnabled(true);
            tvBottom.setEnabled(true);
            // The top button is re-enabled without checking the inputs; setDialogParam
            // re-evaluates it in its switch, but a direct call from outside leaves it enabled.
            setTopButtonEnable(true);
            ivTopRefresh.setVisibility(View.GONE);
        }
    }

    /**
     * The window is sized to its content in both directions; requireNonNull throws if the dialog
     * has no window.
     */
    private void initDialog() {
        WindowManager.LayoutParams params = Objects.requireNonNull(getWindow()).getAttributes();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
    }

    /**
     * Binds every view from R.layout.dialog_common_enter_code and must run after setContentView,
     * since findViewById searches the inflated content.
     */
    private void initView() {
        tvTitle = findViewById(R.id.tv_title);
        tvContent = findViewById(R.id.tv_content);
        tilCode = findViewById(R.id.til_code);
        tieCode = findViewById(R.id.tie_code);
        lineTipcode = findViewById(R.id.line_tip_code);
        tvTipCode = findViewById(R.id.tv_tip_code);
        tilUsername = findViewById(R.id.til_username);
        tieUsername = findViewById(R.id.tie_username);
        lineTipUsername = findViewById(R.id.line_tip_username);
        tvTipUsername = findViewById(R.id.tv_tip_username);
        tilPassword = findViewById(R.id.til_password);
        tiePassword = findViewById(R.id.tie_password);
        lineTipPassword = findViewById(R.id.line_tip_password);
        tvTipPassword = findViewById(R.id.tv_tip_password);
        tvISafeError = findViewById(R.id.tv_isafe_error);
        tvChangeEasynvestType = findViewById(R.id.tv_change_easynvest_type);
        tvEasynvestEmail = findViewById(R.id.tv_easynvest_email);
        tvCaixaDeviceCode = findViewById(R.id.tv_caixa_device_code);
        tvTip = findViewById(R.id.tv_tip);
        llTopButton = findViewById(R.id.ll_top_button);
        ivTopRefresh = findViewById(R.id.iv_top_refresh);
        tvTop = findViewById(R.id.tv_top);
        tvBottom = findViewById(R.id.tv_bottom);
    }

    /**
     * Receives the code, username and password texts when the top button is pressed; fields hidden
     * for the current type arrive as empty strings.
     */
    public interface TopButtonListener {
        void onTop(String code, String username, String password);
    }

    /**
     * Called when the bottom button is pressed; the dialog itself does not dismiss on that click.
     */
    public interface BottomButtonListener {
        void onBottom();
    }

    /**
     * Called from the extra error link, which is visible only for the two error types that
     * setDialogParam checks.
     */
    public interface ISafeErrorListener {
        void onISafeError();
    }

    /**
     * Called from the switch link, which is shown only for the two switchable types and only when
     * subTitle is set.
     */
    public interface ChangeEasynvestTypeListener {
        void changeEasynvestType();
    }
}
