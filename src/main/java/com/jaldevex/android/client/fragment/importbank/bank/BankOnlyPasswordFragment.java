/*
 * Presents a CPF plus password form whose password rules depend on the inherited bank id. During
 * initView, setPasswordTypeAndLength first limits the password field: bank 9 gets an alphanumeric
 * key listener and a 20-character cap, and banks 12 and 603 get a 6-character cap. Then the
 * watchers and focus listeners are attached. checkBankPassword uses the same bank-id branches to
 * decide validity: bank 9 needs at least 4 characters, banks 12 and 603 need exactly 6, and every
 * other id needs exactly 4. Every edit reports the combined CPF and password result to
 * mInputListener, and makeRequest encrypts both values into the shared request.
 */
package com.jaldevex.android.client.fragment.importbank.bank;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.zenvifen.httpclient.network.model.SaveUserConnectionRequest;

import com.jaldevex.android.client.R;
import com.jaldevex.android.client.fragment.importbank.bank.base.BankBaseFragment;
import com.jaldevex.android.client.util.FormatInputTextUtil;
import com.jaldevex.android.client.util.TextInputVerifyUtil;

import java.util.Objects;

public class BankOnlyPasswordFragment extends BankBaseFragment {
    @BindView(R.id.et_cpf)
    EditText etCpf;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.tv_cpf_error)
    TextView tvCpfError;
    @BindView(R.id.tv_password_error)
    TextView tvPasswordError;

    /**
     * Binding handle created in initView and released in onDestroyView.
     */
    private Unbinder unbinder;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mRootView = inflater.inflate(R.layout.fragment_bank_only_password, container, false);
        unbinder = ButterKnife.bind(this, mRootView);
        // Runs before the watchers are attached, so the field's limits are already in place when
        // they first react.
        setPasswordTypeAndLength();
        setTextChangeListener();
        setFocusChangeListener();
        return mRootView;
    }

    private void setPasswordTypeAndLength() {
        // Bank ids are compared as plain numbers here and in checkBankPassword, the focus hint and
        // the password watcher; a new id needs a matching branch in each of these places.
        if (getBankId() == 9) {
            // Caps bank 9 passwords at 20 characters, the same length at which the watcher hides
            // the keyboard.
            etPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
            DigitsKeyListener listener = null;
            try {// DigitsKeyListener(Locale) may be missing on the platform; fall back to the no-arg constructor
                listener = new DigitsKeyListener(null) {
                    @Override
                    protected char[] getAcceptedChars() {
                        // Accepts only ASCII letters and digits, so a typed or pasted symbol is
                        // rejected.
                        return "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
                    }

                    @Override
                    public int getInputType() {
                        // 常⻅的英文键盘，如果想要更改其它样式，修改这里对应的值 
                        return InputType.TYPE_CLASS_TEXT;
                    }
                };
            } catch (Throwable e) {
                listener = new DigitsKeyListener() {
                    @Override
                    protected char[] getAcceptedChars() {
                        return "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
                    }

                    @Override
                    public int getInputType() {
                        // 常⻅的英文键盘，如果想要更改其它样式，修改这里对应的值 
                        return InputType.TYPE_CLASS_TEXT;
                    }
                };
            }

            // Replacing the key listener changes both the allowed characters and the input type
            // reported to the keyboard.
            etPassword.setKeyListener(listener);
        } else if (getBankId() == 12 || getBankId() == 603) {
            // Other bank ids set no filter here, so only the layout's own limits apply to them.
            etPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        }
    }

    private void setFocusChangeListener() {
        etCpf.setOnFocusChangeListener((v, hasFocus) -> {
            if (null != etCpf) {
                TextInputVerifyUtil.checkEditTextFocusChangeHint(hasFocus,
                        TextInputVerifyUtil.checkCpf(etCpf.getText().toString()),
                        etCpf, tvCpfError, "123.456.789-10", getString(R.string.cpf));

            }
        });

        etPassword.setOnFocusChangeListener((v, hasFocus) -> {
            if (null != etPassword) {
                TextInputVerifyUtil.checkEditTextFocusChangeHint(hasFocus,
                        checkBankPassword(etPassword.getText().toString()),
                        etPassword, tvPasswordError, getBankId() == 12 || getBankId() == 603 ? "******" : "****",
                        getString(R.string.internet_banking_password));
            }
        });
    }

    private void setTextChangeListener() {

        etCpf.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reformats only when the edit does not shrink the text, leaving deletions as
                // typed.
                if (count >= before) {
                    FormatInputTextUtil.formatCpf(s.toString(), etCpf, start, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                FormatInputTextUtil.modifyFontFamilyAfterChange(etCpf);
                String cpfNumber = s.toString();
                if (TextInputVerifyUtil.checkCpf(cpfNumber)) {
                    TextInputVerifyUtil.checkErrorTextViewVisible(true, tvCpfError);
                    // A full formatted CPF such as 123.456.789-10 is 14 characters long, which
                    // moves focus to the password field.
                    if (cpfNumber.length() == 14) etPassword.requestFocus();
                    String mPass;
                    mPass = Objects.requireNonNull(etPassword.getText()).toString();
                    if (checkBankPassword(mPass)) {
                        mInputListener.onInputChange(true);
                    } else {
                        mInputListener.onInputChange(false);
                    }
                } else {
                    // An invalid CPF shows its error only at full length, not while it is still
                    // being typed.
                    if (!TextUtils.isEmpty(cpfNumber) && cpfNumber.length() == 14)
                        TextInputVerifyUtil.checkErrorTextViewVisible(false, tvCpfError);
                    mInputListener.onInputChange(false);
                }
            }
        });

        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                FormatInputTextUtil.modifyFontFamilyAfterChange(etPassword);
                String password = s.toString();
                if (checkBankPassword(password)) {
                    TextInputVerifyUtil.checkErrorTextViewVisible(true, tvPasswordError);
                    // The keyboard is hidden once the password reaches its bank's maximum length:
                    // 6 for banks 12 and 603, 4 for bank 10, 20 for bank 9. A bank 9 password of 8
                    // characters is valid but leaves the keyboard open.
                    if ((getBankId() == 12 || getBankId() == 603) && password.length() == 6
                            || (getBankId() == 10 && password.length() == 4)
                            || (getBankId() == 9 && password.length() == 20)) {
                        hideSoftInput();
                    }
                    String cpf = Objects.requireNonNull(etCpf.getText()).toString();
                    if (TextInputVerifyUtil.checkCpf(cpf)) {
                        mInputListener.onInputChange(true);
                    } else {
                        mInputListener.onInputChange(false);
                    }
                } else {
                    // The error is shown only when an invalid password is at one of those lengths.
                    // Within this branch that happens only for bank 9 at 20 characters, since the
                    // other lengths listed always pass checkBankPassword.
                    if (!TextUtils.isEmpty(password) && ((getBankId() == 12 || getBankId() == 603) && password.length() == 6
                            || (getBankId() == 10 && password.length() == 4)
                            || (getBankId() == 9 && password.length() == 20)))
                        TextInputVerifyUtil.checkErrorTextViewVisible(false, tvPasswordError);
                    mInputListener.onInputChange(false);
                }
            }
        });
    }

    @Override
    public boolean checkInputVerify() {
        if (null != etCpf && null != etPassword) {
            // Only the focused field's error view is updated; the return value still depends on
            // both fields.
            if (etCpf.hasFocus()) {
                TextInputVerifyUtil.checkErrorTextViewVisible(TextInputVerifyUtil.checkCpf(etCpf.getText().toString()),
                        tvCpfError);
            } else if (etPassword.hasFocus()) {
                TextInputVerifyUtil.checkErrorTextViewVisible(checkBankPassword(etPassword.getText().toString()),
                        tvPasswordError);
            }

            if (TextInputVerifyUtil.checkCpf(etCpf.getText().toString())
                    && checkBankPassword(etPassword.getText().toString())) {
                mInputListener.onInputChange(true);
                return true;
            } else {
                mInputListener.onInputChange(false);
            }
        }
        // Reached without notifying the listener when the views are unbound.
        return false;
    }

    @Override
    public SaveUserConnectionRequest makeRequest() {
        // Strips separators, so a form showing 123.456.789-10 submits the encrypted 12345678910.
        saveUserConnectionRequest.cpf = rsaCipherStrategy.encrypt(etCpf.getText().toString()
                .replaceAll("\\.", "").replaceAll("-", ""));
        saveUserConnectionRequest.password = rsaCipherStrategy.encrypt(etPassword.getText().toString());
        return saveUserConnectionRequest;
    }


    private boolean checkBankPassword(String password) {
        // Starts as valid and is cleared by whichever bank-id branch matches: for example, "12345"
        // passes for bank 9 but fails for bank 12, which needs exactly six characters.
        boolean checkPass = true;
        if (getBankId() == 9) {
            if (TextUtils.isEmpty(password) || password.length() < 4) checkPass = false;
        } else if (getBankId() == 12 || getBankId() == 603) {
            if (TextUtils.isEmpty(password) || password.length() != 6) checkPass = false;
        } else {
            // This branch covers bank 10 and any id not named above, all held to exactly four
            // characters.
            if (TextUtils.isEmpty(password) || password.length() != 4) checkPass = false;
        }
        return checkPass;
    }

    @OnClick({R.id.iv_password_safe})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_password_safe:
                showPasswordSafeDialog();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the views bound in initView; the listeners' null guards cover callbacks that
        // arrive afterward.
        unbinder.unbind();
    }
}
