/*
 * Collects a user's CPF, branch, account and internet-banking password, checks each one as it is
 * typed, and builds an encrypted connection request from them. initView binds the views, attaches
 * the text and focus listeners, and preselects grade 1. From then on, every text change re-checks
 * all four fields and reports through mInputListener whether the whole form is valid.
 * checkInputVerify repeats that check on demand. makeRequest reads the bound views directly, so it
 * only works while they are bound. The three grade rows act as a single exclusive choice, and the
 * selected row becomes accountLevel.
 */
package com.jaldevex.android.client.fragment.importbank.bank;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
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

public class BankBradescoFragment extends BankBaseFragment {

    private Unbinder unbinder;

    @BindView(R.id.et_cpf)
    EditText etCpf;//cpf
    @BindView(R.id.tv_cpf_error)
    TextView tvCpfError;
    @BindView(R.id.et_bank_branch)
    EditText etBankBranch;//agencia
    @BindView(R.id.tv_bank_branch_error)
    TextView tvBankBranchError;
    @BindView(R.id.et_account)
    EditText etAccount;//账户
    @BindView(R.id.tv_account_error)
    TextView tvAccountError;
    @BindView(R.id.et_password)
    EditText etPassword;//密码
    @BindView(R.id.tv_password_error)
    TextView tvPasswordError;
    /**
     * Three row/checkbox pairs that form one exclusive account-level choice: onClick keeps a
     * single pair selected, and makeRequest maps it to "1", "2" or "3".
     */
    @BindView(R.id.ll_grade1)
    LinearLayout llGrade1;
    @BindView(R.id.cb_grade1)
    CheckBox cbGrade1;
    @BindView(R.id.ll_grade2)
    LinearLayout llGrade2;
    @BindView(R.id.cb_grade2)
    CheckBox cbGrade2;
    @BindView(R.id.ll_grade3)
    LinearLayout llGrade3;
    @BindView(R.id.cb_grade3)
    CheckBox cbGrade3;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bank_bradesco, container, false);
        // Fills the @BindView fields; the listener setup below dereferences them, so binding has
        // to come first.
        unbinder = ButterKnife.bind(this, view);
        //输入监听
        setTextChangeListener();
        //焦点监听
        setFocusChangeListener();
        // A non-empty inherited account value prefills the branch field, not the account field.
        if (!TextUtils.isEmpty(account)) {
            etBankBranch.setText(account);
        }
        //设置初始accountLevel
        llGrade1.setSelected(true);
        cbGrade1.setChecked(true);
        return view;
    }

    /**
     * 焦点监听
     */
    private void setFocusChangeListener() {
        // On every focus change the field is re-validated, and the shared helper receives the
        // focus state, the result, the error view, an example format and the label, so the hint
        // and error text follow focus.
        etCpf.setOnFocusChangeListener((v, hasFocus) -> {
            // Guards against a focus callback that arrives after unbind has nulled the field.
            if (etCpf != null) {
                String cpf = etCpf.getText().toString();
                boolean isSuccess = TextInputVerifyUtil.checkCpf(cpf);
                TextInputVerifyUtil.checkEditTextFocusChangeHint(hasFocus, isSuccess, etCpf, tvCpfError, "123.456.789-10", getString(R.string.cpf));
            }
        });
        etBankBranch.setOnFocusChangeListener((v, hasFocus) -> {
            if (etBankBranch != null) {
                String bankBranch = etBankBranch.getText().toString();
                boolean isSuccess = checkBankBranch(bankBranch);
                TextInputVerifyUtil.checkEditTextFocusChangeHint(hasFocus, isSuccess, etBankBranch, tvBankBranchError, "1234", getString(R.string.bank_branch));
            }
        });
        etAccount.setOnFocusChangeListener((v, hasFocus) -> {
            if (etAccount != null) {
                String account = etAccount.getText().toString();
                boolean isSuccess = checkAccount(account);
                TextInputVerifyUtil.checkEditTextFocusChangeHint(hasFocus, isSuccess, etAccount, tvAccountError, "12345-7", getString(R.string.account_digito));
            }
        });
        etPassword.setOnFocusChangeListener((v, hasFocus) -> {
            if (etPassword != null) {
                String bankPassword = etPassword.getText().toString();
                boolean isSuccess = checkBankPassword(bankPassword);
                TextInputVerifyUtil.checkEditTextFocusChangeHint(hasFocus, isSuccess, etPassword, tvPasswordError, "****", getString(R.string.internet_banking_password));
            }
        });
    }

    /**
     * 输入监听
     */
    private void setTextChangeListener() {
        etCpf.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Formats only when the edit did not shrink the text. Typing one digit replaces 0
                // characters with 1 (1 >= 0, so it is formatted). A backspace replaces 1 with 0,
                // so it skips formatting and the user can delete dots and the dash freely.
                if (count >= before) {
                    FormatInputTextUtil.formatCpf(s.toString(), etCpf, start, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                FormatInputTextUtil.modifyFontFamilyAfterChange(etCpf);
                String cpf = s.toString();
                if (TextInputVerifyUtil.checkCpf(cpf)) {
                    TextInputVerifyUtil.checkErrorTextViewVisible(true, tvCpfError);
                    // 14 is the length of the fully punctuated form, e.g. 123.456.789-10, so focus
                    // moves on only once the CPF is complete.
                    if (cpf.length() == 14) {
                        etBankBranch.requestFocus();
                    }
                    String bankBranch = etBankBranch.getText().toString();
                    String account = etAccount.getText().toString();
                    String bankPassword = etPassword.getText().toString();
                    // The form counts as valid only when this field and the other three all pass.
                    // Each watcher repeats this four-way check, taking its own field from s and
                    // the rest from the views.
                    if (checkBankBranch(bankBranch) && checkAccount(account) && checkBankPassword(bankPassword)) {
                        mInputListener.onInputChange(true);
                    } else {
                        mInputListener.onInputChange(false);
                    }
                } else {
                    // An invalid CPF is reported only at full length; shorter, partly typed input
                    // leaves the error view as it was.
                    if (!TextUtils.isEmpty(cpf) && cpf.length() == 14) {
                        TextInputVerifyUtil.checkErrorTextViewVisible(false, tvCpfError);
                    }
                    mInputListener.onInputChange(false);
                }
            }
        });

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
                String bankBranch = s.toString();
                if (checkBankBranch(bankBranch)) {
                    TextInputVerifyUtil.checkErrorTextViewVisible(true, tvBankBranchError);
                    // Branch accepts 3 or 4 characters, but only a 4-character entry moves focus
                    // on; after a valid 3-character branch the user moves on by hand.
                    if (bankBranch.length() == 4) {
                        etAccount.requestFocus();
                    }
                    String cpf = etCpf.getText().toString();
                    String account = etAccount.getText().toString();
                    String bankPassword = etPassword.getText().toString();
                    if (TextInputVerifyUtil.checkCpf(cpf) && checkAccount(account) && checkBankPassword(bankPassword)) {
                        mInputListener.onInputChange(true);
                    } else {
                        mInputListener.onInputChange(false);
                    }
                } else {
                    // As with the CPF, an invalid branch is flagged only once 4 characters are
                    // present.
                    if (!TextUtils.isEmpty(bankBranch) && bankBranch.length() == 4) {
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
                // Runs on every change, deletions included, and gives the helper 9, the same full
                // length at which afterTextChanged moves focus and reports an invalid account.
                FormatInputTextUtil.insertDashInSecondLast(s.toString(), etAccount, start, count, 9);
            }

            @Override
            public void afterTextChanged(Editable s) {
                FormatInputTextUtil.modifyFontFamilyAfterChange(etAccount);
                String account = s.toString();
                // Valid from 6 characters, so e.g. 12345-7 already passes while focus still waits
                // for 9.
                if (checkAccount(account)) {
                    if (account.length() == 9) {
                        etPassword.requestFocus();
                    }
                    TextInputVerifyUtil.checkErrorTextViewVisible(true, tvAccountError);
                    String cpf = etCpf.getText().toString();
                    String bankBranch = etBankBranch.getText().toString();
                    String bankPassword = etPassword.getText().toString();
                    if (TextInputVerifyUtil.checkCpf(cpf) && checkBankBranch(bankBranch) && checkBankPassword(bankPassword)) {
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
                String bankPassword = s.toString();
                if (checkBankPassword(bankPassword)) {
                    TextInputVerifyUtil.checkErrorTextViewVisible(true, tvPasswordError);
                    // A valid password is exactly 4 characters, so becoming valid is also the
                    // point where the keyboard is closed.
                    if (bankPassword.length() == 4) {
                        hideSoftInput();
                    }
                    String cpf = etCpf.getText().toString();
                    String bankBranch = etBankBranch.getText().toString();
                    String account = etAccount.getText().toString();
                    if (TextInputVerifyUtil.checkCpf(cpf) && checkBankBranch(bankBranch) && checkAccount(account)) {
                        mInputListener.onInputChange(true);
                    } else {
                        mInputListener.onInputChange(false);
                    }
                } else {
                    if (!TextUtils.isEmpty(bankPassword) && bankPassword.length() == 4) {
                        TextInputVerifyUtil.checkErrorTextViewVisible(false, tvPasswordError);
                    }
                    mInputListener.onInputChange(false);
                }
            }
        });
    }

    @Override
    public boolean checkInputVerify() {
        // All four views are null after unbind; in that case the form counts as invalid and the
        // listener is not notified.
        if (etCpf != null && etBankBranch != null && etAccount != null && etPassword != null) {
            // Only the focused field's error view is refreshed, so fields the user has not reached
            // yet do not all show errors at once; the overall result below still checks all four.
            if (etCpf.hasFocus()) {
                TextInputVerifyUtil.checkErrorTextViewVisible(TextInputVerifyUtil.checkCpf(etCpf.getText().toString()), tvCpfError);
            } else if (etBankBranch.hasFocus()) {
                TextInputVerifyUtil.checkErrorTextViewVisible(checkBankBranch(etBankBranch.getText().toString()), tvBankBranchError);
            } else if (etAccount.hasFocus()) {
                TextInputVerifyUtil.checkErrorTextViewVisible(checkAccount(etAccount.getText().toString()), tvAccountError);
            } else if (etPassword.hasFocus()) {
                TextInputVerifyUtil.checkErrorTextViewVisible(checkBankPassword(etPassword.getText().toString()), tvPasswordError);
            }
            boolean isCpf = TextInputVerifyUtil.checkCpf(etCpf.getText().toString());
            boolean isBankBranch = checkBankBranch(etBankBranch.getText().toString());
            boolean isAccount = checkAccount(etAccount.getText().toString());
            boolean isBankPassword = checkBankPassword(etPassword.getText().toString());
            if (isCpf && isBankBranch && isAccount && isBankPassword) {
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
        // The CPF is stripped of its dots and dash before encryption, e.g. 123.456.789-10 becomes
        // 12345678910. The branch is sent as typed, and the account and password are encrypted
        // with their text unchanged.
        saveUserConnectionRequest.cpf = rsaCipherStrategy.encrypt(etCpf.getText().toString().replaceAll("\\.", "").replaceAll("-", ""));
        saveUserConnectionRequest.bankBranch = etBankBranch.getText().toString();
        saveUserConnectionRequest.account = rsaCipherStrategy.encrypt(etAccount.getText().toString());
        saveUserConnectionRequest.password = rsaCipherStrategy.encrypt(etPassword.getText().toString());
        // Defaults to "1" and is overridden by whichever of grade 2 or grade 3 is selected, so
        // grade 1 needs no explicit check.
        saveUserConnectionRequest.accountLevel = "1";
        if (llGrade2.isSelected()) {
            saveUserConnectionRequest.accountLevel = "2";
        } else if (llGrade3.isSelected()) {
            saveUserConnectionRequest.accountLevel = "3";
        }
        return saveUserConnectionRequest;
    }

    /**
     * 校验bankBranch格式
     */
    private boolean checkBankBranch(String bankBranch) {
        // Accepts exactly 3 or 4 characters; null or empty text fails.
        return !TextUtils.isEmpty(bankBranch) && (bankBranch.length() == 3 || bankBranch.length() == 4);
    }

    /**
     * 校验account格式
     */
    private boolean checkAccount(String account) {
        // Sets only a minimum of 6 characters, counting any dash in the text; there is no upper
        // bound here.
        return !TextUtils.isEmpty(account) && account.length() >= 6;
    }

    /**
     * 校验bankPassword格式
     */
    private boolean checkBankPassword(String bankPassword) {
        // Accepts exactly 4 characters; any other length, null or empty fails.
        return !TextUtils.isEmpty(bankPassword) && bankPassword.length() == 4;
    }

    @OnClick({R.id.iv_password_safe, R.id.ll_grade1, R.id.ll_grade2, R.id.ll_grade3})
    public void onClick(View view) {
        // Each grade branch sets all three row/checkbox pairs, which clears the previous choice
        // and leaves only the clicked row selected.
        if (view.getId() == R.id.iv_password_safe) {
            showPasswordSafeDialog();
        } else if (view.getId() == R.id.ll_grade1) {
            llGrade1.setSelected(true);
            cbGrade1.setChecked(true);
            llGrade2.setSelected(false);
            cbGrade2.setChecked(false);
            llGrade3.setSelected(false);
            cbGrade3.setChecked(false);
        } else if (view.getId() == R.id.ll_grade2) {
            llGrade1.setSelected(false);
            cbGrade1.setChecked(false);
            llGrade2.setSelected(true);
            cbGrade2.setChecked(true);
            llGrade3.setSelected(false);
            cbGrade3.setChecked(false);
        } else if (view.getId() == R.id.ll_grade3) {
            llGrade1.setSelected(false);
            cbGrade1.setChecked(false);
            llGrade2.setSelected(false);
            cbGrade2.setChecked(false);
            llGrade3.setSelected(true);
            cbGrade3.setChecked(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the view fields are null, which the focus listeners and checkInputVerify
        // check for.
        unbinder.unbind();
    }
}
