/*
 * Collects a user name and password for a bank connection and turns them into an encrypted
 * request. initView binds the views with ButterKnife and attaches text watchers and focus
 * listeners. Each text change rechecks both fields and reports the combined result to the
 * inherited mInputListener. checkInputVerify repeats that check on demand and updates only the
 * focused field's error view. makeRequest encrypts both values unchanged into the inherited
 * request object.
 */
package com.jaldevex.android.client.fragment.importbank.bank;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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

public class BankBradescoCompanyFragment extends BankBaseFragment {

    @BindView(R.id.et_username)
    EditText etUsername;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.tv_username_error)
    TextView tvUsernameError;
    @BindView(R.id.tv_password_error)
    TextView tvPasswordError;
    /**
     * Set in initView and released in onDestroyView.
     */
    private Unbinder unbinder;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container,
                            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bank_bradesco_company, container, false);
        unbinder = ButterKnife.bind(this, view);
        setTextChangeListener();
        // No field is prefilled, so validity is first reported on the first edit or on a
        // checkInputVerify call.
        setFocusChangeListener();
        return view;
    }

    private void setFocusChangeListener() {
        etUsername.setOnFocusChangeListener((v, hasFocus) -> {
            if (etUsername != null) {
                // The user-name field passes R.string.user as both the sample-format and label
                // arguments; the null check skips work after unbind.
                TextInputVerifyUtil.checkEditTextFocusChangeHint(hasFocus,
                    checkUsername(etUsername.getText().toString()), etUsername,
                    tvUsernameError,getString(R.string.user), getString(R.string.user));
            }
        });
        etPassword.setOnFocusChangeListener((v, hasFocus) -> {
            if (etPassword != null) {
                TextInputVerifyUtil.checkEditTextFocusChangeHint(hasFocus,
                    checkBankPassword(etPassword.getText().toString()), etPassword,
                    tvPasswordError,"********", getString(R.string.Password_login));
            }
        });
    }

    private void setTextChangeListener() {
        etUsername.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // No live formatting here, so user names and passwords are kept exactly as typed.
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                FormatInputTextUtil.modifyFontFamilyAfterChange(etUsername);
                String username = s.toString();
                // An invalid user name can only be empty; no error view is shown for it, and the
                // form is simply reported invalid.
                if (checkUsername(username)) {
                    TextInputVerifyUtil.checkErrorTextViewVisible(true, tvUsernameError);
                    String password = etPassword.getText().toString();
                    // Both fields must pass for the form to be valid, so the password is rechecked
                    // from its current text.
                    if (checkBankPassword(password)) {
                        mInputListener.onInputChange(true);
                    } else {
                        mInputListener.onInputChange(false);
                    }
                } else {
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
                    // At 20 characters the soft keyboard is hidden, since the password is the last
                    // field.
                    if (password.length() == 20) {
                        hideSoftInput();
                    }
                    String username = etUsername.getText().toString();
                    if (checkUsername(username)) {
                        mInputListener.onInputChange(true);
                    } else {
                        mInputListener.onInputChange(false);
                    }
                } else {
                    //有输入且不正确时，显示错误图标和背景
                    if (!TextUtils.isEmpty(password) && password.length() == 20) {
                        TextInputVerifyUtil.checkErrorTextViewVisible(false, tvPasswordError);
                    }
                    mInputListener.onInputChange(false);
                }
            }
        });
    }

    /**
     * Any non-empty name passes, so a single character such as "a" is enough; null counts as
     * empty.
     */
    private boolean checkUsername(String username) {
        return !TextUtils.isEmpty(username) && username.length() >= 1;
    }

    /**
     * Unlike the three-field form, which needs 6 characters, a one-character password passes here.
     */
    private boolean checkBankPassword(String bankBranch) {
        return !TextUtils.isEmpty(bankBranch) && bankBranch.length() >= 1;
    }

    @Override
    public boolean checkInputVerify() {
        // The views are null before binding and after unbind, so the check reports invalid then.
        if (etUsername == null || etPassword == null) {
            return false;
        }

        //哪个焦点在就显示；
        if (etUsername.hasFocus()) {
            TextInputVerifyUtil.checkErrorTextViewVisible(checkUsername(etUsername.getText().toString()), tvUsernameError);
        } else if (etPassword.hasFocus()) {
            TextInputVerifyUtil.checkErrorTextViewVisible(checkBankPassword(etPassword.getText().toString()), tvPasswordError);
        }
        // Both fields decide validity whatever has focus, and the result goes to mInputListener as
        // well as the caller.
        if (checkUsername(etUsername.getText().toString()) && checkBankPassword(etPassword.getText().toString())) {
            mInputListener.onInputChange(true);
            return true;
        } else {
            mInputListener.onInputChange(false);
            return false;
        }
    }

    @Override
    public SaveUserConnectionRequest makeRequest() {
        // Both values are encrypted with the inherited rsaCipherStrategy exactly as typed, with
        // nothing stripped, and written into the inherited request object that is returned.
        saveUserConnectionRequest.userName = rsaCipherStrategy.encrypt(etUsername.getText().toString());
        saveUserConnectionRequest.password = rsaCipherStrategy.encrypt(etPassword.getText().toString());
        return saveUserConnectionRequest;
    }

    @OnClick(R.id.iv_password_safe)
    public void onClick(View view) {
        if (view.getId() == R.id.iv_password_safe) {
            showPasswordSafeDialog();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // ButterKnife's unbind clears the bound views, which the null checks in the listeners and
        // checkInputVerify rely on.
        unbinder.unbind();
    }
}
