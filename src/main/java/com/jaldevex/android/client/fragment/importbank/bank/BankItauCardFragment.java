/*
 * Collects a CPF, a 19-character spaced card number and a 4-character password, reformatting the
 * first two as the user types and encrypting all three into the shared request. initView binds the
 * views with ButterKnife, then attaches text watchers and focus listeners. Each watcher validates
 * its own field, moves focus or hides the keyboard once that field is full and valid, and reports
 * through mInputListener whether all three fields are valid. checkInputVerify repeats that
 * combined check on demand, and makeRequest strips formatting characters before encrypting.
 * onDestroyView unbinds the views, which is why the listeners test their views for null.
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

public class BankItauCardFragment extends BankBaseFragment {

    @BindView(R.id.et_cpf)
    EditText etCpf;
    @BindView(R.id.tv_cpf_error)
    TextView tvCpfError;
    @BindView(R.id.et_card_number)
    EditText etCardNumber;
    @BindView(R.id.tv_card_number_error)
    TextView tvCardNumberError;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.tv_password_error)
    TextView tvPasswordError;

    /**
     * Handle returned by ButterKnife.bind; onDestroyView releases it.
     */
    private Unbinder unbinder;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bank_itau_card, container, false);
        // Binding must come before the two listener setups below, because both dereference the
        // bound views.
        unbinder = ButterKnife.bind(this, view);
        setTextChangeListener();
        setFocusChangeListener();
        return view;
    }

    private void setFocusChangeListener() {
        // On each focus change, passes the field's current validity, its error view, a sample
        // value and a label to the shared helper that updates the hint and error state.
        etCpf.setOnFocusChangeListener((v, hasFocus) -> {
            // Returns early if the callback arrives after onDestroyView has unbound and nulled the
            // field.
            if (null == etCpf) return;
            TextInputVerifyUtil.checkEditTextFocusChangeHint(
                    hasFocus,
                    TextInputVerifyUtil.checkCpf(etCpf.getText().toString()),
                    etCpf,
                    tvCpfError,
                    "123.456.789-10",
                    getString(R.string.cpf)
            );
        });
        etCardNumber.setOnFocusChangeListener((v, hasFocus) -> {
            if (null == etCardNumber) return;
            TextInputVerifyUtil.checkEditTextFocusChangeHint(
                    hasFocus,
                    checkCardNum(etCardNumber.getText().toString()),
                    etCardNumber,
                    tvCardNumberError,
                    "1234 5678 1234 5678",
                    getString(R.string.CardNumber)
            );
        });
        etPassword.setOnFocusChangeListener((v, hasFocus) -> {
            if (null == etPassword) return;
            TextInputVerifyUtil.checkEditTextFocusChangeHint(
                    hasFocus,
                    checkBankPassword(etPassword.getText().toString()),
                    etPassword,
                    tvPasswordError,
                    "****",
                    getString(R.string.internet_banking_password)
            );
        });
    }

    private void setTextChangeListener() {
        etCpf.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only reformat when characters were added, not removed
                if (count >= before) {
                    FormatInputTextUtil.formatCpf(s.toString(), etCpf, start, count);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                FormatInputTextUtil.modifyFontFamilyAfterChange(etCpf);
                String cpfStr = s.toString();
                // A valid CPF clears the error, and focus moves to the card field only when the
                // formatted text is complete at 14 characters, as in "123.456.789-10".
                if (TextInputVerifyUtil.checkCpf(cpfStr)) {
                    TextInputVerifyUtil.checkErrorTextViewVisible(true, tvCpfError);
                    if (cpfStr.length() == 14) {
                        etCardNumber.requestFocus();
                    }
                    String str = etCardNumber.getText().toString();
                    String password = etPassword.getText().toString();
                    // The form counts as complete only when the other two fields are also valid,
                    // so each watcher re-reads its sibling fields instead of keeping any shared
                    // state.
                    if (checkCardNum(str) && checkBankPassword(password)) {
                        mInputListener.onInputChange(true);
                    } else {
                        mInputListener.onInputChange(false);
                    }
                } else {
                    // An invalid value is flagged only once it reaches full length, so a partly
                    // typed CPF shows no error; the listener is told the form is incomplete either
                    // way.
                    if (!TextUtils.isEmpty(cpfStr) && cpfStr.length() == 14) {
                        TextInputVerifyUtil.checkErrorTextViewVisible(false, tvCpfError);
                    }
                    mInputListener.onInputChange(false);
                }
            }
        });

        etCardNumber.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only reformat when characters were added, not removed
                if (count >= before) {
                    FormatInputTextUtil.insertSpaceEveryFourNum(s.toString(),
                            etCardNumber, start, count, 19);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                FormatInputTextUtil.modifyFontFamilyAfterChange(etCardNumber);
                // The logo check sees digits only, so "1234 5678" becomes "12345678".
                String textWithoutSpace = s.toString().replaceAll("\\s+", "");
                FormatInputTextUtil.checkCreditCardLogo(etCardNumber, textWithoutSpace);
                String str = s.toString();
                // checkCardNum needs the spaced text at exactly 19 characters before the digit
                // check runs, so focus moves to the password field only once the number is
                // complete.
                if (checkCardNum(str)) {
                    TextInputVerifyUtil.checkErrorTextViewVisible(true, tvCardNumberError);
                    if (str.length() == 19) {
                        etPassword.requestFocus();
                    }
                    String cpfStr = etCpf.getText().toString();
                    String password = etPassword.getText().toString();
                    if (TextInputVerifyUtil.checkCpf(cpfStr) && checkBankPassword(password)) {
                        mInputListener.onInputChange(true);
                    } else {
                        mInputListener.onInputChange(false);
                    }
                } else {
                    // As with the CPF, an error is shown only for a full-length invalid number,
                    // never while the user is still typing.
                    if (!TextUtils.isEmpty(str)
                            && str.length() == 19) {
                        TextInputVerifyUtil.checkErrorTextViewVisible(false, tvCardNumberError);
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
                String str = s.toString();
                if (checkBankPassword(str)) {
                    TextInputVerifyUtil.checkErrorTextViewVisible(true, tvPasswordError);
                    // The password is the last field, so a complete 4-character value dismisses
                    // the keyboard instead of moving focus.
                    if (str.length() == 4) {
                        hideSoftInput();
                    }
                    String cpfStr = etCpf.getText().toString();
                    String cardNum = etCardNumber.getText().toString();
                    if (TextInputVerifyUtil.checkCpf(cpfStr) && checkCardNum(cardNum)) {
                        mInputListener.onInputChange(true);
                    } else {
                        mInputListener.onInputChange(false);
                    }
                } else {
                    if (!TextUtils.isEmpty(str) && str.length() == 4) {
                        TextInputVerifyUtil.checkErrorTextViewVisible(false, tvPasswordError);
                    }
                    mInputListener.onInputChange(false);
                }
            }
        });
    }

    /**
     * Length is tested on the formatted text, where 19 characters are four groups of four digits
     * plus three spaces; any other length fails before checkBankCard gets the stripped digits.
     */
    private boolean checkCardNum(String str) {
        return !TextUtils.isEmpty(str) && str.length() == 19 && TextInputVerifyUtil.checkBankCard(str.replaceAll("\\s+", ""));
    }

    /**
     * Only the length is checked: any 4 characters pass, and empty or 5-character input fails.
     */
    private boolean checkBankPassword(String str) {
        return !TextUtils.isEmpty(str) && str.length() == 4;
    }

    @Override
    public boolean checkInputVerify() {
        if (null == etCpf || null == etCardNumber || null == etPassword) {
            return false;
        }
        if (etCpf.hasFocus()) {
            TextInputVerifyUtil.checkErrorTextViewVisible(
                    TextInputVerifyUtil.checkCpf(etCpf.getText().toString()),
                    tvCpfError
            );
        } else if (etCardNumber.hasFocus()) {
            TextInputVerifyUtil.checkErrorTextViewVisible(
                    checkCardNum(etCardNumber.getText().toString()),
                    tvCardNumberError
            );
        } else if (etPassword.hasFocus()) {
            TextInputVerifyUtil.checkErrorTextViewVisible(
                    checkBankPassword(etPassword.getText().toString()),
                    tvPasswordError
            );
        }
        if (TextInputVerifyUtil.checkCpf(etCpf.getText().toString())
                && checkCardNum(etCardNumber.getText().toString())
                && checkBankPassword(etPassword.getText().toString())) {
            mInputListener.onInputChange(true);
            return true;
        } else {
            mInputListener.onInputChange(false);
            return false;
        }
    }

    @Override
    public SaveUserConnectionRequest makeRequest() {
        // Dots and the dash are removed so only the CPF digits are encrypted, for example
        // "123.456.789-10" becomes "12345678910". Each value is encrypted separately into the
        // request object held by the base fragment.
        saveUserConnectionRequest.cpf = rsaCipherStrategy.encrypt(etCpf.getText().toString().replaceAll("\\.", "").replaceAll("-", ""));
        // Spaces added while typing are stripped, so the card number is sent as 16 digits.
        saveUserConnectionRequest.account = rsaCipherStrategy.encrypt(etCardNumber.getText().toString().replaceAll("\\s+", ""));
        saveUserConnectionRequest.password = rsaCipherStrategy.encrypt(etPassword.getText().toString());
        return saveUserConnectionRequest;
    }

    @OnClick(R.id.iv_password_safe)
    public void onClick(View v) {
        if (v.getId() == R.id.iv_password_safe) {
            // The icon bound to this handler opens the dialog provided by the base fragment.
            showPasswordSafeDialog();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind runs after super.onDestroyView; the null checks in the focus listeners depend on
        // the fields being cleared here.
        unbinder.unbind();
    }
}
