/*
 * Shows a web page in a WebView with a title bar and a slowly advancing progress bar. It can add
 * the access token and app version to the URL as query parameters. Page JavaScript reaches native
 * code through JsIntegration, exposed as "android". The bridge methods that touch user data,
 * navigation, sharing or the header first call isOwnPage, which compares the page last reported by
 * onPageStarted with the start URL by scheme and host. An RxBus subscription started by linkApp
 * waits for a result event and hands its JavaScript back to the page.
 */
package com.jaldevex.android.client.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.com.zenvifen.comm.helper.DisplayHelper;
import cn.com.zenvifen.comm.util.CommonConstant;
import cn.com.zenvifen.repository.datasource.local.UserLocalData;
import cn.com.zenvifen.ui.activity.MutualBaseActivity;
import cn.com.zenvifen.ui.ui.SlowlyProgressBar;
import cn.com.zenvifen.ui.util.Event;
import cn.com.zenvifen.ui.util.RxBusUtil;
import cn.com.zenvifen.ui.view.TitleBar;

import com.google.gson.Gson;
import com.jaldevex.android.client.R;
import com.jaldevex.android.client.activity.guide.GuideActivity;
import com.jaldevex.android.client.model.HeaderParamsFromH5;
import com.jaldevex.android.client.model.ParamsFromH5;
import com.jaldevex.android.client.model.ShareParamsFromH5;
import com.jaldevex.android.client.service.JumpActionActivityManager;
import com.jaldevex.android.client.util.ShareUtil;
import com.youngfeng.snake.annotations.EnableDragToClose;

import java.io.File;

import rx.Subscription;

@EnableDragToClose()
public class WebsiteActivity extends MutualBaseActivity {

    private Unbinder unbinder;
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.webview_import_account)
    WebView webView;
    @BindView(R.id.progressBar_import_account)
    ProgressBar progressBar;

    private SlowlyProgressBar slowlyProgressBar;
    /**
     * mUrl is the start URL after any added parameters, and isOwnPage compares each page against
     * it.
     */
    private String mUrl, mTitle;
    /**
     * Written on the UI thread in onPageStarted, and read by bridge methods that WebView calls on
     * its own thread, hence volatile.
     */
    private volatile String currentPageUrl;
    private boolean mAddTokenAndVersion;

    /**
     * Holds at most one RxBus listener; it is replaced by linkApp and released in onDestroy.
     */
    private Subscription subscription;

    public static void openActivity(Context context, Bundle map){
        Intent intent = new Intent(context, WebsiteActivity.class);
        intent.putExtra("bundle", map);
        context.startActivity(intent);
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        // Without the bundle all three fields stay null or false, and initView falls back to the
        // default site.
        if (getIntent() != null && getIntent().getBundleExtra("bundle") != null) {
            mAddTokenAndVersion = getIntent().getBundleExtra("bundle").getBoolean("WEB_ADD_TOKEN_AND_VERSION");
            mTitle = getIntent().getBundleExtra("bundle").getString("WEB_TITLE");
            mUrl = getIntent().getBundleExtra("bundle").getString("URL");
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.activity_website);
        unbinder = ButterKnife.bind(this);

        if (mAddTokenAndVersion && !TextUtils.isEmpty(mUrl)) {
            // This is a substring test, so any existing "token=" text in the URL stops the token
            // from being added.
            if (!mUrl.contains("token=")) {
                String token = UserLocalData.getInstance(this).getAccessToken();
                if (!TextUtils.isEmpty(token)) {
                    if (!mUrl.contains("?")) {
                        mUrl += "?token=" + token;
                    } else {
                        mUrl += "&token=" + token;
                    }
                }
            }
            if (!mUrl.contains("version=")) {
                // The version value is whatever DisplayHelper.packageName returns; an empty result
                // adds nothing.
                String version = DisplayHelper.packageName(this);
                if (!TextUtils.isEmpty(version)) {
                    if (!mUrl.contains("?")) {
                        mUrl += "?version=" + version;
                    } else {
                        mUrl += "&version=" + version;
                    }
                }
            }
        }
        // A custom title is set first, but the empty-URL fallback below overwrites it with the
        // default title.
        if (!TextUtils.isEmpty(mTitle)) {
            titleBar.setTitle(mTitle);
        }
        if (TextUtils.isEmpty(mUrl)) {
            titleBar.setTitle(getResources().getString(R.string.credigo));
            mUrl = "https://" + getResources().getString(R.string.Website_value);
        }
        titleBar.setBackClickListener(this::finish);
        initWebView();
    }

    @Override
    protected void loadData() {
        super.loadData();
    }

    private void initWebView(){
        // Created before any page loads; the WebView callbacks check it for null because onDestroy
        // clears it.
        slowlyProgressBar = new SlowlyProgressBar(progressBar);

        WebSettings webSettings = webView.getSettings();
        //cache
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        // DOM storage and JavaScript are both needed for the page scripts to run and call the
        // "android" bridge.
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        // "android" is the name of the global object that page scripts use to call JsIntegration.
        webView.addJavascriptInterface(new JsIntegration(), "android");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The URL is recorded before the progress check, so isOwnPage follows every
                // navigation even when the progress bar is gone.
                currentPageUrl = url;
                if (slowlyProgressBar == null) {
                    return;
                }
                slowlyProgressBar.onProgressStart();
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
            @SuppressWarnings("deprecation")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from loading a URL that ShareUtil hands to
                // another app; otherwise default handling applies.
                if (ShareUtil.interceptByOtherApp(WebsiteActivity.this, url)) {
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Same interception for the request-based callback that newer WebView versions
                // call instead.
                if (ShareUtil.interceptByOtherApp(WebsiteActivity.this, request.getUrl().toString())) {
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, request);
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (slowlyProgressBar == null) {
                    return;
                }
                slowlyProgressBar.onProgressChange(newProgress);
            }
        });
        // Loads the final mUrl, with any added parameters or the default site.
        webView.loadUrl(mUrl);
    }

    /**
     * True only when the current page's scheme and host equal those of mUrl. It is false before the
     * first onPageStarted.
     */
    private boolean isOwnPage() {
        // Reads the volatile field once, so that the null check and the parsing use the same
        // value.
        String pageUrl = currentPageUrl;
        if (pageUrl == null || mUrl == null) {
            return false;
        }
        Uri page = Uri.parse(pageUrl);
        Uri home = Uri.parse(mUrl);
        // A start URL with no host, such as one without "//", makes every check false.
        return home.getHost() != null
                && TextUtils.equals(home.getScheme(), page.getScheme())
                && TextUtils.equals(home.getHost(), page.getHost());
    }

    public class JsIntegration {

        @JavascriptInterface
        public String getRefreshToken(){
            // Pages on another scheme or host get null instead of the refresh token.
            if (!isOwnPage()) {
                return null;
            }
            return UserLocalData.getInstance(WebsiteActivity.this).getRefreshToken();
        }

        @JavascriptInterface
        public void nativeLoginOut(){
            if (!isOwnPage()) {
                return;
            }
            // Clears the local user data before opening the guide screen.
            UserLocalData.getInstance(WebsiteActivity.this).clearUserInfo();
            GuideActivity.openActivityOut(WebsiteActivity.this, new Bundle());
        }

        @JavascriptInterface
        public void linkApp(String keyAndValue) {
            if (!isOwnPage()) {
                return;
            }
            // The JSON must hold key and value fields. Key "19" has its value replaced by a string
            // resource; key "4" with a non-empty value first starts the result listener.
            ParamsFromH5 paramsFromH5 = new Gson().fromJson(keyAndValue, ParamsFromH5.class);
            if (TextUtils.equals("19", paramsFromH5.key)) {
                paramsFromH5.value = getString(R.string.Marketplace);
            } else if (TextUtils.equals("4", paramsFromH5.key)) {
                if (!TextUtils.isEmpty(paramsFromH5.value)) {
                    // Drops any earlier listener, so repeated calls leave only one subscription.
                    if (subscription != null && !subscription.isUnsubscribed()) {
                        subscription.unsubscribe();
                    }
                    subscription = RxBusUtil.getDefault().toObservable(Event.class)
                            .subscribe(event -> {
                                // 128 / 129: publish result events
                                if (event.getFlag() == CommonConstant.RequestCode.LOAN_IMPORT_SUCCESS_FROM_H5 || event.getFlag() == CommonConstant.RequestCode.LOAN_IMPORT_FAIL_FROM_H5) {
                                    // The event's text is run as JavaScript in this page, for
                                    // example "cb(1)" becomes "javascript:cb(1)".
                                    if (!TextUtils.isEmpty(event.getH5FunctionAndParam())) {
                                        webView.evaluateJavascript("javascript:" + event.getH5FunctionAndParam(), value -> {

                                        });
                                    }
                                    // Unsubscribes after the first matching event, so each linkApp
                                    // call delivers at most one result.
                                    if (subscription != null && !subscription.isUnsubscribed()) {
                                    subscription.unsubscribe();
                                    }
                                }
                            });
                }
            }
            // Every parsed key, including ones not handled above, is passed to
            // JumpActionActivityManager.
            JumpActionActivityManager.getInstance(WebsiteActivity.this).jumpToPointActivity(paramsFromH5.key, paramsFromH5.value);
        }

        @JavascriptInterface
        public void openBrowser(final String url) {
            if (!isOwnPage()) {
                return;
            }
            // The catch covers a URL that no installed activity can handle, which would otherwise
            // crash the bridge call.
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void nativeShare(String imageBase64Params){
            if (!isOwnPage()) {
                return;
            }
            ShareParamsFromH5 shareParamsFromH5 = new Gson().fromJson(imageBase64Params, ShareParamsFromH5.class);
            // Removes a data URI prefix. For example, "data:image/png;base64,AAAA" becomes "AAAA".
            // A comma as the last character leaves the string unchanged.
            if (shareParamsFromH5.imageBase64.contains(",")) {
                if ((shareParamsFromH5.imageBase64.indexOf(",")+1 < shareParamsFromH5.imageBase64.length())) {
                    int index = shareParamsFromH5.imageBase64.indexOf(",");
                    String realBase64 = shareParamsFromH5.imageBase64.substring(index+1);
                    shareParamsFromH5.imageBase64 = realBase64;
                }
            }
            WebsiteActivity.this.share(shareParamsFromH5.type,shareParamsFromH5.imageBase64);
        }

        @JavascriptInterface
        public void setHeader(String headerParams){
            if (!isOwnPage()) {
                return;
            }
            // Checked before parsing, and again on the UI thread, because onDestroy's unbind can
            // null these fields in between.
            if (titleBar == null || webView == null) {
                return;
            }
            HeaderParamsFromH5 headerParamsFromH5 = new Gson().fromJson(headerParams, HeaderParamsFromH5.class);
            // View changes are posted to the UI thread, because bridge methods run on WebView's
            // own thread.
            WebsiteActivity.this.runOnUiThread(() -> {
                if (titleBar == null || webView == null) {
                    return;
                }
                titleBar.setTitle(headerParamsFromH5.title);
                titleBar.showBack(TextUtils.equals("1",headerParamsFromH5.showBack));
            });

            // When showBack is not "1", the back listener set earlier stays in place.
            if (TextUtils.equals("1",headerParamsFromH5.showBack)) {
                titleBar.setBackClickListener(()-> {
                    // A page-supplied backCall is run as a function call, so "goBack" runs
                    // "goBack()". Otherwise the WebView history is popped, or the screen closes.
                    if (!TextUtils.isEmpty(headerParamsFromH5.backCall)) {
                        webView.evaluateJavascript("javascript:" + headerParamsFromH5.backCall + "()", value -> {

                        });
                    } else {
                        if (webView.canGoBack()) {
                            webView.goBack();
                        } else {
                            finish();
                        }
                    }
                });
            }
        }

        @JavascriptInterface
        public void finish() {
            // Lets page script close the screen.
            WebsiteActivity.this.finish();
        }
    }
//    分享
    private void share(String type, String base64String) {
        // Type "3" shares a decoded Bitmap to Facebook. Types "1", "4" and "2" share a decoded
        // file to WhatsApp, Instagram and Twitter. Other types, or a decode that returns null, do
        // nothing.
        if (TextUtils.equals("3", type)) {
            Bitmap bitmap  = ShareUtil.decoderBase64Bitmap(base64String);
            if (bitmap != null) {
                ShareUtil.shareImageToFacebook(WebsiteActivity.this, bitmap);
            }
        } else if (TextUtils.equals("1", type) || TextUtils.equals("4", type) || TextUtils.equals("2", type)) {

            File file  = ShareUtil.decoderBase64File(this, base64String);
            if (file != null) {
                if (TextUtils.equals("1", type)) {
                    ShareUtil.shareImageToWhatsApp(WebsiteActivity.this, file);
                } else if (TextUtils.equals("4", type)) {
                    ShareUtil.shareImageToInstagram(WebsiteActivity.this, file);
                } else if (TextUtils.equals("2", type)) {
                    ShareUtil.shareImageToTwitter(WebsiteActivity.this, file);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the progress bar before the WebView is destroyed, and nulls it so late callbacks
        // return early.
        if (slowlyProgressBar != null){
            slowlyProgressBar.destroy();
            slowlyProgressBar = null;
        }
        // Cancels a pending result listener, so it cannot call evaluateJavascript on a destroyed
        // WebView.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
        }
        // Unbound last, because the WebView cleanup above still needs the webView field.
        unbinder.unbind();
    }

}
