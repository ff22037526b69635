/*
 * Drives a bank-login form with four text fields (CPF, account, password, security answer) plus a
 * cooperative picked from a fixed wheel dialog, and turns it into an encrypted connection request.
 * Each field's TextWatcher formats or checks its own value and updates its error view. It may move
 * focus onward, then re-checks all five inputs and reports the combined result through
 * mInputListener. Focus listeners pass each field's validity to a helper when focus enters or
 * leaves it, and checkInputVerify repeats the full check on demand. makeRequest expects the form
 * to be valid, because it looks up the cooperative list by the selected index.
 */
package com.jaldevex.android.client.fragment.importbank.bank;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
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
import java.util.Arrays;
import java.util.List;

/**
 * The view fields are filled by ButterKnife.bind in initView and set back to null by unbind in
 * onDestroyView, so callbacks that can run later check them for null first.
 */
public class BankAilosFragment extends BankBaseFragment {
    @BindView(R.id.et_cpf)
    EditText etCpf;
    @BindView(R.id.tv_cpf_error)
    TextView tvCpfError;
    @BindView(R.id.ll_cooperative)
    LinearLayout llCooperative;
    @BindView(R.id.tv_cooperative)
    TextView tvCooperative;
    @BindView(R.id.et_account)
    EditText etAccount;
    @BindView(R.id.tv_account_error)
    TextView tvAccountError;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.tv_password_error)
    TextView tvPasswordError;
    @BindView(R.id.et_security_question)
    EditText etSecurityQuestion;
    @BindView(R.id.iv_security_question_eye)
    ImageView ivSecurityQuestionEye;
    @BindView(R.id.tv_security_question_error)
    TextView tvSecurityQuestionError;

    private Unbinder unbinder;

    /**
     * Cooperative names shown in the wheel dialog; refilled from a fixed array each time
     * initCooperativeView runs.
     */
    private List<String> cooperativeList = new ArrayList<>();
    /**
     * Built on the first tap of the cooperative row and reused afterwards; dismissed and dropped
     * in onDestroyView.
     */
    private WheelSelectDialog categorySelectDialog;
    /**
     * Position in cooperativeList of the chosen cooperative; -1 means none is chosen, and every
     * validity check needs it to be at least 0.
     */
    private int mSelectCooperativeIndex = -1;

    public BankAilosFragment() {
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bank_ailos, container, false);
        // Binding must come first, because the listener setup below dereferences the bound views.
        unbinder = ButterKnife.bind(this, view);

        // Listeners are attached before the account is pre-filled, so setting a stored account
        // below already runs the account watcher and reports validity.
        setTextChangeListener();
        setFocusChangeListener();
        initCooperativeView();

        // A null or empty account from the base class leaves the field blank.
        if (!TextUtils.isEmpty(account)) {
            etAccount.setText(account);
        }

        return view;
    }

    private void initCooperativeView() {
        String [] arrays = new String[]{"VIACREDI", "ACENTRA", "ACREDICOOP", "CIVIA", "CREDCREA", "CREDELESC", "CREDICOMIN", "CREDIFOZ",
                "CREVISC", "EVOLUA", "TRANSPOCRED", "UNILOS", "VIACREDI ALTO VALE"};
        List<String> strings = Arrays.asList(arrays);
        cooperativeList.clear();
        cooperativeList.addAll(strings);

        // Placeholder label shown until a cooperative is picked.
        tvCooperative.setText("Cooperativa");
        llCooperative.setOnClickListener(v -> {
            if (cooperativeList != null && cooperativeList.size() > 0) {
                // The dialog is built only once, so setSelectIndex runs only at creation, with the
                // index chosen so far; later taps reuse the same instance.
                if (categorySelectDialog == null) {
                    categorySelectDialog = new WheelSelectDialog(getContext(), R.style.myDialog, getString(R.string.Cooperativa),
                            cooperativeList, index -> {
                        if (categorySelectDialog != null) {
                            categorySelectDialog.dismiss();
                            etAccount.requestFocus();
                        }
                        // An out-of-range index keeps the previous choice, but the form is still
                        // re-checked below.
                        if (index >= 0 && index < cooperativeList.size()) {
                            mSelectCooperativeIndex = index;
                            tvCooperative.setText(cooperativeList.get(index));
                        }
                        checkInputVerify();
                    });
                    categorySelectDialog.setSelectIndex(mSelectCooperativeIndex);
                }
                categorySelectDialog.show();
            }
        });
    }

    /**
     * Each handler hands the focus flag, the field's current validity, the field, its error view,
     * a sample value and a label to TextInputVerifyUtil for that focus change; the null checks
     * cover callbacks that arrive after the views are unbound.
     */
    private void setFocusChangeListener() {
        etCpf.setOnFocusChangeListener((v, b) -> {
            if (etCpf != null) {
                TextInputVerifyUtil.checkEditTextFocusChangeHint(b, TextInputVerifyUtil.checkCpf(etCpf.getText().toString()), etCpf,
                        tvCpfError, "123.456.789-10", getString(R.string.cpf));
            }
        });

        etAccount.setOnFocusChangeListener((v, b) -> {
            if (etAccount != null) {
                TextInputVerifyUtil.checkEditTextFocusChangeHint(b, checkAccount(etAccount.getText().toString()), etAccount,
                        tvAccountError, "123456789", getString(R.string.Conta_corrente));
            }
        });

        etPassword.setOnFocusChangeListener((v, b) -> {
            if (etPassword != null) {
                TextInputVerifyUtil.checkEditTextFocusChangeHint(b, checkBankPassword(etPassword.getText().toString()), etPassword,
                        tvPasswordError, "********", getString(R.string.internet_banking_password));
            }
        });

        etSecurityQuestion.setOnFocusChangeListener((v, b) -> {
            if (etSecurityQuestion != null) {
                TextInputVerifyUtil.checkEditTextFocusChangeHint(b, checkSecurityQuestion(etSecurityQuestion.getText().toString()),
                        etSecurityQuestion, tvSecurityQuestionError, "*", getString(R.string.security_question));
            }
        });

    }

    /**
     * All four watchers share one shape: check the changed field, report the result for its error
     * view, advance to the next input once the field reaches its full length, then require the
     * other three fields and a chosen cooperative before reporting true to mInputListener.
     */
    private void setTextChangeListener() {
        etCpf.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Formatting runs only when the edit inserted at least as many characters as it
                // removed: typing one digit (before 0, count 1) formats, while a single backspace
                // (before 1, count 0) does not.
                if (count >= before) {
                    FormatInputTextUtil.formatCpf(charSequence.toString(), etCpf, start, count);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                //修改类型后，保持字体正常
                FormatInputTextUtil.modifyFontFamilyAfterChange(etCpf);

                String fiscalCode = editable.toString();

                // A valid CPF is reported as valid and the whole form is then re-checked; an
                // invalid one always reports false to mInputListener.
                if (TextInputVerifyUtil.checkCpf(fiscalCode)) {
                    TextInputVerifyUtil.checkErrorTextViewVisible(true, tvCpfError);
                    // 14 is the length of the formatted sample "123.456.789-10"; reaching it opens
                    // the cooperative picker after 300 ms, and the runnable re-checks
                    // llCooperative because the view may be unbound by then.
                    if (fiscalCode.length() == 14) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (llCooperative != null) {
                                    llCooperative.performClick();
                                }
                            }
                        }, 300);
                    }
                    String bankAccount = etAccount.getText().toString();
                    String bankPassword = etPassword.getText().toString();
                    String securityQuestion = etSecurityQuestion.getText().toString();
                    if (checkSecurityQuestion(securityQuestion) && checkAccount(bankAccount) && checkBankPassword(bankPassword)
                            && mSelectCooperativeIndex >= 0) {
                        mInputListener.onInputChange(true);
                    } else {
                        mInputListener.onInputChange(false);
                    }
                } else {
                    // An invalid value reaches the error view only at full length, so a partial
                    // entry such as "123.456" leaves the error view untouched while the user is
                    // still typing.
                    if (!TextUtils.isEmpty(fiscalCode) && fiscalCode.length() == 14) {
                        TextInputVerifyUtil.checkErrorTextViewVisible(false, tvCpfError);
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
            public void afterTextChanged(Editable editable) {
                //修改类型后，保持字体正常
                FormatInputTextUtil.modifyFontFamilyAfterChange(etAccount);

                String bankAccount = editable.toString();

                if (checkAccount(bankAccount)) {
                    TextInputVerifyUtil.checkErrorTextViewVisible(true, tvAccountError);
                    // Reaching 20 characters moves focus to the password field; shorter valid
                    // accounts keep focus.
                    if (bankAccount.length() == 20) {
                        etPassword.requestFocus();
                    }
                    String cpf = etCpf.getText().toString();
                    String bankPassword = etPassword.getText().toString();
                    String securityQuestion = etSecurityQuestion.getText().toString();
                    if (TextInputVerifyUtil.checkCpf(cpf) && checkSecurityQuestion(securityQuestion) && checkBankPassword(bankPassword)
                            && mSelectCooperativeIndex >= 0) {
                        mInputListener.onInputChange(true);
                    } else {
                        mInputListener.onInputChange(false);
                    }
                } else {
                    // As with the CPF, the error view is changed for an invalid value only when it
                    // is exactly 20 characters long.
                    if (!TextUtils.isEmpty(bankAccount) && bankAccount.length() == 20) {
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
            public void afterTextChanged(Editable editable) {
                //修改类型后，保持字体正常
                FormatInputTextUtil.modifyFontFamilyAfterChange(etPassword);

                String bankPassword = editable.toString();

                if (checkBankPassword(bankPassword)) {
                    TextInputVerifyUtil.checkErrorTextViewVisible(true, tvPasswordError);
                    // A password is valid only at exactly 8 characters, so every valid password
                    // also moves focus to the security answer.
                    if (bankPassword.length() == 8) {
                        etSecurityQuestion.requestFocus();
                    }
                    String cpf = etCpf.getText().toString();
                    String bankAccount = etAccount.getText().toString();
                    String securityQuestion = etSecurityQuestion.getText().toString();
                    if (TextInputVerifyUtil.checkCpf(cpf) && checkSecurityQuestion(securityQuestion) && checkAccount(bankAccount)
                            && mSelectCooperativeIndex >= 0) {
                        mInputListener.onInputChange(true);
                    } else {
                        mInputListener.onInputChange(false);
                    }
                } else {
                    if (!TextUtils.isEmpty(bankPassword) && bankPassword.length() == 8) {
                        TextInputVerifyUtil.checkErrorTextViewVisible(false, tvPasswordError);
                    }
                    mInputListener.onInputChange(false);
                }
            }
        });

        etSecurityQuestion.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                //修改类型后，保持字体正常
                FormatInputTextUtil.modifyFontFamilyAfterChange(etSecurityQuestion);

                String securityQuestion = editable.toString();

                if (checkSecurityQuestion(securityQuestion)) {
                    TextInputVerifyUtil.checkErrorTextViewVisible(true, tvSecurityQuestionError);
                    String cpf = etCpf.getText().toString();
                    String bankAccount = etAccount.getText().toString();
                    String bankPassword = etPassword.getText().toString();
                    if (TextInputVerifyUtil.checkCpf(cpf) && checkAccount(bankAccount) && checkBankPassword(bankPassword)
                            && mSelectCooperativeIndex >= 0) {
                        mInputListener.onInputChange(true);
                    } else {
                        mInputListener.onInputChange(false);
                    }
                } else {
                    // Any non-empty invalid answer reaches the error view at once, unlike the
                    // length-gated fields above.
                    if (!TextUtils.isEmpty(securityQuestion) && securityQuestion.length() > 0) {
                        TextInputVerifyUtil.checkErrorTextViewVisible(false, tvSecurityQuestionError);
                    }
                    mInputListener.onInputChange(false);
                }
            }
        });
    }

    /**
     * Accepts any non-empty value that still has a character once hyphens are removed: "12-3"
     * becomes "123" and passes, while "--" becomes "" and fails.
     */
    private boolean checkAccount(String accountValue) {
        boolean checkAccountValid = false;

        if (!TextUtils.isEmpty(accountValue)) {
            String accountValueNew = accountValue.replace("-", "");
            if (accountValueNew.length() >= 1) {
                checkAccountValid = true;
            } else {
                checkAccountValid = false;
            }
        } else {
            checkAccountValid = false;
        }

        return checkAccountValid;
    }

    /**
     * Accepts exactly eight characters of any kind: "12345678" passes; "1234567", "123456789",
     * null and "" fail.
     */
    private boolean checkBankPassword(String password) {
        boolean checkPasswordValid = false;

        if (!TextUtils.isEmpty(password)) {
            if (password.length() == 8) {
                checkPasswordValid = true;
            } else {
                checkPasswordValid = false;
            }
        } else {
            checkPasswordValid = false;
        }

        return checkPasswordValid;
    }

    /**
     * Delegating here gives the watchers, focus handlers and checkInputVerify one shared rule.
     */
    private boolean checkSecurityQuestion(String securityQuestion) {
        return FormatInputTextUtil.checkSecurityQuestion(securityQuestion);
    }

    /**
     * Refreshes the error view of the focused field, then runs the full five-part check, notifies
     * mInputListener and returns the result; once the views are unbound it returns false without
     * notifying.
     */
    @Override
    public boolean checkInputVerify() {
        if (etCpf != null && etSecurityQuestion != null && etAccount != null && etPassword != null) {
            // Only the focused field's error view is updated, so fields the user has not reached
            // keep their current state.
            if (etCpf.hasFocus()) {
                boolean checkCpf = TextInputVerifyUtil.checkCpf(etCpf.getText().toString());
                TextInputVerifyUtil.checkErrorTextViewVisible(checkCpf, tvCpfError);
            } else if (etAccount.hasFocus()) {
                boolean checkAccount = checkAccount(etAccount.getText().toString());
                TextInputVerifyUtil.checkErrorTextViewVisible(checkAccount, tvAccountError);
            } else if (etPassword.hasFocus()) {
                boolean checkPassword = checkBankPassword(etPassword.getText().toString());
                TextInputVerifyUtil.checkErrorTextViewVisible(checkPassword, tvPasswordError);
            } else if (etSecurityQuestion.hasFocus()) {
                boolean checkSafeAnswer = checkSecurityQuestion(etSecurityQuestion.getText().toString());
                TextInputVerifyUtil.checkErrorTextViewVisible(checkSafeAnswer, tvSecurityQuestionError);
            }

            // Same combined rule as the watchers: valid CPF, answer, account and password, plus a
            // cooperative index of at least 0.
            if (TextInputVerifyUtil.checkCpf(etCpf.getText().toString()) && checkSecurityQuestion(etSecurityQuestion.getText().toString())
                    && checkAccount(etAccount.getText().toString()) && checkBankPassword(etPassword.getText().toString())
                    && mSelectCooperativeIndex >= 0) {
                mInputListener.onInputChange(true);
                return true;
            } else {
                mInputListener.onInputChange(false);
            }
        }

        return false;

    }

    /**
     * Fills the base class's saveUserConnectionRequest in place, passing each value through
     * rsaCipherStrategy.encrypt; a cooperative must be chosen, since cooperativeList is read at
     * mSelectCooperativeIndex.
     */
    @Override
    public SaveUserConnectionRequest makeRequest() {
        // Dots and hyphens are stripped before encryption, so "123.456.789-10" is sent as
        // "12345678910".
        saveUserConnectionRequest.cpf = rsaCipherStrategy.encrypt(etCpf.getText().toString().replaceAll("\\.", "").replaceAll("-", ""));
        // The cooperative is sent by its display name, not its index.
        saveUserConnectionRequest.option = rsaCipherStrategy.encrypt(cooperativeList.get(mSelectCooperativeIndex));
        saveUserConnectionRequest.account = rsaCipherStrategy.encrypt(etAccount.getText().toString());
        saveUserConnectionRequest.password = rsaCipherStrategy.encrypt(etPassword.getText().toString());
        saveUserConnectionRequest.answer = rsaCipherStrategy.encrypt(etSecurityQuestion.getText().toString());

        return saveUserConnectionRequest;
    }

    /**
     * iv_password_safe has no field in this class; its click only opens the password safety
     * dialog.
     */
    @OnClick({R.id.iv_password_safe, R.id.iv_security_question_eye})
    public void onClick(View view) {
        if (view.getId() == R.id.iv_password_safe) {
            showPasswordSafeDialog();
        } else if (view.getId() == R.id.iv_security_question_eye) {
            // A null tag means the eye has not been tapped yet and counts as "hide", so the first
            // tap reveals the answer.
            if (ivSecurityQuestionEye.getTag() == null || "hide".equals(ivSecurityQuestionEye.getTag())) {
                ivSecurityQuestionEye.setTag("open");
                ivSecurityQuestionEye.setImageResource(R.drawable.btn_home_see);
                etSecurityQuestion.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                ivSecurityQuestionEye.setTag("hide");
                ivSecurityQuestionEye.setImageResource(R.drawable.btn_home_nosee);
                etSecurityQuestion.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            // After the transformation method changes, the cursor is placed at the end of the
            // text.
            etSecurityQuestion.setSelection(etSecurityQuestion.getText().length());
        }
    }

    /**
     * Dropping the dialog reference means a later view builds a fresh dialog against its own
     * views.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (categorySelectDialog != null) {
            categorySelectDialog.dismiss();
            categorySelectDialog = null;
        }
        // After this the bound fields are null, which is why the focus listeners, the delayed
        // runnable and checkInputVerify test for null.
        unbinder.unbind();
    }

}
