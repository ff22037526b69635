/*
 * Collects a CPF, a birthday and a password for one bank connection, validating as the user types
 * and reporting whole-form validity to the inherited input listener. initView inflates and binds
 * the layout, attaches the text and focus listeners, and builds the date parser that checkBirthday
 * relies on. Every text change reformats its field, refreshes that field's error view, may move
 * focus to the next field, and recomputes all three checks together. checkInputVerify repeats the
 * full check on demand, and makeRequest encrypts the three values into the inherited request
 * object, so both need the views still bound.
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

public class BankClearFragment extends BankBaseFragment {

    @BindView(R.id.et_cpf)
    EditText etCpf;
    @BindView(R.id.et_birthday)
    EditText etBirthday;
    @BindView(R.id.et_password)
    EditText etPassword;

    @BindView(R.id.tv_cpf_error)
    TextView tvCpfError;
    @BindView(R.id.tv_birthday_error)
    TextView tvBirthdayError;
    @BindView(R.id.tv_password_error)
    TextView tvPasswordError;


    /**
     * Strict day/month/four-digit-year parser using a Brazilian Portuguese locale and the device
     * time zone; it is built in initView and used only by checkBirthday.
     */
    private SimpleDateFormat simpleDateFormat;

    /**
     * Handle returned by ButterKnife.bind, released in onDestroyView so the bound views are not
     * held after the view is gone.
     */
    private Unbinder unbinder;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bank_clear, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The birthday watchers call checkBirthday, so the date parser built below must exist
        // before the user can edit that field.
        setTextChangeListener();
        setFocusChangeListener();

        simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy", new Locale("pt", "BR"));
        simpleDateFormat.setTimeZone(TimeZone.getDefault());
        return view;
    }

    /**
     * Each focus handler passes the focus flag and the field's current validity to the shared
     * helper, together with a sample-format hint and a label. The null checks cover callbacks that
     * arrive after unbind has cleared the fields.
     */
    private void setFocusChangeListener() {
        etCpf.setOnFocusChangeListener((view, b) -> {
            if (etCpf != null) {
                TextInputVerifyUtil.checkEditTextFocusChangeHint(b, TextInputVerifyUtil.checkCpf(etCpf.getText().toString()),
                        etCpf, tvCpfError, "123.456.789-10",
                        getString(R.string.cpf));

            }
        });

        etBirthday.setOnFocusChangeListener((view, b) -> {

            if (etBirthday != null) {
                TextInputVerifyUtil.checkEditTextFocusChangeHint(b, checkBirthday(etBirthday.getText().toString()),
                        etBirthday , tvBirthdayError, "dd/mm/aaaa",
                        getString(R.string.BirthdayDate));

            }
        });

        etPassword.setOnFocusChangeListener((view, b) -> {

            if (etPassword != null) {
                TextInputVerifyUtil.checkEditTextFocusChangeHint(b, checkBankPassword(etPassword.getText().toString()),
                        etPassword, tvPasswordError, "******",
                        getString(R.string.Password_login));

            }
        });
    }

    private void setTextChangeListener() {
        etCpf.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // The CPF is reformatted only when characters are added or replaced (count >=
                // before). A pure deletion is left alone, so the user can erase separators.
                if (count >= before) {
                    FormatInputTextUtil.formatCpf(charSequence.toString(), etCpf, start, count);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                FormatInputTextUtil.modifyFontFamilyAfterChange(etCpf);
                String cpfString = editable.toString();
                if (TextInputVerifyUtil.checkCpf(cpfString)) {
                    TextInputVerifyUtil.checkErrorTextViewVisible(true, tvCpfError);
                    // Fourteen characters is the full masked form: 11 digits plus two dots and a
                    // dash, as in 123.456.789-10. At that length focus moves on to the birthday.
                    if (cpfString.length() == 14) {
                        etBirthday.requestFocus();
                    }
                    // Validity is recomputed from all three fields, so the listener sees true only
                    // when every check passes at the same time.
                    String birthday = Objects.requireNonNull(etBirthday.getText()).toString();
                    String bankPassword = Objects.requireNonNull(etPassword.getText()).toString();
                    if (checkBirthday(birthday) && checkBankPassword(bankPassword)) {
                        mInputListener.onInputChange(true);
                    } else {
                        mInputListener.onInputChange(false);
                    }

                } else {
                    // An invalid CPF is flagged only once it reaches full length, so a partial
                    // entry still being typed shows no error.
                    if (!TextUtils.isEmpty(cpfString) && cpfString.length() == 14) {
                        TextInputVerifyUtil.checkErrorTextViewVisible(false, tvCpfError);
                    }
                    mInputListener.onInputChange(false);
                }
            }
        });

        etBirthday.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (count >= before) {
                    // Date separators are inserted only as characters are added; deletions are
                    // skipped, as for the CPF.
                    FormatInputTextUtil.insertLineTwoOrFour(charSequence.toString(), etBirthday, start, count, 10);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                FormatInputTextUtil.modifyFontFamilyAfterChange(etBirthday);
                String birthdayString = editable.toString();

                if (checkBirthday(birthdayString)) {

                    // Ten characters is a complete dd/MM/yyyy entry, so focus moves on to the
                    // password.
                    if (birthdayString.length() == 10) {
                        etPassword.requestFocus();
                    }

                    TextInputVerifyUtil.checkErrorTextViewVisible(true, tvBirthdayError);
                    String cpf = Objects.requireNonNull(etCpf.getText()).toString();
                    String bankPassword = Objects.requireNonNull(etPassword.getText()).toString();
                    if (TextInputVerifyUtil.checkCpf(cpf) && checkBankPassword(bankPassword)) {
                        mInputListener.onInputChange(true);
                    } else {
                        mInputListener.onInputChange(false);
                    }
                } else {

                    // An invalid birthday only clears form validity here; its error view is
                    // refreshed by the focus handler and by checkInputVerify instead.
                    mInputListener.onInputChange(false);
                }
            }
        });

        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                FormatInputTextUtil.modifyFontFamilyAfterChange(etPassword);
                String bankPasswordString = editable.toString();
                if (checkBankPassword(bankPasswordString)) {
                    TextInputVerifyUtil.checkErrorTextViewVisible(true, tvPasswordError);
                    String cpf = Objects.requireNonNull(etCpf.getText()).toString();
                    String birthday = Objects.requireNonNull(etBirthday.getText()).toString();
                    if (TextInputVerifyUtil.checkCpf(cpf) && checkBirthday(birthday)) {
                        mInputListener.onInputChange(true);
                    } else {
                        mInputListener.onInputChange(false);
                    }
                } else {
                    if (!TextUtils.isEmpty(bankPasswordString)) {
                        TextInputVerifyUtil.checkErrorTextViewVisible(false, tvPasswordError);
                    }
                    mInputListener.onInputChange(false);
                }
            }
        });

    }

    /**
     * Accepts only a 10-character date that survives a parse-and-format round trip and is not in
     * the future. The round trip rejects input the lenient parser would otherwise accept: day 31
     * of a 30-day month rolls into the next month and formats back differently, and wrongly padded
     * fields fail the same way. The parsed value is local midnight of that day, so today itself
     * passes against the current time. Any ParseException yields false.
     */
    private boolean checkBirthday(String birthday){
        if (birthday.length() != 10) {
            return false;
        }
        try {
            Date birthdayDate = simpleDateFormat.parse(birthday);
            if (!TextUtils.equals(simpleDateFormat.format(birthdayDate), birthday)) {
                return false;
            }

            Calendar instance = Calendar.getInstance(TimeZone.getDefault());
            long todayTimeInMillis = instance.getTimeInMillis();
            long birthdayTimeInMillis = birthdayDate.getTime();
            return birthdayTimeInMillis <= todayTimeInMillis;
        } catch (ParseException e) {
            return false;
        }
    }

    /**
     * Any non-empty password passes; this form has no length rule for it.
     */
    private boolean checkBankPassword(String bankBranch) {
        return !TextUtils.isEmpty(bankBranch);
    }

    /**
     * Refreshes the error view of whichever field has focus, then recomputes all three checks,
     * notifies the listener and returns the same result. When the views are already unbound it
     * returns false without notifying.
     */
    @Override
    public boolean checkInputVerify() {
        if (etCpf == null || etBirthday == null || etPassword == null) {
            return false;
        }

        if (etCpf.hasFocus()) {
            TextInputVerifyUtil.checkErrorTextViewVisible(TextInputVerifyUtil.checkCpf(etCpf.getText().toString()), tvCpfError);
        } else if (etBirthday.hasFocus()) {
            TextInputVerifyUtil.checkErrorTextViewVisible(checkBirthday(etBirthday.getText().toString()), tvBirthdayError);
        } else if (etPassword.hasFocus()) {
            TextInputVerifyUtil.checkErrorTextViewVisible(checkBankPassword(etPassword.getText().toString()), tvPasswordError);
        }
        if (TextInputVerifyUtil.checkCpf(etCpf.getText().toString()) && checkBirthday(etBirthday.getText().toString()) && checkBankPassword(etPassword.getText().toString())) {
            mInputListener.onInputChange(true);
            return true;
        } else {
            mInputListener.onInputChange(false);
            return false;
        }
    }

    @Override
    public SaveUserConnectionRequest makeRequest() {
        // Dots and dashes are stripped, so 123.456.789-10 is encrypted as 12345678910. The
        // birthday is sent in its masked dd/MM/yyyy form.
        saveUserConnectionRequest.cpf = rsaCipherStrategy.encrypt(etCpf.getText().toString().replaceAll("\\.", "").replaceAll("-", ""));
        saveUserConnectionRequest.birthday = rsaCipherStrategy.encrypt(etBirthday.getText().toString());
        saveUserConnectionRequest.password = rsaCipherStrategy.encrypt(etPassword.getText().toString());
        // The inherited request object is filled in place and returned, so repeated calls
        // overwrite the same fields.
        return saveUserConnectionRequest;
    }

    @OnClick(R.id.iv_password_safe)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_password_safe:
                showPasswordSafeDialog();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding after super clears the ButterKnife fields, which is why the listeners and
        // checkInputVerify check for null.
        unbinder.unbind();
    }

}
