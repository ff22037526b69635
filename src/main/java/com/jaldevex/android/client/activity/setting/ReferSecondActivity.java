/*
 * Referral screen with share actions: a link share through the Facebook share dialog, a tweet
 * composer, a plain-text send to WhatsApp, and three external profile pages opened through
 * ShareUtil. On creation it sends a red-point update with page id "16" and display "0" and logs a
 * page event. The presenter's success callback does nothing, and its failure callbacks show a
 * message and, for a rejected token, log the user out. The callback manager made in initFacebook
 * receives share results only because onActivityResult forwards them.
 */
package com.jaldevex.android.client.activity.setting;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.zenvifen.common.DTLog;
import cn.com.zenvifen.httpclient.network.model.SetRedpointRequest;
import cn.com.zenvifen.httpclient.network.model.SetRedpointResponse;
import cn.com.zenvifen.repository.Injection;
import cn.com.zenvifen.repository.datasource.local.UserLocalData;
import cn.com.zenvifen.ui.activity.MutualBaseActivity;
import cn.com.zenvifen.ui.view.TitleBar;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.plus.PlusShare;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;
import com.jaldevex.android.client.R;
import com.jaldevex.android.client.activity.guide.GuideActivity;
import com.jaldevex.android.client.listener.SetRedpointListener;
import com.jaldevex.android.client.presenter.SetRedpointPresenter;
import com.jaldevex.android.client.service.BuriedPointManager;
import com.jaldevex.android.client.util.ShareUtil;
import com.youngfeng.snake.annotations.EnableDragToClose;

@EnableDragToClose
public class ReferSecondActivity extends MutualBaseActivity implements SetRedpointListener {


    @BindView(R.id.title_bar)
    TitleBar titleBar;

    /**
     * Created together with callbackManager in initFacebook and used by shareToFacebook.
     */
    private ShareDialog shareDialog;

    private CallbackManager callbackManager;
    private SetRedpointPresenter setRedpointPresenter;
    private Unbinder unbinder;

    /**
     * Same launch pattern as the other setting screens: the bundle travels under the "bundle"
     * extra.
     */
    public static void openActivity(Context context, Bundle bundle) {
        Intent intent = new Intent(context, ReferSecondActivity.class);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        setRedpointPresenter = new SetRedpointPresenter(this, Injection.provideUserRepository(this), this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.activity_refer_second);
        // Binding happens before titleBar is used in the next line.
        this.unbinder = ButterKnife.bind(this);
        titleBar.setBackClickListener(this::finish);
        initFacebook();
        // Sent on every opening of the screen, with the values "16" and "0" as strings;
        // setRedpointSuccess ignores the response.
        SetRedpointRequest request = new SetRedpointRequest();
        request.pageId = "16";
        request.display = "0";
        setRedpointPresenter.setRedpoint(request);
        BuriedPointManager.getInstance(this).buriedPoint("p_referral");
    }

    @Override
    protected void loadData() {
        super.loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        setRedpointPresenter.unSubscribe();
        unbinder.unbind();
    }

    private void initFacebook() {
        //init callback manager and share dialog
        callbackManager = CallbackManager.Factory.create();
        // The callback is registered on the manager, which gets results only through
        // onActivityResult, and all three handlers are empty, so share outcomes are not acted on.
        shareDialog = new ShareDialog(this);
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
                    @Override
                    public void onSuccess(Sharer.Result result) {
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onError(FacebookException error) {
                    }
                }
        );
    }


    /**
     * use facebook sdk
     */
    public void shareToFacebook() {

        if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareLinkContent content = new ShareLinkContent.Builder()
                    .setRef(getResources().getString(R.string.share_content))
                    .setContentUrl(Uri.parse("http://" + getResources().getString(R.string.Website_value)))
                    .setQuote(getResources().getString(R.string.share_content))
                    .build();
            shareDialog.show(content);
        }
    }


    /**
     * use twitter sdk
     *
     * @param view unused
     */
    public void shareToTwitter(View view) {
        // Shares text only, with no link. The view parameter is not read, so onViewClicked passes
        // null.
        TweetComposer.Builder builder = new TweetComposer.Builder(this);
        builder.text(getResources().getString(R.string.share_content_twitter));
        builder.show();
    }

    /**
     * when finish facebook share, it will return to the app
     *
     * @param requestCode fun param
     * @param resultCode  fun param
     * @param data        fun param
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the callback manager, which routes the share dialog's outcome
        // to the callback registered in initFacebook.
        callbackManager.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @OnClick({R.id.rl_refer_twitter, R.id.rl_refer_facebook, R.id.rl_refer_facebook_site,
            R.id.rl_refer_instagram_site, R.id.rl_refer_linked_in_site, R.id.rl_refer_what_app})
    public void onViewClicked(View view) {
        // The three site rows open a fixed profile URL through ShareUtil.interceptOtherApp with
        // "1". Only the Facebook share row also logs an analytics event.
        switch (view.getId()) {
            case R.id.rl_refer_twitter:
                shareToTwitter(null);
                break;
            case R.id.rl_refer_facebook:
                shareToFacebook();
                BuriedPointManager.getInstance(this).buriedPoint("referer_fb");
                break;
            case R.id.rl_refer_facebook_site:
                ShareUtil.interceptOtherApp(this, "1", "https://www.facebook.com/examplebrand/");
                break;
            case R.id.rl_refer_instagram_site:
                ShareUtil.interceptOtherApp(this, "1", "https://www.instagram.com/examplebrand/");
                break;
            case R.id.rl_refer_linked_in_site:
                ShareUtil.interceptOtherApp(this, "1", "https://www.linkedin.com/company/examplebrand");
                break;
            case R.id.rl_refer_what_app:
                // Builds the site URL and the share text from string resources.
                whatsAppShare("http://" + getResources().getString(R.string.Website_value), getResources().getString(R.string.share_content));
                break;
            default:
                break;
        }
    }

    /**
     * google service not available, you will see the message:in current market, google play service is unavailable
     */
    private void shareToGoogle() {
        // while installed google, google play service is available
        if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS) {
            // Only when Play services report SUCCESS is the PlusShare intent started, with request
            // code 0; otherwise a short message asks the user to install the service.
            startActivityForResult(new PlusShare.Builder(this)
                    .setType("text/plain")
                    .setText(getResources().getString(R.string.share_content))
                    .setContentUrl(Uri.parse("http://" + getResources().getString(R.string.Website_value)))
                    .getIntent(), 0);
        } else {
            DTLog.showMessageShort(this, getResources().getString(R.string.install_google_service));
        }
    }

    /**
     * share the content to whatsApp
     *
     * @param url     fun param
     * @param message fun param
     */
    public void whatsAppShare(String url, String message) {
        // The intent is limited to the com.whatsapp package and carries only the message as
        // EXTRA_TEXT. If no matching app exists, startActivity throws ActivityNotFoundException,
        // which is caught to show a not-found message.
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.setPackage("com.whatsapp");
        sendIntent.putExtra(Intent.EXTRA_TEXT, message);
        try {
            startActivity(sendIntent);
        } catch (ActivityNotFoundException e) {
            DTLog.showMessageShort(this, getString(R.string.share_not_found_front) + " " + "Whatsapp" + " " + getString(R.string.share_not_found_last));
        }
    }

    @Override
    public void setRedpointSuccess(String pageId, SetRedpointResponse response) {

    }

    @Override
    public void basicFailure(String msg) {
        hideLoadingProgress();
        // Null or empty messages produce no toast; the progress is hidden either way.
        if (!TextUtils.isEmpty(msg))
            DTLog.showMessageShort(this, msg);
    }

    @Override
    public void tokenUnUsed(String msg) {
        hideLoadingProgress();
        if (!TextUtils.isEmpty(msg))
            DTLog.showMessageShort(this, msg);
        // Stored user info is cleared before the guide screen is opened.
        UserLocalData.getInstance(this).clearUserInfo();
        GuideActivity.openActivityOut(this, new Bundle());
    }
}
