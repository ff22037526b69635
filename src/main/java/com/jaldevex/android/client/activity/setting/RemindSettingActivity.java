/*
 * Shows and edits the user's notification reminder settings: six switches mirror flags fetched
 * from the server, and flipping one posts the whole set back. Each resume reloads the settings
 * through getReminderPresenter and shows a permission row when system notifications are off.
 * getReminderSuccess copies the server data into a cached request that every switch listener edits
 * and resends. A successful save repaints the switches from that cache, while a failure discards
 * it and fetches again; an expired token clears local user data and opens GuideActivity.
 */
package com.jaldevex.android.client.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.app.NotificationManagerCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.zenvifen.common.DTLog;
import cn.com.zenvifen.httpclient.network.model.CreateOrUpdateReminderRequest;
import cn.com.zenvifen.httpclient.network.model.CreateOrUpdateReminderResponse;
import cn.com.zenvifen.httpclient.network.model.GetReminderResponse;
import cn.com.zenvifen.httpclient.network.model.SetRedpointRequest;
import cn.com.zenvifen.httpclient.network.model.SetRedpointResponse;
import cn.com.zenvifen.repository.Injection;
import cn.com.zenvifen.repository.datasource.local.UserLocalData;
import cn.com.zenvifen.ui.activity.MutualBaseActivity;
import cn.com.zenvifen.ui.ui.SwitchView;
import cn.com.zenvifen.ui.view.TitleBar;

import com.jaldevex.android.client.R;
import com.jaldevex.android.client.activity.guide.GuideActivity;
import com.jaldevex.android.client.listener.CreateOrUpdateReminderListener;
import com.jaldevex.android.client.listener.GetReminderListener;
import com.jaldevex.android.client.listener.SetRedpointListener;
import com.jaldevex.android.client.presenter.CreateOrUpdateReminderPresenter;
import com.jaldevex.android.client.presenter.GetReminderPresenter;
import com.jaldevex.android.client.presenter.SetRedpointPresenter;
import com.jaldevex.android.client.service.BuriedPointManager;
import com.youngfeng.snake.annotations.EnableDragToClose;

/**
 * 接收通知设置
 */
@EnableDragToClose
public class RemindSettingActivity extends MutualBaseActivity implements CreateOrUpdateReminderListener, GetReminderListener, SetRedpointListener {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    /**
     * Shown only while system notifications are disabled for the app; tapping it leads to the
     * system settings.
     */
    @BindView(R.id.ll_need_permission)
    LinearLayout llNeedPermission;
    @BindView(R.id.sv_bill_overdue)
    SwitchView svBillOverdue;
    @BindView(R.id.sv_bill_closing)
    SwitchView svBillClosing;
    @BindView(R.id.sv_bill_update)
    SwitchView svBillUpdate;
    @BindView(R.id.sv_cpf_update)
    SwitchView svCpfUpdate;
    @BindView(R.id.sv_filter_period)
    SwitchView svFilterPeriod;
    @BindView(R.id.sv_boleto_email)
    SwitchView svBoletoEmail;
    private Unbinder unbinder;
    /**
     * Cached copy of all reminder settings. It is null until the first getReminderSuccess and
     * again after basicFailure; each toggle edits one field of it and posts the whole object.
     */
    private CreateOrUpdateReminderRequest createOrUpdateReminderRequest;
    private GetReminderPresenter getReminderPresenter;
    private CreateOrUpdateReminderPresenter createOrUpdateReminderPresenter;
    private SetRedpointPresenter setRedpointPresenter;

    /**
     * Starts this screen, placing the caller's bundle in the intent under the extra key "bundle".
     */
    public static void openActivity(Context context, Bundle bundle) {
        Intent intent = new Intent(context, RemindSettingActivity.class);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        // All three presenters share the same user repository and report back to this activity
        // through its listener interfaces. initView calls setRedpointPresenter, so this method
        // must have run before it.
        createOrUpdateReminderPresenter = new CreateOrUpdateReminderPresenter(this, Injection.provideUserRepository(this), this);
        getReminderPresenter = new GetReminderPresenter(this, Injection.provideUserRepository(this), this);
        setRedpointPresenter = new SetRedpointPresenter(this, Injection.provideUserRepository(this), this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The layout must be set before ButterKnife.bind, and binding must come before the title
        // bar and switch setup below, since the bound fields are null until then.
        setContentView(R.layout.activity_remind_setting);
        unbinder = ButterKnife.bind(this);
        // Records the back tap before closing the screen.
        titleBar.setBackClickListener(() -> {
            BuriedPointManager.getInstance(this).buriedPoint("back_button");
            finish();
        });
        initListener();
        // Sends a red-point update for page id "14" with display "0".
        SetRedpointRequest setRedpointRequest = new SetRedpointRequest();
        setRedpointRequest.pageId = "14";
        setRedpointRequest.display = "0";
        setRedpointPresenter.setRedpoint(setRedpointRequest);
        // Logs the page view once per creation, unlike the settings fetch, which repeats on every
        // resume.
        BuriedPointManager.getInstance(this).buriedPoint("p_remind");
    }

    /**
     * Gives each switch a listener that logs an analytics event with "1" for on or "0" for off,
     * sets the matching flag in the cached request to the same value, and posts the whole request.
     * For example, turning svBillClosing off sets billClosingReminder to 0 and sends it with the
     * other flags as they were.
     */
    private void initListener() {
        svBillOverdue.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {

            @Override
            public void toggleToOn(SwitchView view) {
                BuriedPointManager.getInstance(RemindSettingActivity.this).buriedPoint("noti_dueset", "1");
                // Before the first getReminderSuccess, or after a failure has cleared the cache,
                // the toggle is logged but nothing is sent and no flag is kept.
                if (createOrUpdateReminderRequest != null) {
                    createOrUpdateReminderRequest.billOverdueReminder = 1;
                    // The flag changes before the server answers; createOrUpdateReminderSuccess or
                    // basicFailure later brings the switches in line with the outcome.
                    createOrUpdateReminderPresenter.createOrUpdateReminder(createOrUpdateReminderRequest);
                }
            }

            @Override
            public void toggleToOff(SwitchView view) {
                BuriedPointManager.getInstance(RemindSettingActivity.this).buriedPoint("noti_dueset", "0");
                if (createOrUpdateReminderRequest != null) {
                    createOrUpdateReminderRequest.billOverdueReminder = 0;
                    createOrUpdateReminderPresenter.createOrUpdateReminder(createOrUpdateReminderRequest);
                }
            }
        });

        svBillClosing.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {

            @Override
            public void toggleToOn(SwitchView view) {
                BuriedPointManager.getInstance(RemindSettingActivity.this).buriedPoint("noti_fechar", "1");
                if (createOrUpdateReminderRequest != null) {
                    createOrUpdateReminderRequest.billClosingReminder = 1;
                    createOrUpdateReminderPresenter.createOrUpdateReminder(createOrUpdateReminderRequest);
                }
            }

            @Override
            public void toggleToOff(SwitchView view) {
                BuriedPointManager.getInstance(RemindSettingActivity.this).buriedPoint("noti_fechar", "0");
                if (createOrUpdateReminderRequest != null) {
                    createOrUpdateReminderRequest.billClosingReminder = 0;
                    createOrUpdateReminderPresenter.createOrUpdateReminder(createOrUpdateReminderRequest);
                }
            }
        });

        svBillUpdate.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {

            @Override
            public void toggleToOn(SwitchView view) {
                BuriedPointManager.getInstance(RemindSettingActivity.this).buriedPoint("noti_updatesuccess", "1");
                if (createOrUpdateReminderRequest != null) {
                    createOrUpdateReminderRequest.billUpdateReminder = 1;
                    createOrUpdateReminderPresenter.createOrUpdateReminder(createOrUpdateReminderRequest);
                }
            }

            @Override
            public void toggleToOff(SwitchView view) {
                BuriedPointManager.getInstance(RemindSettingActivity.this).buriedPoint("noti_updatesuccess", "0");
                if (createOrUpdateReminderRequest != null) {
                    createOrUpdateReminderRequest.billUpdateReminder = 0;
                    createOrUpdateReminderPresenter.createOrUpdateReminder(createOrUpdateReminderRequest);
                }
            }
        });

        svCpfUpdate.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {

            @Override
            public void toggleToOn(SwitchView view) {
                BuriedPointManager.getInstance(RemindSettingActivity.this).buriedPoint("noti_cpf", "1");
                if (createOrUpdateReminderRequest != null) {
                    createOrUpdateReminderRequest.cpfUpdateReminder = 1;
                    createOrUpdateReminderPresenter.createOrUpdateReminder(createOrUpdateReminderRequest);
                }
            }

            @Override
            public void toggleToOff(SwitchView view) {
                BuriedPointManager.getInstance(RemindSettingActivity.this).buriedPoint("noti_cpf", "0");
                if (createOrUpdateReminderRequest != null) {
                    createOrUpdateReminderRequest.cpfUpdateReminder = 0;
                    createOrUpdateReminderPresenter.createOrUpdateReminder(createOrUpdateReminderRequest);
                }
            }
        });

        svFilterPeriod.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {

            @Override
            public void toggleToOn(SwitchView view) {
                BuriedPointManager.getInstance(RemindSettingActivity.this).buriedPoint("noti_filter", "1");
                if (createOrUpdateReminderRequest != null) {
                    createOrUpdateReminderRequest.filterPeriodReminder = 1;
                    createOrUpdateReminderPresenter.createOrUpdateReminder(createOrUpdateReminderRequest);
                }
            }

            @Override
            public void toggleToOff(SwitchView view) {
                BuriedPointManager.getInstance(RemindSettingActivity.this).buriedPoint("noti_filter", "0");
                if (createOrUpdateReminderRequest != null) {
                    createOrUpdateReminderRequest.filterPeriodReminder = 0;
                    createOrUpdateReminderPresenter.createOrUpdateReminder(createOrUpdateReminderRequest);
                }
            }
        });

        svBoletoEmail.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {

            @Override
            public void toggleToOn(SwitchView view) {
                BuriedPointManager.getInstance(RemindSettingActivity.this).buriedPoint("noti_boletoemail", "1");
                if (createOrUpdateReminderRequest != null) {
                    createOrUpdateReminderRequest.boletoEmailReminder = 1;
                    createOrUpdateReminderPresenter.createOrUpdateReminder(createOrUpdateReminderRequest);
                }
            }

            @Override
            public void toggleToOff(SwitchView view) {
                BuriedPointManager.getInstance(RemindSettingActivity.this).buriedPoint("noti_boletoemail", "0");
                if (createOrUpdateReminderRequest != null) {
                    createOrUpdateReminderRequest.boletoEmailReminder = 0;
                    createOrUpdateReminderPresenter.createOrUpdateReminder(createOrUpdateReminderRequest);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the settings are re-read after returning from the system
        // settings page or any other screen; the response replaces the cached request.
        getReminderPresenter.getReminder();
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(this);
        // The permission row is recomputed here as well, because the user may have changed the
        // notification permission while away.
        boolean isOpened = notificationManagerCompat.areNotificationsEnabled();
        llNeedPermission.setVisibility(isOpened ? View.GONE : View.VISIBLE);
    }

    @OnClick({R.id.ll_need_permission})

    public void onClick(View view) {
        // Only the permission row is routed here, matching the single id in @OnClick.
        switch (view.getId()) {
            case R.id.ll_need_permission:
                BuriedPointManager.getInstance(this).buriedPoint("noti_notibar");
                try {
                    // open this app's details page in system settings
                    Intent mIntent = new Intent();
                    mIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    // The package-scheme URI names this app's package as the target of the details
                    // page.
                    Uri mUri = Uri.fromParts("package", getPackageName(), null);
                    mIntent.setData(mUri);
                    startActivity(mIntent);
                } catch (Exception e) {
                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void getReminderSuccess(GetReminderResponse getReminderResponse) {
        // A null response or null data leaves both the cache and the switches as they were.
        if (getReminderResponse != null && getReminderResponse.getData() != null) {
            GetReminderResponse.DataBean data = getReminderResponse.getData();
            // A fresh request replaces any earlier cache, so local edits that are not yet
            // confirmed are overwritten by the server state.
            createOrUpdateReminderRequest = new CreateOrUpdateReminderRequest();
            createOrUpdateReminderRequest.billOverdueReminder = data.getBillOverdueReminder();
            // The expiration-day and stage values have no switch on this page, but they are copied
            // so that each save sends them back unchanged.
            createOrUpdateReminderRequest.beforeExpirationDays = data.getBeforeExpirationDays();
            createOrUpdateReminderRequest.afterExpirationDays = data.getAfterExpirationDays();
            createOrUpdateReminderRequest.stageReminder = data.getStageReminder();
            createOrUpdateReminderRequest.billUpdateReminder = data.getBillUpdateReminder();
            createOrUpdateReminderRequest.cpfUpdateReminder = data.getCpfUpdateReminder();
            createOrUpdateReminderRequest.billClosingReminder = data.getBillClosingReminder();
            createOrUpdateReminderRequest.filterPeriodReminder = data.getFilterPeriodReminder();
            createOrUpdateReminderRequest.boletoEmailReminder = data.getBoletoEmailReminder();

            // A switch shows on only for the value 1; 0 or any other value shows off.
            svBillOverdue.setOpened(data.getBillOverdueReminder() == 1);
            svBillClosing.setOpened(data.getBillClosingReminder() == 1);
            svBillUpdate.setOpened(data.getBillUpdateReminder() == 1);
            svCpfUpdate.setOpened(data.getCpfUpdateReminder() == 1);
            svFilterPeriod.setOpened(data.getFilterPeriodReminder() == 1);
            svBoletoEmail.setOpened(data.getBoletoEmailReminder() == 1);
        }

    }

    @Override
    public void createOrUpdateReminderSuccess(CreateOrUpdateReminderResponse createOrUpdateReminderResponse) {
        // The switches are set from the cached request that was just posted, not from the response
        // body, so they show the values this screen sent.
        if (createOrUpdateReminderRequest != null) {
            svBillOverdue.setOpened(createOrUpdateReminderRequest.billOverdueReminder == 1);
            svBillClosing.setOpened(createOrUpdateReminderRequest.billClosingReminder == 1);
            svBillUpdate.setOpened(createOrUpdateReminderRequest.billUpdateReminder == 1);
            svCpfUpdate.setOpened(createOrUpdateReminderRequest.cpfUpdateReminder == 1);
            svFilterPeriod.setOpened(createOrUpdateReminderRequest.filterPeriodReminder == 1);
            svBoletoEmail.setOpened(createOrUpdateReminderRequest.boletoEmailReminder == 1);
        }
    }

    @Override
    public void basicFailure(String response) {
        hideLoadingProgress();
        // Server messages are shown only when they are non-empty.
        if (!TextUtils.isEmpty(response)) {
            DTLog.showMessageShort(this, response);
        }
        // Drop unsaved toggle values and reload the stored settings.
        if (createOrUpdateReminderRequest != null) {
            // The fetch is repeated only when a cache exists. If that fetch also fails, the cache
            // is already null, so this branch is skipped and the retry does not loop.
            createOrUpdateReminderRequest = null;
            getReminderPresenter.getReminder();
        }
    }

    @Override
    public void tokenUnUsed(String response) {
        hideLoadingProgress();
        if (!TextUtils.isEmpty(response)) {
            DTLog.showMessageShort(this, response);
        }
        // Stored user info is cleared before GuideActivity is opened with an empty bundle.
        UserLocalData.getInstance(this).clearUserInfo();
        Bundle mBundle = new Bundle();
        GuideActivity.openActivityOut(this, mBundle);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding nulls the switch and row fields, so the presenters are unsubscribed right
        // after; a listener callback that reached those fields later would find them null.
        unbinder.unbind();
        createOrUpdateReminderPresenter.unSubscribe();
        getReminderPresenter.unSubscribe();
        setRedpointPresenter.unSubscribe();
    }

    @Override
    public void setRedpointSuccess(String pageId, SetRedpointResponse setRedpointResponse) {

    }
}
