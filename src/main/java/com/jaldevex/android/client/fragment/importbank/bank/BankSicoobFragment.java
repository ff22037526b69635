/*
 * Collects a CPF, cooperative branch, checking account and eight-character password, plus a holder
 * position, then builds an encrypted connection request. Each field's TextWatcher formats the
 * input, toggles its error text and moves focus on when the field reaches full length. It then
 * re-checks all four fields and pushes one valid/invalid flag to the inherited input listener.
 * checkInputVerify repeats that check on demand, and makeRequest reads the views directly, so both
 * need the views still bound between initView and onDestroyView.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.zenvifen.httpclient.network.model.SaveUserConnectionRequest;

import com.jaldevex.android.client.R;
import com.jaldevex.android.client.fragment.importbank.bank.base.BankBaseFragment;
import com.jaldevex.android.client.ui.WheelSelectDialog;
import com.jaldevex.android.client.util.FormatInputTextUtil;
import com.jaldevex.android.client.util.TextInputVerifyUtil;

import java.util.ArrayList;
import java.util.List;

public class BankSicoobFragment extends BankBaseFragment {
    @BindView(R.id.et_cpf)
    EditText etCpf;
    @BindView(R.id.tv_cpf_error)
    TextView tvCpfError;
    @BindView(R.id.et_bank_branch)
    EditText etBankBranch;
    @BindView(R.id.tv_bank_branch_error)
    TextView tvBankBranchError;
    @BindView(R.id.et_account)
    EditText etAccount;
    @BindView(R.id.tv_account_error)
    TextView tvAccountError;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.tv_password_error)
    TextView tvPasswordError;
    @BindView(R.id.ll_titular)
    LinearLayout llTitular;
    @BindView(R.id.tv_titular)
    TextView tvTitular;
    private Unbinder unbinder;
    /**
     * Holder labels for positions 1 to 10, rebuilt in initTitularView; a dialog index into this
     * list becomes accountLevel as index + 1.
     */
    private List<String> titularList = new ArrayList<>();
    /**
     * Created lazily on the first tap of the holder row and reused afterwards; cleared in
     * onDestroyView so a rebuilt view gets a new dialog.
     */
    private WheelSelectDialog categorySelectDialog;
    /**
     * Zero-based index of the chosen holder, reset to 0 whenever the view is rebuilt.
     */
    private int mSelectTitularIndex = 0;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_bank_sicoob, container, false);
        // Binding must come before the listener setup below, which dereferences every bound field.
        unbinder = ButterKnife.bind(this, rootView);

        setTextChangeListener();
        setFocusChangeListener();
        initTitularView();

        // Runs after the watchers are attached, so an account prefilled from the base class goes
        // through the account formatter and validation just as typed input does.
        if (!TextUtils.isEmpty(account)) {
            etAccount.setText(account);
        }

        return rootView;
    }

    /**
     * Fills ten labels numbered 1 to 10 and shows the first. Tapping the row opens the wheel
     * dialog, whose callback dismisses it and stores the chosen index only when it lies within the
     * list.
     */
    private void initTitularView() {
        titularList.clear();
        for (int i = 1; i < 11; i++) {
            titularList.add(i + "\u00ba Titular");
        }

        mSelectTitularIndex = 0;
        tvTitular.setText(titularList.get(0));
        llTitular.setOnClickListener(v -> {
            if (titularList != null && titularList.size() > 0) {
                if (categorySelectDialog == null) {
                    categorySelectDialog = new WheelSelectDialog(getContext(), R.style.myDialog, getString(R.string.Titular), titularList,
                            index -> {
                                if (categorySelectDialog != null) {
                                    categorySelectDialog.dismiss();
                                }
                                if ((index >= 0) && (index < titularList.size())) {
                                    mSelectTitularIndex = index;
                                    tvTitular.setText(titularList.get(index));
                                }
                            });
                    // setSelectIndex runs only when the dialog is built; later taps show the
                    // existing dialog again without resetting its position.
                    categorySelectDialog.setSelectIndex(mSelectTitularIndex);
                }
                categorySelectDialog.show();
            }
        });
    }

    /**
     * On each focus change the field is re-validated, and the result is passed to
     * checkEditTextFocusChangeHint with the field, its error view, an example format and a label.
     * The null checks cover callbacks arriving after unbind has cleared the fields.
     */
    private void setFocusChangeListener() {
        etCpf.setOnFocusChangeListener((v, hasFocus) -> {
            if (etCpf != null) {
                boolean isSuccess = TextInputVerifyUtil.checkCpf(etCpf.getText().toString());
                TextInputVerifyUtil.checkEditTextFocusChangeHint(hasFocus, isSuccess, etCpf, tvCpfError, "123.456.789-10", getString(R.string.cpf));
            }
        });
        etBankBranch.setOnFocusChangeListener((v, hasFocus) -> {
            if (etBankBranch != null) {
                boolean isSuccess = checkBankBranch(etBankBranch.getText().toString());
                TextInputVerifyUtil.checkEditTextFocusChangeHint(hasFocus, isSuccess, etBankBranch, tvBankBranchError, "1234", getString(R.string.Cooperativa));
            }
        });
        etAccount.setOnFocusChangeListener((v, hasFocus) -> {
            if (etAccount != null) {
                boolean isSuccess = checkAccount(etAccount.getText().toString());
                TextInputVerifyUtil.checkEditTextFocusChangeHint(hasFocus, isSuccess, etAccount, tvAccountError, "123.456.789-0", getString(R.string.Conta_corrente));
            }
        });
        etPassword.setOnFocusChangeListener((v, hasFocus) -> {
            if (etPassword != null) {
                boolean isSuccess = checkBankPassword(etPassword.getText().toString());
                TextInputVerifyUtil.checkEditTextFocusChangeHint(hasFocus, isSuccess, etPassword, tvPasswordError, "********", getString(R.string.internet_banking_password));
            }
        });
    }

    /**
     * All four watchers follow one pattern: format, restyle, then validate the changed field. If
     * it is valid they hide its error, advance at full length and report true only if the other
     * three fields also pass. If it is invalid they show the error only at one fixed length and
     * otherwise just report false.
     */
    private void setTextChangeListener() {
        etCpf.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Formats only when characters are added or replaced (count >= before), so
                // deletions are left as typed; a backspace gives before 1 and count 0 and skips
                // formatting.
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
                    // 14 is the full formatted length, as in 123.456.789-10, so focus moves on to
                    // the branch.
                    if (cpf.length() == 14) {
                        etBankBranch.requestFocus();
                    }
                    String bankBranch = etBankBranch.getText().toString();
                    String account = etAccount.getText().toString();
                    String bankPassword = etPassword.getText().toString();
                    if (checkBankBranch(bankBranch) && checkAccount(account) && checkBankPassword(bankPassword)) {
                        mInputListener.onInputChange(true);
                    } else {
                        mInputListener.onInputChange(false);
                    }
                } else if (!TextUtils.isEmpty(cpf) && cpf.length() == 14) {
                    TextInputVerifyUtil.checkErrorTextViewVisible(false, tvCpfError);
                    mInputListener.onInputChange(false);
                } else {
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
                    // Four characters completes the branch, matching the 1234 hint, and focus
                    // moves to the account.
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
                } else if (!TextUtils.isEmpty(bankBranch) && bankBranch.length() == 4) {
                    TextInputVerifyUtil.checkErrorTextViewVisible(false, tvBankBranchError);
                    mInputListener.onInputChange(false);
                } else {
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
                // Unlike the CPF watcher, this formats on deletions as well, passing 13 as the
                // length argument.
                FormatInputTextUtil.formatSicoobAccount(s.toString(), etAccount, start, count, 13);
            }

            @Override
            public void afterTextChanged(Editable s) {
                FormatInputTextUtil.modifyFontFamilyAfterChange(etAccount);
                String account = s.toString();
                if (checkAccount(account)) {
                    TextInputVerifyUtil.checkErrorTextViewVisible(true, tvAccountError);
                    // 13 matches the length of the formatted example 123.456.789-0; reaching it
                    // moves focus to the password.
                    if (account.length() == 13) {
                        etPassword.requestFocus();
                    }
                    String cpf = etCpf.getText().toString();
                    String bankBranch = etBankBranch.getText().toString();
                    String bankPassword = etPassword.getText().toString();
                    if (TextInputVerifyUtil.checkCpf(cpf) && checkBankBranch(bankBranch) && checkBankPassword(bankPassword)) {
                        mInputListener.onInputChange(true);
                    } else {
                        mInputListener.onInputChange(false);
                    }
                } else if (!TextUtils.isEmpty(account) && account.length() == 7) {
                    TextInputVerifyUtil.checkErrorTextViewVisible(false, tvAccountError);
                    mInputListener.onInputChange(false);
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
                String bankPassword = s.toString();
                if (checkBankPassword(bankPassword)) {
                    TextInputVerifyUtil.checkErrorTextViewVisible(true, tvPasswordError);
                    // At eight characters the password is complete, so the keyboard is hidden
                    // instead of moving focus.
                    if (bankPassword.length() == 8) {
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
                } else if (!TextUtils.isEmpty(bankPassword) && bankPassword.length() == 8) {
                    TextInputVerifyUtil.checkErrorTextViewVisible(false, tvPasswordError);
                    mInputListener.onInputChange(false);
                } else {
                    mInputListener.onInputChange(false);
                }
            }
        });
    }

    /**
     * Any non-empty text passes, because the length test cannot fail once isEmpty is false.
     */
    private boolean checkBankBranch(String bankBranch) {
        if (TextUtils.isEmpty(bankBranch)) {
            return false;
        } else return bankBranch.length() >= 1;
    }

    /**
     * Hyphens are removed before the length test, so "-" alone fails while "1-2" passes.
     */
    private boolean checkAccount(String account) {
        if (TextUtils.isEmpty(account)) {
            return false;
        } else {
            account = account.replace("-", "");
            return account.length() >= 1;
        }
    }

    /**
     * Requires exactly eight characters: "1234567" and "123456789" both fail.
     */
    private boolean checkBankPassword(String bankPassword) {
        if (TextUtils.isEmpty(bankPassword)) {
            return false;
        } else return bankPassword.length() == 8;
    }

    /**
     * Shows or hides the error for the focused field only, then reports and returns whether all
     * four fields pass. Returns false without notifying the listener when any view is null, as
     * after unbind.
     */
    @Override
    public boolean checkInputVerify() {
        if (etCpf != null && etBankBranch != null && etAccount != null && etPassword != null) {
            if (etCpf.hasFocus()) {
                String cpf = etCpf.getText().toString();
                boolean isCpf = TextInputVerifyUtil.checkCpf(cpf);
                TextInputVerifyUtil.checkErrorTextViewVisible(isCpf, tvCpfError);
            } else if (etBankBranch.hasFocus()) {
                String bankBranch = etBankBranch.getText().toString();
                boolean isBankBranch = checkBankBranch(bankBranch);
                TextInputVerifyUtil.checkErrorTextViewVisible(isBankBranch, tvBankBranchError);
            } else if (etAccount.hasFocus()) {
                String account = etAccount.getText().toString();
                boolean isAccount = checkAccount(account);
                TextInputVerifyUtil.checkErrorTextViewVisible(isAccount, tvAccountError);
            } else if (etPassword.hasFocus()) {
                String bankPassword = etPassword.getText().toString();
                boolean isBankPassword = checkBankPassword(bankPassword);
                TextInputVerifyUtil.checkErrorTextViewVisible(isBankPassword, tvPasswordError);
            }
            if (TextInputVerifyUtil.checkCpf(etCpf.getText().toString())&&checkBankBranch(etBankBranch.getText().toString())&&checkAccount(etAccount.getText().toString())&&checkBankPassword(etPassword.getText().toString())) {
                mInputListener.onInputChange(true);
                return true;
            } else {
                mInputListener.onInputChange(false);
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public SaveUserConnectionRequest makeRequest() {
        // The CPF loses its dots and hyphens before encryption, so 123.456.789-10 becomes
        // 12345678910. The account loses only its hyphens, and the branch is sent as typed without
        // encryption.
        saveUserConnectionRequest.cpf = rsaCipherStrategy.encrypt(etCpf.getText().toString().replaceAll("\\.", "").replaceAll("-", ""));
        saveUserConnectionRequest.bankBranch = etBankBranch.getText().toString();
        saveUserConnectionRequest.account = rsaCipherStrategy.encrypt(etAccount.getText().toString().replaceAll("-", ""));
        saveUserConnectionRequest.password = rsaCipherStrategy.encrypt(etPassword.getText().toString());
        // One-based holder level: index 0 gives "1" and index 9 gives "10".
        saveUserConnectionRequest.accountLevel = String.valueOf(mSelectTitularIndex + 1);
        return saveUserConnectionRequest;
    }

    @OnClick(R.id.iv_password_safe)
    public void onClick(View view) {
        // Only the password info icon is bound to this handler, and the id check keeps other views
        // from triggering it.
        if (view.getId() == R.id.iv_password_safe) {
            showPasswordSafeDialog();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The dialog is dismissed and dropped before unbinding so the next view builds a fresh
        // one. unbind then nulls the view fields, which the null checks in the listeners and
        // checkInputVerify rely on.
        if (categorySelectDialog != null) {
            categorySelectDialog.dismiss();
            categorySelectDialog = null;
        }
        unbinder.unbind();
    }
}
