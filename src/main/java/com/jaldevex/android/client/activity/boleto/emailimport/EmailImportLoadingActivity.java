/*
 * Shows a loading GIF while it repeatedly asks the server for the status of an email import
 * identified by a trace id, then opens the result screen on success or closes on failure. The
 * presenter and Handler created in initVariables must exist by the time onCreate starts the first
 * query. The presenter reports back through this activity's QueryCrawlStatusListener methods, and
 * pollingQueryCrawlStatus queues the next query two seconds later on the shared Handler. Back,
 * from the title bar or the key, asks for confirmation before leaving. onDestroy unbinds views,
 * drops pending polls and unsubscribes the presenter.
 */
package com.jaldevex.android.client.activity.boleto.emailimport;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.com.zenvifen.common.DTLog;
import cn.com.zenvifen.httpclient.network.model.QueryCrawlStatusResponse;
import cn.com.zenvifen.repository.Injection;
import cn.com.zenvifen.repository.datasource.local.UserLocalData;
import cn.com.zenvifen.ui.activity.MutualBaseActivity;
import cn.com.zenvifen.ui.view.TitleBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.jaldevex.android.client.R;
import com.jaldevex.android.client.activity.guide.GuideActivity;
import com.jaldevex.android.client.listener.QueryCrawlStatusListener;
import com.jaldevex.android.client.presenter.QueryCrawlStatusPresenter;
import com.jaldevex.android.client.service.BuriedPointManager;
import com.jaldevex.android.client.ui.OptionConfirmDialog;
import com.youngfeng.snake.annotations.EnableDragToClose;

@EnableDragToClose
public class EmailImportLoadingActivity extends MutualBaseActivity implements QueryCrawlStatusListener {

    @BindView(R.id.title_bar)
    TitleBar           titleBar;
    @BindView(R.id.iv_loading)
    ImageView   ivLoading;
    /**
     * Runs the delayed poll queries; anything still queued is removed in onDestroy.
     */
    private Handler             mHandler;
    /**
     * 链路ID
     */
    private String              traceId;
    private QueryCrawlStatusPresenter queryCrawlStatusPresenter;
    /**
     * Built on first use and then reused for every later back press.
     */
    private OptionConfirmDialog backWarningDialog;
    private Unbinder bind;

    /**
     * The caller's bundle is nested under the key "bundle", which is where initVariables reads the
     * trace id from.
     */
    public static void openActivity(Context context, Bundle bundle) {
        Intent intent = new Intent(context, EmailImportLoadingActivity.class);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        if (getIntent() != null && getIntent().getBundleExtra("bundle") != null) {
            traceId = getIntent().getBundleExtra("bundle").getString("BOLETO_EMAIL_IMPORT_TRACE_ID");
        }
        // The activity is passed twice: once as the context and once as the listener that receives
        // query results.
        queryCrawlStatusPresenter = new QueryCrawlStatusPresenter(this, Injection.provideUserRepository(EmailImportLoadingActivity.this), this);
        mHandler = new Handler();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_import_loading);
        bind = ButterKnife.bind(this);
        // The title bar's back action goes through the confirmation dialog instead of closing the
        // screen directly.
        titleBar.setBackClickListener(this::showBackWarningDialog);
        displayLoadingGif();
        // Only the first query starts here; later ones happen only when the presenter calls
        // pollingQueryCrawlStatus.
        queryCrawlStatusPresenter.queryCrawlStatus(traceId);
        BuriedPointManager.getInstance(this).buriedPoint("p_email_loading");
    }

    private void displayLoadingGif() {
        // Disk and memory caching are both turned off, so the GIF resource is decoded again on
        // each load.
        RequestOptions skipMemoryWithNoCache = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true);
        Glide.with(this)
                .asGif()
                .load(R.drawable.email_import_loading)
                .apply(skipMemoryWithNoCache)
                .listener(new RequestListener<GifDrawable>() {
                    // Returning false lets Glide carry on with its default failure handling.
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model,
                                                Target<GifDrawable> target, boolean isFirstResource) {
                        return false;
                    }

                    // Returning false lets Glide set the GIF on the ImageView as usual.
                    @Override
                    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target,
                                                   DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }

                }).into(ivLoading);
    }

    @Override
    public void queryCrawlStatusSuccess(QueryCrawlStatusResponse queryCrawlStatusResponse) {
        // The new bundle carries the same trace id, plus a flag telling the result screen that it
        // was opened from this loading step.
        Bundle bundle = new Bundle();
        bundle.putString("BOLETO_EMAIL_IMPORT_TRACE_ID", traceId);
        bundle.putBoolean("EMAIL_IMPORT_RESULT_FROM_LOADING", true);
        EmailImportResultActivity.openActivity(EmailImportLoadingActivity.this, bundle);
        // Finishing here keeps the loading screen off the back stack beneath the result screen.
        finish();
    }

    @Override
    public void queryCrawlStatusFail(QueryCrawlStatusResponse queryCrawlStatusResponse) {
        // A message is shown only when the response is non-null and its text is non-empty; the
        // screen closes either way.
        hideLoadingProgress();
        if (queryCrawlStatusResponse != null && !TextUtils.isEmpty(queryCrawlStatusResponse.getMsg())) {
            DTLog.showMessageShort(EmailImportLoadingActivity.this, queryCrawlStatusResponse.getMsg());
        }
        finish();
    }

    @Override
    public void pollingQueryCrawlStatus() {
        // Each call queues exactly one query, 2000 ms later, so polling continues only while the
        // presenter keeps calling this method.
        mHandler.postDelayed(() -> queryCrawlStatusPresenter.queryCrawlStatus(traceId), 2000);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Only the down event of Back is consumed, which stops the default back action.
                // The up event and other keys fall through to super.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    showBackWarningDialog();
                    return true;
                }
                break;

            default:
                break;
        }

        return super.onKeyDown(keyCode, event);
    }

    private void showBackWarningDialog() {
        // The tracking event is recorded on every request, including when an existing dialog is
        // reused.
        BuriedPointManager.getInstance(this).buriedPoint("email_loading_back");
        if (backWarningDialog == null) {
            // The top button closes this screen. The bottom "Continuar" button only dismisses the
            // dialog, so polling keeps running.
            backWarningDialog = new OptionConfirmDialog.Builder(this, R.style.myDialog)
                    .setTitle(getString(R.string.email_import_loading_back_dialog_title))
                    .setContent(getString(R.string.email_import_loading_back_dialog_content))
                    .setCanCancel(false)
                    .setTopButton(getString(R.string.email_import_loading_back_dialog_top))
                    .setBottomButton(getString(R.string.Continuar))
                    .setTopButtonBackground(R.drawable.bg_background_tip_2_radius_23)
                    .setTopButtonListener(() -> {
                        if (backWarningDialog != null) {
                            backWarningDialog.dismiss();
                        }
                        finish();
                    })
                    .setBottomButtonListener(() -> {
                        if (backWarningDialog != null) {
                            backWarningDialog.dismiss();
                        }
                    }).create();
        }
        backWarningDialog.show();
    }

    @Override
    public void basicFailure(String message) {
        hideLoadingProgress();
        DTLog.showMessageShort(this, message);
    }

    @Override
    public void tokenUnUsed(String msg) {
        hideLoadingProgress();
        DTLog.showMessageShort(this, msg);
        GuideActivity.openActivityOut(this, new Bundle());
        UserLocalData.getInstance(this).clearUserInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Queued polls are removed so no query runs after the screen is destroyed. The presenter
        // is then unsubscribed from work still in flight.
        bind.unbind();
        mHandler.removeCallbacksAndMessages(null);
        queryCrawlStatusPresenter.unSubscribe();
    }
}
