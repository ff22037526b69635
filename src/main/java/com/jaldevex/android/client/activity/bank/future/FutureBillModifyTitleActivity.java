/*
 * Lets the user rename a future bill's title and returns the updated bean to the caller. The
 * caller starts it through openActivityForResult with the bean in the "bundle" extra, and the
 * result arrives under request code EDIT_FUTURE_BILL_TITLE. A text watcher keeps the save button
 * enabled only while the name is non-empty. Saving sends an update through
 * UpdateCheckingFutureInfoPresenter, and on success the changed bean goes back as RESULT_OK.
 */
package com.jaldevex.android.client.activity.bank.future;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.zenvifen.comm.util.CommonConstant;
import cn.com.zenvifen.common.DTLog;
import cn.com.zenvifen.httpclient.network.model.ListCheckingFuturesResponse;
import cn.com.zenvifen.httpclient.network.model.UpdateCheckingFutureInfoRequest;
import cn.com.zenvifen.httpclient.network.model.UpdateCheckingFutureInfoResponse;
import cn.com.zenvifen.repository.Injection;
import cn.com.zenvifen.repository.datasource.local.UserLocalData;
import cn.com.zenvifen.ui.activity.MutualBaseActivity;
import cn.com.zenvifen.ui.view.TitleBar;

import com.jaldevex.android.client.R;
import com.jaldevex.android.client.activity.guide.GuideActivity;
import com.jaldevex.android.client.listener.UpdateCheckingFutureInfoListener;
import com.jaldevex.android.client.presenter.UpdateCheckingFutureInfoPresenter;

public class FutureBillModifyTitleActivity extends MutualBaseActivity implements UpdateCheckingFutureInfoListener {

    private Unbinder bind;

    @BindView(R.id.title_bar) TitleBar titleBar;
    @BindView(R.id.et_name) EditText etName;
    @BindView(R.id.btn_next) Button btnNext;
    @BindView(R.id.tv_name_error) TextView tvNameError;
    @BindView(R.id.tv_name_length) TextView tvNameLength;

    private ListCheckingFuturesResponse.DataBean mFutureBean;

    private UpdateCheckingFutureInfoPresenter updateCheckingFutureInfoPresenter;

    /**
     * The request code must match the one the caller's onActivityResult checks, or the new title
     * is ignored.
     */
    public static void openActivityForResult(Activity activity, Bundle bundle){
        Intent intent = new Intent(activity, FutureBillModifyTitleActivity.class);
        intent.putExtra("bundle",bundle);
        activity.startActivityForResult(intent,CommonConstant.RequestCode.EDIT_FUTURE_BILL_TITLE);
    }

    @Override
    protected void initVariables() {
        super.initVariables();

        if (getIntent() != null && getIntent().getBundleExtra("bundle") != null){
            Bundle bundle = getIntent().getBundleExtra("bundle");
            mFutureBean = (ListCheckingFuturesResponse.DataBean) bundle.getSerializable("FUTURE_BILL_BEAN");
        }

        updateCheckingFutureInfoPresenter = new UpdateCheckingFutureInfoPresenter(this,Injection.provideUserRepository(this),this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_future_bill_modify_title);
        bind = ButterKnife.bind(this);

        titleBar.setBackClickListener(this::finish);

        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Hides the length label while there is text and enables save only for a non-empty
            // name; the error label is only ever hidden here.
            @Override
            public void afterTextChanged(Editable s) {

                if (!TextUtils.isEmpty(s.toString())) {
                    tvNameLength.setVisibility(View.GONE);
                } else {
                    tvNameLength.setVisibility(View.VISIBLE);
                }
                if (checkNameInputOk()) {
                    tvNameError.setVisibility(View.INVISIBLE);
                    btnNext.setEnabled(true);
                } else {
                    btnNext.setEnabled(false);
                }
            }
        });

        // Setting the text fires afterTextChanged, which sets the initial button and label state;
        // a missing bean or empty title leaves them at layout defaults.
        if (mFutureBean != null && !TextUtils.isEmpty(mFutureBean.getTransTitle())){
            etName.setText(mFutureBean.getTransTitle());
        }
    }

    @OnClick({R.id.btn_next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                // Without a bean the tap does nothing, since there is no id to send.
                if (mFutureBean != null && checkNameInputOk()){

                    // Unchanged title needs no update request
                    if (TextUtils.equals(mFutureBean.getTransTitle(),etName.getText().toString())){
                        DTLog.showMessageShort(this, getString(R.string.SaveSuccessfully));
                        finish();
                    }else {

                        showLoadingProgress();

                        UpdateCheckingFutureInfoRequest request = new UpdateCheckingFutureInfoRequest();
                        // Only the id and the new title are sent, so other fields of the bill are
                        // not part of this request.
                        request.id = String.valueOf(mFutureBean.getId());
                        request.transTitle = etName.getText().toString();

                        updateCheckingFutureInfoPresenter.updateCheckingFutureInfo(request);
                    }
                }
                break;
        }
    }

    @Override
    public void updateCheckingFutureInfoSuccess(UpdateCheckingFutureInfoResponse response) {
        hideLoadingProgress();

        // The bean is updated only after the server accepts the change, then sent back so the
        // caller can show the new title without reloading.
        mFutureBean.setTransTitle(etName.getText().toString());

        DTLog.showMessageShort(this, getString(R.string.SaveSuccessfully));

        Intent intent = new Intent();
        intent.putExtra("FUTURE_BILL_BEAN",mFutureBean);
        setResult(RESULT_OK,intent);

        finish();
    }

    @Override
    public void basicFailure(String s) {
        hideLoadingProgress();
        DTLog.showMessageShort(this, s);
    }

    /**
     * On a rejected token the user is sent to GuideActivity and the stored user data is cleared.
     */
    @Override
    public void tokenUnUsed(String msg) {
        hideLoadingProgress();
        DTLog.showMessageShort(this, msg);
        GuideActivity.openActivityOut(this,new Bundle());
        UserLocalData.getInstance(this).clearUserInfo();
    }

    /**
     * Only checks that the text has at least one character, so a name of spaces passes.
     */
    private boolean checkNameInputOk() {
        return !TextUtils.isEmpty(etName.getText().toString());
    }

    /**
     * No presenter unsubscribe happens here; only the ButterKnife bindings are released.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        bind.unbind();
    }
}
