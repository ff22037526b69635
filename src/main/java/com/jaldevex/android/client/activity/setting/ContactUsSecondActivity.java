/*
 * Shows a contact screen with the app version, a copyable email address and links to a privacy
 * policy, terms and a website, and records a tracking event for each action. initVariables creates
 * the SetRedpointPresenter, and initView relies on it when it sends one request each time the
 * screen is built. Results come back through the SetRedpointListener callbacks. initView binds
 * views with ButterKnife before adding its own listeners, and onDestroy unsubscribes the presenter
 * and releases the bindings.
 */
package com.jaldevex.android.client.activity.setting;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.zenvifen.comm.helper.DisplayHelper;
import cn.com.zenvifen.common.DTLog;
import cn.com.zenvifen.httpclient.network.model.SetRedpointRequest;
import cn.com.zenvifen.httpclient.network.model.SetRedpointResponse;
import cn.com.zenvifen.repository.Injection;
import cn.com.zenvifen.repository.datasource.local.UserLocalData;
import cn.com.zenvifen.ui.activity.MutualBaseActivity;
import cn.com.zenvifen.ui.view.TitleBar;

import com.jaldevex.android.client.R;
import com.jaldevex.android.client.activity.guide.GuideActivity;
import com.jaldevex.android.client.listener.SetRedpointListener;
import com.jaldevex.android.client.presenter.SetRedpointPresenter;
import com.jaldevex.android.client.service.BuriedPointManager;
import com.youngfeng.snake.annotations.EnableDragToClose;

@EnableDragToClose()
public class ContactUsSecondActivity extends MutualBaseActivity implements SetRedpointListener {
    /**
     * Holds the binding made in initView; onDestroy unbinds it, and unbinding the same binding a
     * second time throws IllegalStateException.
     */
    private Unbinder unbinder;
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.tv_contact_us_version)
    TextView tvContactUsVersion;
    @BindView(R.id.tv_contact_us_email)
    TextView tvContactUsEmail;

    private SetRedpointPresenter setRedpointPresenter;

    /**
     * Starts this screen with the caller's Bundle stored under the "bundle" extra; nothing in this
     * class reads that extra back.
     */
    public static void openActivity(Context context, Bundle bundle) {
        Intent intent = new Intent(context, ContactUsSecondActivity.class);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        // Created here because initView calls setRedpoint on it and onDestroy unsubscribes it;
        // this activity is passed as both the context and the listener for its results.
        setRedpointPresenter = new SetRedpointPresenter(this, Injection.provideUserRepository(this), this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.activity_contact_us_second);
        // Must run before any of the field accesses below, since titleBar and both text views stay
        // null until bind assigns them.
        this.unbinder = ButterKnife.bind(this);

        this.titleBar.setBackClickListener(() -> {
            BuriedPointManager.getInstance(ContactUsSecondActivity.this).buriedPoint("back_button");
            finish();
        });

        // This replaces the debounced listener that bind attached to the email view, so it calls
        // onViewClicked itself to keep the "contact_cpemail" event before copying the email text.
        this.tvContactUsEmail.setOnClickListener(view -> {
            onViewClicked(view);
            final android.content.ClipboardManager systemService = (android.content.ClipboardManager) ContactUsSecondActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);
            final ClipData data = android.content.ClipData.newPlainText("Label", this.tvContactUsEmail.getText().toString());
            // getSystemService can return null; the copy is then skipped, but the "copied" toast
            // below is still shown.
            if (systemService != null) {
                systemService.setPrimaryClip(data);
            }
            DTLog.showMessageShort(ContactUsSecondActivity.this, getResources().getString(R.string.copy_to_sys));
        });

        // Shows the value from DisplayHelper.packageName with one leading space, so a value of
        // "2.1" is displayed as " 2.1".
        this.tvContactUsVersion.setText(String.format(" %s",  DisplayHelper.packageName(this)));

        // One request is sent per screen build with pageId "18" and display "0";
        // setRedpointSuccess does nothing, so only failures reach the user.
        SetRedpointRequest request = new SetRedpointRequest();
        request.pageId = "18";
        request.display = "0";
        setRedpointPresenter.setRedpoint(request);

        //埋点数据 进入该页【Contact us】
        BuriedPointManager.getInstance(ContactUsSecondActivity.this).buriedPoint("p_contact");

    }

    @OnClick({R.id.tv_contact_us_email, R.id.rl_contact_us_polica, R.id.rl_contact_us_site,
            R.id.rl_contact_us_terms})
    public void onViewClicked(View view) {
        // Only the policy and terms cases fill this bundle with URL and WEB_TITLE.
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.rl_contact_us_polica:
                BuriedPointManager.getInstance(ContactUsSecondActivity.this).buriedPoint("contact_privacy");
                bundle.putString("URL", "https://h5.lender.example/privacy-policy?version=" + DisplayHelper.packageName(this));
                bundle.putString("WEB_TITLE", getResources().getString(R.string.protocol_two));
                WebsiteActivity.openActivity(ContactUsSecondActivity.this, bundle);
                break;
            case R.id.rl_contact_us_site:
                BuriedPointManager.getInstance(ContactUsSecondActivity.this).buriedPoint("contact_webpage");

                // Unlike the other two links, the site link passes an empty Bundle with no URL or
                // WEB_TITLE entry.
                WebsiteActivity.openActivity(ContactUsSecondActivity.this, new Bundle());
                break;
            case R.id.rl_contact_us_terms:
                BuriedPointManager.getInstance(ContactUsSecondActivity.this).buriedPoint("contact_terms");
                bundle.putString("URL", "https://h5.lender.example/terms?version=" + DisplayHelper.packageName(this));
                bundle.putString("WEB_TITLE", getResources().getString(R.string.protocol_one));
                WebsiteActivity.openActivity(ContactUsSecondActivity.this, bundle);
                break;
            // Reached through the listener set in initView; this case only records the tracking
            // event, and the clipboard copy happens in that listener.
            case R.id.tv_contact_us_email:
                BuriedPointManager.getInstance(ContactUsSecondActivity.this).buriedPoint("contact_cpemail");
                break;
            default:
                break;
        }
    }
    @Override
    public void setRedpointSuccess(String pageId, SetRedpointResponse response) {

    }

    @Override
    public void basicFailure(String msg) {
        // A failed request only hides any loading indicator and shows the message as a short
        // toast.
        hideLoadingProgress();

        DTLog.showMessageShort(ContactUsSecondActivity.this, msg);
    }

    @Override
    public void tokenUnUsed(String msg) {
        // On an unusable token the guide screen is opened first and the stored user info is
        // cleared afterwards.
        hideLoadingProgress();
        GuideActivity.openActivityOut(this, new Bundle());
        UserLocalData.getInstance(this).clearUserInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops further presenter callbacks into this finished activity; unbind then
        // clears the view fields and click listeners.
        setRedpointPresenter.unSubscribe();
        this.unbinder.unbind();
    }
}
