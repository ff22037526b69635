/*
 * Shows FAQ pages in a WebView with a feedback button and exposes a small JavaScript bridge to
 * those pages. initVariables builds the start address from an optional FAQ_INNER_PATH in the
 * launching Bundle and creates the presenter; initView binds views, sets up the WebView and sends
 * one SetRedpointRequest. The WebViewClient records each starting page in currentPageUrl, and
 * every bridge method first checks through isOwnPage that this page shares scheme and host with
 * the start address. Back presses, and by default the title bar's back button, walk the WebView
 * history before finishing; onDestroy releases the progress bar, presenter, WebView and bindings.
 */
package com.jaldevex.android.client.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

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
import cn.com.zenvifen.ui.ui.SlowlyProgressBar;
import cn.com.zenvifen.ui.view.TitleBar;

import com.google.gson.Gson;
import com.jaldevex.android.client.R;
import com.jaldevex.android.client.activity.guide.GuideActivity;
import com.jaldevex.android.client.listener.SetRedpointListener;
import com.jaldevex.android.client.model.HeaderParamsFromH5;
import com.jaldevex.android.client.model.ParamsFromH5;
import com.jaldevex.android.client.presenter.SetRedpointPresenter;
import com.jaldevex.android.client.service.JumpActionActivityManager;
import com.jaldevex.android.client.util.ShareUtil;

public class FaqActivity extends MutualBaseActivity implements SetRedpointListener {
    private Unbinder unbinder;
    /**
     * Fixed once in initVariables; it is both the first page loaded and the reference that
     * isOwnPage compares against.
     */
    private String url;
    /**
     * Volatile because onPageStarted writes it on the UI thread while bridge methods, which the
     * WebView calls on a background thread, read it.
     */
    private volatile String currentPageUrl;

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.webview_import_account)
    WebView webView;
    @BindView(R.id.progressBar_import_account)
    ProgressBar progressBar;

    private SlowlyProgressBar slowlyProgressBar;

    private SetRedpointPresenter setRedpointPresenter;

    public static void openActivity(Context context, Bundle bundle) {
        Intent intent = new Intent(context, FaqActivity.class);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        String path = null;
        if (getIntent() != null && getIntent().getBundleExtra("bundle") != null){
            path = getIntent().getBundleExtra("bundle").getString("FAQ_INNER_PATH");
        }

        // TextUtils.isEmpty treats null and "" alike, so both give the plain FAQ address; a path
        // such as "/abc" is inserted right after the FAQ base and before the version query.
        if (!TextUtils.isEmpty(path)){
            url = "https://h5.lender.example/faq"+path+"?version=" + DisplayHelper.packageName(this);
        } else {
            url = "https://h5.lender.example/faq?version=" + DisplayHelper.packageName(this);
        }
        setRedpointPresenter = new SetRedpointPresenter(this, Injection.provideUserRepository(this), this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.activity_faq);
        this.unbinder = ButterKnife.bind(this);

        // Default back behaviour; a setHeader call from the page with showBack "1" replaces this
        // listener.
        this.titleBar.setBackClickListener(() ->{
            if (this.webView.canGoBack()){
                this.webView.goBack();
            } else{
                finish();
            }
        });
        initWebView();
        SetRedpointRequest request = new SetRedpointRequest();
        // Sent once per screen build with pageId "17" and display "0"; the success callback does
        // nothing.
        request.pageId = "17";
        request.display = "0";
        setRedpointPresenter.setRedpoint(request);
    }

    @Override
    protected void loadData() {
        super.loadData();
    }

    @OnClick({R.id.btn_feedback})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_feedback:
                // Opens the feedback screen with an empty Bundle.
                FeedBackActivity.openActivity(FaqActivity.this, new Bundle());
                break;
            default:
                break;
        }
    }

    private void initWebView() {
        slowlyProgressBar = new SlowlyProgressBar(this.progressBar);
        // The pages need JavaScript and DOM storage, and the bridge is exposed to them under the
        // name "android".
        this.webView.getSettings().setDomStorageEnabled(true);
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.addJavascriptInterface(new JsIntegration(), "android");
        this.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Recorded before the null check so the bridge gate keeps following the current
                // page even after onDestroy has released the progress bar.
                currentPageUrl = url;
                if (slowlyProgressBar == null){
                    return;
                }
                slowlyProgressBar.onProgressStart();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Both overloads are kept, the string one for older platform versions and the
                // request one for newer; returning true stops the WebView from loading the address
                // itself.
                if (ShareUtil.interceptByOtherApp(FaqActivity.this, url)) {
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (ShareUtil.interceptByOtherApp(FaqActivity.this, request.getUrl().toString())) {
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, request);
            }
        });
        this.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (slowlyProgressBar == null){
                    return;
                }
                slowlyProgressBar.onProgressChange(newProgress);
            }
        });
        // Loading comes last so the first page's events already go through the clients and the
        // bridge set above.
        this.webView.loadUrl(this.url);

    }

    private boolean isOwnPage() {
        // The volatile field is read once so the null check and the parse see the same value.
        String pageUrl = currentPageUrl;
        if (pageUrl == null || this.url == null) {
            return false;
        }
        Uri page = Uri.parse(pageUrl);
        Uri home = Uri.parse(this.url);
        // Example: if the home address uses https and the page the same host over http, the
        // schemes differ and the result is false; a home address without a host also gives false.
        return home.getHost() != null
                && TextUtils.equals(home.getScheme(), page.getScheme())
                && TextUtils.equals(home.getHost(), page.getHost());
    }



    /**
     * Each method is called on a WebView background thread, not the UI thread, and returns early
     * unless isOwnPage holds.
     */
    public class JsIntegration {
        @JavascriptInterface
        public String getRefreshToken() {
            //refreshToken
            if (!isOwnPage()) {
                return null;
            }
            // Pages from another scheme or host get null instead of the stored token.
            return UserLocalData.getInstance(FaqActivity.this).getRefreshToken();
        }

        @JavascriptInterface
        public void nativeLoginOut() {
            if (!isOwnPage()) {
                return;
            }
            UserLocalData.getInstance(FaqActivity.this).clearUserInfo();
            // Here user info is cleared before the guide screen opens, the reverse of the order in
            // tokenUnUsed.
            GuideActivity.openActivityOut(FaqActivity.this, new Bundle());
        }

        @JavascriptInterface
        public void linkApp(String data) {
            if (!isOwnPage()) {
                return;
            }
            Gson gson = new Gson();
            // data must be JSON that maps onto ParamsFromH5; malformed text makes Gson throw
            // inside this bridge call.
            ParamsFromH5 params = gson.fromJson(data, ParamsFromH5.class);
            JumpActionActivityManager.getInstance(FaqActivity.this).jumpToPointActivity(
                    params.key, params.value);
        }

        @JavascriptInterface
        public void setHeader(String data) {
            if (!isOwnPage()) {
                return;
            }
            if (titleBar == null || FaqActivity.this.webView == null) {
                return;
            }
            Gson gson = new Gson();
            HeaderParamsFromH5 params = gson.fromJson(data, HeaderParamsFromH5.class);
            // Title changes are posted to the UI thread, and the views are checked again there
            // because the activity may have been destroyed in between.
            runOnUiThread(() -> {
                if (titleBar == null || FaqActivity.this.webView == null) {
                    return;
                }
                titleBar.setTitle(params.title);
                titleBar.showBack(TextUtils.equals("1", params.showBack));
            });
            // The back listener changes only when showBack is "1"; otherwise the previous listener
            // stays. With backCall "close", the back button runs "javascript:close()" in the page
            // and ignores the result.
            if (TextUtils.equals("1", params.showBack)) {
                titleBar.setBackClickListener(() ->{
                    if (!TextUtils.isEmpty(params.backCall)) {
                        FaqActivity.this.webView.evaluateJavascript("javascript:" + params.backCall + "()", msg -> {
                        });
                    } else {
                        if (FaqActivity.this.webView.canGoBack()){
                            FaqActivity.this.webView.goBack();
                        } else {
                            finish();
                        }
                    }
                });
            }
        }

        @JavascriptInterface
        public void openBrowser(String url) {
            if (!isOwnPage()) {
                return;
            }
            // Failures such as no app able to open the address are caught and printed, so the
            // bridge call returns normally.
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulled so late progress or page-start callbacks see null and return early.
        if (this.slowlyProgressBar != null){
            this.slowlyProgressBar.destroy();
            this.slowlyProgressBar = null;
        }
        setRedpointPresenter.unSubscribe();
        if (webView != null) {
            // The WebView is destroyed before unbind sets the field to null.
            webView.destroy();
        }

        this.unbinder.unbind();
    }

    @Override
    public void setRedpointSuccess(String pageId, SetRedpointResponse response) {

    }

    @Override
    public void basicFailure(String msg) {
        hideLoadingProgress();

        DTLog.showMessageShort(FaqActivity.this, msg);
    }

    @Override
    public void tokenUnUsed(String msg) {
        hideLoadingProgress();
        GuideActivity.openActivityOut(this, new Bundle());
        UserLocalData.getInstance(this).clearUserInfo();
    }


    @Override
    public void onBackPressed() {
        // The hardware back key follows the same history-first rule as the default title bar back
        // button.
        webBack();
    }

    /**
     * Goes back one page in the WebView history when there is one, and otherwise closes the
     * screen.
     */
    public void webBack(){
        if (this.webView.canGoBack()){
            this.webView.goBack();
        } else{
            finish();
        }
    }

}
