/*
 * Collects a CPF, a user name and an internet-banking password, checks each as it is typed, and
 * reports to the base fragment's mInputListener whether all three are valid together. initView
 * binds the views with ButterKnife before installing the text and focus listeners, since both read
 * the bound fields. Each text watcher validates its own field, moves focus or hides the keyboard
 * at a set length, and re-checks the other two fields so onInputChange always reflects the whole
 * form. checkInputVerify repeats this on demand, makeRequest writes the encrypted values into the
 * inherited saveUserConnectionRequest, and onDestroyView releases the binding.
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

public class BankCaixaFragment extends BankBaseFragment {

    @BindView(R.id.et_username)
    EditText etUsername;

    @BindView(R.id.et_password)
    EditText etPassword;

    @BindView(R.id.et_cpf)
    EditText etCpf;

    @BindView(R.id.tv_username_error)
    TextView tvUsernameError;

    @BindView(R.id.tv_password_error)
    TextView tvPasswordError;

    @BindView(R.id.tv_cpf_error)
    TextView tvCpfError;

    /**
     * Holds the binding from initView so onDestroyView can release it; it is null before initView
     * runs.
     */
    private Unbinder unbinder;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bank_caixa, container, false);
        // Must come before the listener setup, which calls methods on the bound EditText fields.
        unbinder = ButterKnife.bind(this, view);
        setTextChangeListener();
        setFocusChangeListener();
        return view;
    }

    private void setFocusChangeListener() {
        etCpf.setOnFocusChangeListener((v, hasFocus) -> {
            // Null check covers a focus callback arriving after unbinding has cleared the field.
            if (etCpf != null) {
                TextInputVerifyUtil.checkEditTextFocusChangeHint(hasFocus, TextInputVerifyUtil.checkCpf(etCpf.getText().toString()), etCpf, tvCpfError, "123.456.789-10", getString(R.string.cpf));
            }
        });
        etUsername.setOnFocusChangeListener((v, hasFocus) -> {
            if (etUsername != null) {
                // The user-name field uses the same string resource as both its placeholder and
                // its label.
                TextInputVerifyUtil.checkEditTextFocusChangeHint(hasFocus, checkUsername(etUsername.getText().toString()), etUsername, tvUsernameError, getString(R.string.user), getString(R.string.user));
            }
        });
        etPassword.setOnFocusChangeListener((v, hasFocus) -> {
            if (etPassword != null) {
                // The eight-character placeholder matches the length at which the password watcher
                // hides the keyboard.
                TextInputVerifyUtil.checkEditTextFocusChangeHint(hasFocus, checkBankPassword(etPassword.getText().toString()), etPassword, tvPasswordError, "********", getString(R.string.internet_banking_password));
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
                // Reformats only on insertion or same-size replacement. One typed digit (before 0,
                // count 1) is formatted, while a backspace (before 1, count 0) is left as typed.
                if (count >= before) {
                    FormatInputTextUtil.formatCpf(s.toString(), etCpf, start, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                FormatInputTextUtil.modifyFontFamilyAfterChange(etCpf);
                String cpf = s.toString();
                // A valid CPF hands focus to the user name once it reaches the 14-character
                // formatted length of "123.456.789-10".
                if (TextInputVerifyUtil.checkCpf(cpf)) {
                    TextInputVerifyUtil.checkErrorTextViewVisible(true, tvCpfError);
                    if (cpf.length() == 14) {
                        etUsername.requestFocus();
                    }
                    String userName = etUsername.getText().toString();
                    String password = etPassword.getText().toString();
                    // The form is complete only if the other two fields also pass their own
                    // checks.
                    if (checkUsername(userName) && checkBankPassword(password)) {
                        mInputListener.onInputChange(true);
                    } else {
                        mInputListener.onInputChange(false);
                    }
                } else {
                    // An invalid CPF marks its error only at full length, so partial input shows
                    // no error but keeps the form incomplete.
                    if (!TextUtils.isEmpty(cpf)) {
                        if (cpf.length() == 14) {
                            TextInputVerifyUtil.checkErrorTextViewVisible(false, tvCpfError);
                        }
                    }
                    mInputListener.onInputChange(false);
                }
            }
        });

        etUsername.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                FormatInputTextUtil.modifyFontFamilyAfterChange(etUsername);
                String userName = s.toString();
                // User names of 10 or more characters pass. At exactly 20 characters focus moves
                // on, so typing past 10 keeps focus here until 20 is reached.
                if (checkUsername(userName)) {
                    TextInputVerifyUtil.checkErrorTextViewVisible(true, tvUsernameError);
                    if (userName.length() == 20) {
                        etPassword.requestFocus();
                    }
                    String cpf = etCpf.getText().toString();
                    String passWord = etPassword.getText().toString();
                    if (TextInputVerifyUtil.checkCpf(cpf) && checkBankPassword(passWord)) {
                        mInputListener.onInputChange(true);
                    } else {
                        mInputListener.onInputChange(false);
                    }
                } else {
                    // An invalid non-empty user name is always shorter than 10, so for example
                    // "abc" marks the error. An empty one only reports incomplete input.
                    if (!TextUtils.isEmpty(userName)) {
                        if (userName.length() < 10) {
                            TextInputVerifyUtil.checkErrorTextViewVisible(false, tvUsernameError);
                        }
                    }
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
                String passWord = s.toString();
                // Passwords of 6 or more characters pass, and at exactly 8 the soft keyboard is
                // hidden. A 7-character password is valid but keeps the keyboard open.
                if (checkBankPassword(passWord)) {
                    TextInputVerifyUtil.checkErrorTextViewVisible(true, tvPasswordError);
                    if (passWord.length() == 8) {
                        hideSoftInput();
                    }
                    String cpf = etCpf.getText().toString();
                    String userName = etUsername.getText().toString();
                    if (TextInputVerifyUtil.checkCpf(cpf) && checkUsername(userName)) {
                        mInputListener.onInputChange(true);
                    } else {
                        mInputListener.onInputChange(false);
                    }
                } else {
                    // An invalid non-empty password always has 1 to 5 characters and marks the
                    // error. An empty one only reports incomplete input.
                    if (!TextUtils.isEmpty(passWord)) {
                        if (passWord.length() < 6) {
                            TextInputVerifyUtil.checkErrorTextViewVisible(false, tvPasswordError);
                        }
                    }
                    mInputListener.onInputChange(false);
                }
            }
        });
    }

    /**
     * Valid means non-null and at least 10 characters. There is no upper limit here even though
     * focus advances at 20.
     */
    private boolean checkUsername(String userName) {
        return !TextUtils.isEmpty(userName) && userName.length() >= 10;
    }

    /**
     * Valid means non-null and at least 6 characters, so "12345" fails and "123456" passes.
     */
    private boolean checkBankPassword(String pwd) {
        return !TextUtils.isEmpty(pwd) && pwd.length() >= 6;
    }

    /**
     * Refreshes the error view of the focused field only, then reports and returns whether all
     * three fields pass. It returns false without notifying the listener when any view is unbound.
     */
    @Override
    public boolean checkInputVerify() {
        if (etCpf != null && etUsername != null && etPassword != null) {
            if (etCpf.hasFocus()) {
                TextInputVerifyUtil.checkErrorTextViewVisible(TextInputVerifyUtil.checkCpf(etCpf.getText().toString()), tvCpfError);
            } else if (etUsername.hasFocus()) {
                TextInputVerifyUtil.checkErrorTextViewVisible(checkUsername(etUsername.getText().toString()), tvUsernameError);
            } else if (etPassword.hasFocus()) {
                TextInputVerifyUtil.checkErrorTextViewVisible(checkBankPassword(etPassword.getText().toString()), tvPasswordError);
            }

            if (TextInputVerifyUtil.checkCpf(etCpf.getText().toString()) && checkUsername(etUsername.getText().toString()) && checkBankPassword(etPassword.getText().toString())) {
                mInputListener.onInputChange(true);
                return true;
            } else {
                mInputListener.onInputChange(false);
            }
        }
        return false;
    }

    @Override
    public SaveUserConnectionRequest makeRequest() {
        // The CPF is sent without punctuation, so "123.456.789-10" becomes "12345678910". The user
        // name and password are encrypted exactly as typed.
        saveUserConnectionRequest.cpf = rsaCipherStrategy.encrypt(etCpf.getText().toString().replaceAll("\\.","").replaceAll("-",""));
        saveUserConnectionRequest.userName = rsaCipherStrategy.encrypt(etUsername.getText().toString());
        saveUserConnectionRequest.password = rsaCipherStrategy.encrypt(etPassword.getText().toString());
        // Returns the inherited request object itself, with its cpf, userName and password fields
        // now overwritten.
        return saveUserConnectionRequest;
    }

    /**
     * Bound to the password-safe icon and opens the base fragment's dialog.
     */
    @OnClick(R.id.iv_password_safe)
    public void onClick(View view) {
        if (view.getId() == R.id.iv_password_safe) {
            showPasswordSafeDialog();
        }
    }

    /**
     * Unbinds after the superclass teardown; this relies on initView having set unbinder.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
