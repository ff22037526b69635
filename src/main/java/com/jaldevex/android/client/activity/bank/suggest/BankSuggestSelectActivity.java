/*
 * Shows suggested banks as toggleable chips in a FlexboxLayout and submits the chosen names
 * through SaveUserBankSuggestionPresenter, or opens BankSuggestInputActivity for a name that is
 * not listed. The comma-separated list appears at once from UserLocalData when it is cached, and a
 * config request through GetAppCategoryCfgPresenter refreshes it. Chips are rebuilt only when the
 * server value differs from the cache. selectList holds the chosen names, is cleared on every
 * rebuild, and decides whether submit is enabled.
 */
package com.jaldevex.android.client.activity.bank.suggest;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.zenvifen.common.DTLog;
import cn.com.zenvifen.httpclient.network.model.GetAppCategoryCfgResponse;
import cn.com.zenvifen.httpclient.network.model.SaveUserBankSuggestionRequest;
import cn.com.zenvifen.httpclient.network.model.SaveUserBankSuggestionResponse;
import cn.com.zenvifen.repository.Injection;
import cn.com.zenvifen.repository.datasource.local.UserLocalData;
import cn.com.zenvifen.ui.activity.MutualBaseActivity;
import cn.com.zenvifen.ui.view.TitleBar;

import com.google.android.flexbox.FlexboxLayout;
import com.jaldevex.android.client.R;
import com.jaldevex.android.client.activity.guide.GuideActivity;
import com.jaldevex.android.client.listener.GetAppCategoryCfgListener;
import com.jaldevex.android.client.listener.SaveUserBankSuggestionListener;
import com.jaldevex.android.client.presenter.GetAppCategoryCfgPresenter;
import com.jaldevex.android.client.presenter.SaveUserBankSuggestionPresenter;
import com.jaldevex.android.client.service.BuriedPointManager;
import com.youngfeng.snake.annotations.EnableDragToClose;

import java.util.ArrayList;
import java.util.List;

@EnableDragToClose
public class BankSuggestSelectActivity extends MutualBaseActivity implements GetAppCategoryCfgListener, SaveUserBankSuggestionListener {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.fbl_bank)
    FlexboxLayout fblBank;
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    private Unbinder bind;
    /**
     * Holds the selected names, each at most once; this same list object becomes the request's
     * bank list on submit.
     */
    private List<String> selectList;
    private GetAppCategoryCfgPresenter getAppCategoryCfgPresenter;
    private SaveUserBankSuggestionPresenter saveUserBankSuggestionPresenter;

    public static void openActivity(Context from, Bundle bundle) {
        Intent intent = new Intent(from, BankSuggestSelectActivity.class);
        intent.putExtra("bundle", bundle);
        from.startActivity(intent);
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        selectList = new ArrayList<>();
        getAppCategoryCfgPresenter = new GetAppCategoryCfgPresenter(this, Injection.provideUserRepository(this), this);
        saveUserBankSuggestionPresenter = new SaveUserBankSuggestionPresenter(this, Injection.provideUserRepository(this), this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_suggest_select);
        bind = ButterKnife.bind(this);
        BuriedPointManager.getInstance(this).buriedPoint("p_banksuggest");
        titleBar.setBackClickListener(() -> {
            BuriedPointManager.getInstance(BankSuggestSelectActivity.this).buriedPoint("back_button");
            finish();
        });
        // With no cached list, a loading indicator covers the wait for the config; otherwise the
        // cached chips show immediately while the request below checks for changes.
        if (TextUtils.isEmpty(UserLocalData.getInstance(this).getLocalBankSuggest()))
            showLoadingProgress();
        else
            refreshFlexboxLayout(UserLocalData.getInstance(this).getLocalBankSuggest());
        // The request is made on every create, and its result arrives in getAppCategoryCfgSuccess
        // or a failure callback.
        getAppCategoryCfgPresenter.getAppCategoryCfg("28");
    }

    @OnClick({R.id.btn_submit, R.id.tv_input})
    public void onClick(View v) {
        if (v.getId() == R.id.btn_submit) {
            BuriedPointManager.getInstance(this).buriedPoint("suggest_submit");
            showLoadingProgress();
            SaveUserBankSuggestionRequest request = new SaveUserBankSuggestionRequest();
            // Sends every selected name with suggestionType "0"; submit can only be clicked while
            // at least one chip is selected.
            request.suggestionType = "0";
            request.suggetionBanks = selectList;
            saveUserBankSuggestionPresenter.saveUserBankSuggestion(request);
        } else if (v.getId() == R.id.tv_input) {
            BuriedPointManager.getInstance(this).buriedPoint("suggest_others");
            // This screen does not finish, so backing out of the input screen returns here with
            // the current selection kept.
            BankSuggestInputActivity.openActivity(BankSuggestSelectActivity.this, new Bundle());
        }
    }

    @Override
    public void saveUserBankSuggestionSuccess(SaveUserBankSuggestionResponse response1) {
        hideLoadingProgress();
        BankSuggestEndActivity.openActivity(BankSuggestSelectActivity.this, new Bundle());
        finish();
    }

    @Override
    public void getAppCategoryCfgSuccess(String categoryId, GetAppCategoryCfgResponse response) {
        hideLoadingProgress();
        // Only the first config entry's value is used, and a missing or empty value leaves the
        // current chips as they are. A value equal to the cache causes no redraw, so selections
        // are kept; a different value is cached and the chips are rebuilt.
        if (response.getData() != null && response.getData().size() > 0 && !TextUtils.isEmpty(response.getData().get(0).getCfgValue0())) {
            String bankSuggest = response.getData().get(0).getCfgValue0();
            if (!TextUtils.equals(bankSuggest, UserLocalData.getInstance(this).getLocalBankSuggest())) {
                UserLocalData.getInstance(this).setLocalBankSuggest(bankSuggest);
                refreshFlexboxLayout(bankSuggest);
            }
        }
    }

    /**
     * Rebuilding clears the selection and disables submit before the new chips exist. The value is
     * split on commas and each piece is trimmed, so "Bank A, Bank B" gives two chips, "Bank A" and
     * "Bank B".
     */
    private void refreshFlexboxLayout(String bankSuggest) {
        selectList.clear();
        btnSubmit.setEnabled(false);
        fblBank.removeAllViews();
        String[] banks = bankSuggest.split(",");
        for (String bankName : banks) {
            // Inflated against the flexbox for layout params but not attached here; addView below
            // attaches it.
            TextView textView = (TextView) getLayoutInflater().inflate(R.layout.item_bank_suggest, fblBank, false);
            bankName = bankName.trim();
            textView.setText(bankName);
            String finalBankName = bankName;
            // Each tap flips the chip's selected state and mirrors it in selectList, and the
            // button's enabled state then follows whether any name remains selected.
            textView.setOnClickListener(v -> {
                textView.setSelected(!textView.isSelected());
                if (textView.isSelected()) {
                    BuriedPointManager.getInstance(this).buriedPoint("suggest_select");
                    if (!selectList.contains(finalBankName))
                        selectList.add(finalBankName);
                } else {
                    BuriedPointManager.getInstance(this).buriedPoint("suggest_deselect");
                    selectList.remove(finalBankName);
                }
                btnSubmit.setEnabled(selectList.size() > 0);
            });
            fblBank.addView(textView);
        }
    }

    @Override
    public void basicFailure(String basicResponse) {
        hideLoadingProgress();
        DTLog.showMessageShort(this, basicResponse);
    }

    @Override
    public void tokenUnUsed(String basicResponse) {
        hideLoadingProgress();
        DTLog.showMessageShort(this, basicResponse);
        // Treats the session as no longer usable: opens the guide screen and clears the stored
        // user info.
        GuideActivity.openActivityOut(this, new Bundle());
        UserLocalData.getInstance(this).clearUserInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels both presenters' pending work so that no callback reaches this activity after
        // its views are unbound.
        getAppCategoryCfgPresenter.unSubscribe();
        saveUserBankSuggestionPresenter.unSubscribe();
        bind.unbind();
    }
}
