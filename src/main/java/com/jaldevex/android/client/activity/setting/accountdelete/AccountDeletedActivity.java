/*
 * Shows an account that is waiting to be deleted how many days are left, and lets the user
 * reactivate it or leave. initVariables reads the authorization string and the deletion time from
 * the "bundle" extra and creates the presenter. initView renders the remaining-day text. The
 * revert button hands the authorization to RecoveryUserPresenter, whose answer comes back through
 * the RecoveryUserListener callbacks below. On success that authorization is stored as the access
 * token and MainActivity opens; on a token failure the stored user info is wiped and the guide
 * screen opens. The presenter's subscription is released in onDestroy.
 */
package com.jaldevex.android.client.activity.setting.accountdelete;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.zenvifen.comm.util.TimeUtil;
import cn.com.zenvifen.common.DTLog;
import cn.com.zenvifen.httpclient.network.model.RecoveryUserResponse;
import cn.com.zenvifen.repository.Injection;
import cn.com.zenvifen.repository.datasource.local.UserLocalData;
import cn.com.zenvifen.ui.activity.MutualBaseActivity;
import cn.com.zenvifen.ui.view.TitleBar;

import com.jaldevex.android.client.MainActivity;
import com.jaldevex.android.client.R;
import com.jaldevex.android.client.activity.guide.GuideActivity;
import com.jaldevex.android.client.listener.RecoveryUserListener;
import com.jaldevex.android.client.presenter.RecoveryUserPresenter;
import com.jaldevex.android.client.service.BuriedPointManager;
import com.youngfeng.snake.annotations.EnableDragToClose;

@EnableDragToClose
public class AccountDeletedActivity extends MutualBaseActivity implements RecoveryUserListener {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.tv_rest)
    TextView tvRest;

    private Unbinder unbinder;

    private RecoveryUserPresenter recoveryUserPresenter;

    /**
     * Authorization passed in by the caller; it is written to local storage only after recovery
     * succeeds.
     */
    private String userAuthorization;
    /**
     * Deletion time read with getLong, so it stays 0 when the extra is missing.
     */
    private long deleteTime;

    public static void openActivity(Context context, Bundle bundle) {
        Intent intent = new Intent(context, AccountDeletedActivity.class);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        // The presenter reports back to this activity through the listener callbacks and is
        // created before the extras are read.
        recoveryUserPresenter = new RecoveryUserPresenter(this, Injection.provideUserRepository(this), this);
        if (getIntent() != null && getIntent().getBundleExtra("bundle") != null) {
            userAuthorization = getIntent().getBundleExtra("bundle").getString("USER_AUTHORIZATION");
            deleteTime = getIntent().getBundleExtra("bundle").getLong("ACCOUNT_DELETE_TIME");
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        setContentView(R.layout.activity_account_deleted);
        unbinder = ButterKnife.bind(this);
        BuriedPointManager.getInstance(this).buriedPoint("p_reactivate");
        // Ten minus the day difference TimeUtil reports for deleteTime; a difference of 3 displays
        // 7. Nothing bounds the result, so a difference above 10 gives a negative number in the
        // text.
        int recoveryDays = 10 - TimeUtil.differentDaysByMillisecondTwo(deleteTime);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(getString(R.string.delete_user_deleted_content_left))
                .append(" ")
                .append(recoveryDays)
                .append(" ")
                .append(getString(R.string.delete_user_deleted_content_right));
        tvRest.setText(stringBuilder);
    }

    @OnClick({R.id.tv_revert, R.id.tv_keep_delete})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_revert:
                recoveryUserPresenter.recoveryUser(userAuthorization);
                // The loading indicator appears as the request starts, and every listener callback
                // hides it again.
                showLoadingProgress();
                BuriedPointManager.getInstance(this).buriedPoint("reactivate_reactivate");
                break;
            case R.id.tv_keep_delete:
                BuriedPointManager.getInstance(this).buriedPoint("reactivate_logout");
                finish();
            default:
        }
    }

    @Override
    public void recoveryUserSuccess(RecoveryUserResponse recoveryUserResponse) {
        hideLoadingProgress();
        // The authorization received at launch becomes the access token only here, once the server
        // has accepted the recovery.
        UserLocalData.getInstance(this).setAccessToken(userAuthorization);
        MainActivity.openActivity(this, new Bundle());
    }

    @Override
    public void basicFailure(String errorMessage) {
        hideLoadingProgress();
        if (!TextUtils.isEmpty(errorMessage)) {
            DTLog.showMessageShort(this, errorMessage);
        }
    }

    @Override
    public void tokenUnUsed(String errorMessage) {
        hideLoadingProgress();
        if (!TextUtils.isEmpty(errorMessage)) {
            DTLog.showMessageShort(this, errorMessage);
        }
        // The stored user info is cleared before the guide screen opens, so nothing from this
        // session is kept.
        UserLocalData.getInstance(this).clearUserInfo();
        GuideActivity.openActivityOut(this, new Bundle());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        recoveryUserPresenter.unSubscribe();
    }
}
