/*
 * Drives a four-field login form for a bank: branch, account, username and password. Each field
 * gets a focus listener, which refreshes its hint and error label, and a text watcher, which
 * revalidates the field, moves focus forward once it reaches a set length, and reports whether all
 * four fields are valid through mInputListener.onInputChange. The fields must all be valid
 * together, so every watcher re-reads the other three fields' text. checkInputVerify repeats the
 * same overall check on demand. makeRequest fills the inherited saveUserConnectionRequest with the
 * cleaned values, encrypting all of them except the branch.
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

/**
 * @Description: 圣坦德银行输入Fragment
 */
public class BankSantanderCompanyFragment extends BankBaseFragment {
    /**
     * These views are injected by ButterKnife.bind in initView. They are null before binding and
     * again after unbind, which is why the listeners and checkInputVerify test them for null.
     */
    @BindView(R.id.et_bank_branch)
    EditText etBankBranch;
    @BindView(R.id.et_account)
    EditText etAccount;
    @BindView(R.id.et_username)
    EditText etUsername;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.tv_username_error)
    TextView tvUsernameError;
    @BindView(R.id.tv_bank_branch_error)
    TextView tvBankBranchError;
    @BindView(R.id.tv_account_error)
    TextView tvAccountError;
    @BindView(R.id.tv_password_error)
    TextView tvPasswordError;

    /**
     * Handle returned by ButterKnife.bind. It is released in onDestroyView so the fragment stops
     * holding the destroyed views.
     */
    private Unbinder unbinder;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bank_santandar_company, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The watchers are attached before the account prefill below. Setting that text therefore
        // runs the account watcher, which reports validity and moves focus to the username field
        // if the prefill is exactly 9 characters.
        setTextChangeListener();
        setFocusChangeListener();
        // account is an inherited field. It is copied into the account box only when non-empty, so
        // a null or blank value leaves the field as the layout defines it.
        if (!TextUtils.isEmpty(account)) {
            etAccount.setText(account);
        }
        return view;
    }

    /**
     * On each focus change, passes the field's current validity, its error label, a sample value
     * and a string resource to TextInputVerifyUtil, which handles the hint and error display for
     * that field.
     */
    private void setFocusChangeListener() {
        etBankBranch.setOnFocusChangeListener((v, hasFocus) -> {
            // ButterKnife clears bound fields on unbind, and a focus event can arrive during
            // teardown, so the lambda checks the field before reading its text.
            if (etBankBranch != null) {
                TextInputVerifyUtil.checkEditTextFocusChangeHint(hasFocus,
                        checkBankBranch(etBankBranch.getText().toString()), etBankBranch, tvBankBranchError,
                        "1234", getString(R.string.bank_branch));
            }
        });
        etAccount.setOnFocusChangeListener((v, hasFocus) -> {
            if (etAccount != null) {
                TextInputVerifyUtil.checkEditTextFocusChangeHint(hasFocus, checkAccount(etAccount.getText().toString()),
                        etAccount, tvAccountError, "123456789", getString(R.string.account_number));
            }
        });
        etUsername.setOnFocusChangeListener((v, hasFocus) -> {
            if (etUsername != null) {
                TextInputVerifyUtil.checkEditTextFocusChangeHint(hasFocus, checkUsername(etUsername.getText().toString()),
                        etUsername, tvUsernameError, getString(R.string.user), getString(R.string.user));
            }
        });
        etPassword.setOnFocusChangeListener((v, hasFocus) -> {
            if (etPassword != null) {
                TextInputVerifyUtil.checkEditTextFocusChangeHint(hasFocus,
                        checkBankPassword(etPassword.getText().toString()), etPassword, tvPasswordError,
                        "********", getString(R.string.internet_banking_password));
            }
        });
    }

    /**
     * The four watchers share one pattern: they restyle the text, validate the edited field, then
     * combine it with the other three fields' checks into one onInputChange call. Only
     * afterTextChanged does any work.
     */
    private void setTextChangeListener() {
        etBankBranch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                FormatInputTextUtil.modifyFontFamilyAfterChange(etBankBranch);
                String bank = s.toString();
                // Validity is judged on the text with dashes removed, but the focus jump below
                // uses the raw length.
                if (checkBankBranch(bank)) {
                    TextInputVerifyUtil.checkErrorTextViewVisible(true, tvBankBranchError);
                    // "1234" has raw length 4, so focus moves to the account field. "12-34" is
                    // also valid (it strips to 4 digits), but its raw length is 5, so focus stays
                    // here.
                    if (bank.length() == 4) {
                        etAccount.requestFocus();
                    }
                    // A valid branch alone is not enough: the form is reported complete only when
                    // the username, account and password also pass their checks.
                    String username = etUsername.getText().toString();
                    String account = etAccount.getText().toString();
                    String password = etPassword.getText().toString();
                    if (checkUsername(username) && checkAccount(account) &&
                            checkBankPassword(password)) {
                        mInputListener.onInputChange(true);
                    } else {
                        mInputListener.onInputChange(false);
                    }
                } else {
                    // The error label is flagged only when the raw text is 4 characters yet fails
                    // the check. For example, "12-4" strips to 3 characters, so it is flagged;
                    // shorter partial input is not flagged while the user is still typing.
                    if (!TextUtils.isEmpty(bank) && bank.length() == 4) {
                        TextInputVerifyUtil.checkErrorTextViewVisible(false, tvBankBranchError);
                    }
                    mInputListener.onInputChange(false);
                }
            }
        });
        etAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                FormatInputTextUtil.modifyFontFamilyAfterChange(etAccount);
                String account = s.toString();
                if (checkAccount(account)) {
                    TextInputVerifyUtil.checkErrorTextViewVisible(true, tvAccountError);
                    // The auto-advance happens at a raw length of exactly 9, matching the
                    // 9-character account rule when no dashes are typed.
                    if (account.length() == 9) {
                        etUsername.requestFocus();
                    }
                    String username = etUsername.getText().toString();
                    String bank = etBankBranch.getText().toString();
                    String password = etPassword.getText().toString();
                    if (checkUsername(username) && checkBankBranch(bank) &&
                            checkBankPassword(password)) {
                        mInputListener.onInputChange(true);
                    } else {
                        mInputListener.onInputChange(false);
                    }
                } else {
                    if (!TextUtils.isEmpty(account) && account.length() == 9) {
                        TextInputVerifyUtil.checkErrorTextViewVisible(false, tvAccountError);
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
                String username = s.toString();
                if (checkUsername(username)) {
                    TextInputVerifyUtil.checkErrorTextViewVisible(true, tvUsernameError);
                    // Focus moves to the password field only at exactly 14 characters, even though
                    // any non-empty username already passes checkUsername.
                    if (username.length() == 14) {
                        etPassword.requestFocus();
                    }
                    String bank = etBankBranch.getText().toString();
                    String account = etAccount.getText().toString();
                    String password = etPassword.getText().toString();
                    if (checkBankBranch(bank) && checkAccount(account) &&
                            checkBankPassword(password)) {
                        mInputListener.onInputChange(true);
                    } else {
                        mInputListener.onInputChange(false);
                    }
                } else {
                    if (!TextUtils.isEmpty(username) && username.length() == 14) {
                        TextInputVerifyUtil.checkErrorTextViewVisible(false, tvUsernameError);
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
                String password = s.toString();
                if (checkBankPassword(password)) {
                    TextInputVerifyUtil.checkErrorTextViewVisible(true, tvPasswordError);
                    // Reaching 8 characters closes the keyboard, because the password is the last
                    // field in the form. Any non-empty password still counts as valid.
                    if (password.length() == 8) {
                        hideSoftInput();
                    }
                    String username = etUsername.getText().toString();
                    String bank = etBankBranch.getText().toString();
                    String account = etAccount.getText().toString();
                    if (checkUsername(username) && checkBankBranch(bank) &&
                            checkAccount(account)) {
                        mInputListener.onInputChange(true);
                    } else {
                        mInputListener.onInputChange(false);
                    }
                } else {
                    if (!TextUtils.isEmpty(password) && password.length() == 8) {
                        TextInputVerifyUtil.checkErrorTextViewVisible(false, tvPasswordError);
                    }
                    mInputListener.onInputChange(false);
                }
            }
        });
    }

    /**
     * Dashes are ignored when counting, so "1234", "12-34" and "-1234-" all pass, while "123"
     * fails.
     */
    private boolean checkBankBranch(String bankBranch) {
        return !TextUtils.isEmpty(bankBranch) && bankBranch.replace("-", "").length() ==
                4;
    }

    /**
     * Same dash-stripping rule as the branch check, but it requires exactly 9 remaining
     * characters.
     */
    private boolean checkAccount(String account) {
        return !TextUtils.isEmpty(account) && account.replace("-", "").length() ==
                9;
    }

    /**
     * The length test adds nothing after the isEmpty test, so any non-empty username passes,
     * including a single space.
     */
    private boolean checkUsername(String username) {
        return !TextUtils.isEmpty(username) && username.length() >= 1;
    }

    private boolean checkBankPassword(String bankBranch) {
        return !TextUtils.isEmpty(bankBranch) && bankBranch.length() >= 1;
    }

    /**
     * Refreshes the error label of whichever field currently has focus, then reports and returns
     * overall validity. It returns false without calling the listener when the views are not
     * bound.
     */
    @Override
    public boolean checkInputVerify() {
        if (etUsername != null && etBankBranch != null && etAccount != null && etPassword != null) {
            if (etUsername.hasFocus()) {
                TextInputVerifyUtil.checkErrorTextViewVisible(checkUsername(etUsername.getText().toString()),
                        tvUsernameError);
            } else if (etBankBranch.hasFocus()) {
                TextInputVerifyUtil.checkErrorTextViewVisible(checkBankBranch(etBankBranch.getText().toString()),
                        tvBankBranchError);
            } else if (etAccount.hasFocus()) {
                TextInputVerifyUtil.checkErrorTextViewVisible(checkAccount(etAccount.getText().toString()),
                        tvAccountError);
            } else if (etPassword.hasFocus()) {
                TextInputVerifyUtil.checkErrorTextViewVisible(checkBankPassword(etPassword.getText().toString()),
                        tvPasswordError);
            }
            // This is the same four-way check the watchers perform, so calling this method gives
            // the same result as the last watcher event, provided the text is unchanged.
            if (checkUsername(etUsername.getText().toString()) && checkBankBranch
                    (etBankBranch.getText().toString()) && checkAccount(etAccount.getText().toString())
                    && checkBankPassword(etPassword.getText().toString())) {
                mInputListener.onInputChange(true);
                return true;
            } else {
                mInputListener.onInputChange(false);
            }
        }
        return false;
    }

    /**
     * Writes into the inherited request object and returns that same instance, so repeated calls
     * overwrite its previous fields rather than building a new request.
     */
    @Override
    public SaveUserConnectionRequest makeRequest() {
        // Dots and dashes are removed from the username before encryption. The password below is
        // encrypted exactly as typed.
        saveUserConnectionRequest.userName = rsaCipherStrategy.encrypt(etUsername.getText().toString().replaceAll("\\.", "").replaceAll("-", ""));
        // Only the branch is sent without encryption, with its dashes removed.
        saveUserConnectionRequest.bankBranch = etBankBranch.getText().toString()
                .replaceAll("-", "");
        saveUserConnectionRequest.account = rsaCipherStrategy.encrypt(etAccount.getText().toString()
                .replaceAll("-", ""));
        saveUserConnectionRequest.password = rsaCipherStrategy.encrypt(etPassword.getText().toString());
        return saveUserConnectionRequest;
    }

    /**
     * Tapping the password-safe icon opens the inherited password safe dialog. No other view id is
     * routed to this handler.
     */
    @OnClick(R.id.iv_password_safe)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_password_safe: {
                showPasswordSafeDialog();
            }
            break;
            default:
                break;
        }
    }

    /**
     * Unbinding after super.onDestroyView nulls the bound views, which the null checks in the
     * listeners and in checkInputVerify rely on.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
