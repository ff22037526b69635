/*
 * Hosts a WebView page whose URL carries the stored access token and the app's package name, and
 * exposes a JavaScript bridge so that page can call native code. On view creation, initWebView
 * builds mUrl, configures the WebView, registers the bridge and asks GetH5TagPresenter for config
 * "6". The presenter callbacks then decide what loads: a matching entry adds or swaps a tag=
 * parameter, and otherwise mUrl loads as it stands. The WebViewClient records each started page in
 * mPageUrl, which getRefreshToken, setHeader and openBrowser check through isOwnPage. onDestroy
 * releases the progress bar, the RxBus subscription and the WebView.
 */
package com.jaldevex.android.client.fragment.maintab;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import cn.com.zenvifen.common.DTLog;
import cn.com.zenvifen.httpclient.network.model.GetAppCategoryCfgResponse;
import cn.com.zenvifen.repository.Injection;
import cn.com.zenvifen.repository.datasource.local.UserLocalData;
import cn.com.zenvifen.ui.fragment.AbstractBaseFragment;
import cn.com.zenvifen.ui.ui.SlowlyProgressBar;
import cn.com.zenvifen.ui.util.Event;
import cn.com.zenvifen.ui.util.RxBusUtil;
import cn.com.zenvifen.ui.view.TitleBar;

import com.google.gson.Gson;
import com.jaldevex.android.client.R;
import com.jaldevex.android.client.activity.guide.GuideActivity;
import com.jaldevex.android.client.listener.GetH5TagListener;
import com.jaldevex.android.client.model.HeaderParamsFromH5;
import com.jaldevex.android.client.model.ParamsFromH5;
import com.jaldevex.android.client.presenter.GetH5TagPresenter;
import com.jaldevex.android.client.service.JumpActionActivityManager;
import com.jaldevex.android.client.util.ShareUtil;

import rx.Subscription;

/**
 * Implements GetH5TagListener, so the presenter built in initVariables reports results through
 * getH5TagSuccess, getH5TagFail, basicFailure and tokenUnUsed.
 */
public class SolicitorFragment extends AbstractBaseFragment implements GetH5TagListener {

    /**
     * ButterKnife fills these in initView and clears them on unbind, which is why the bridge
     * null-checks titleBar and webView.
     */
    @BindView(R.id.webview_import_account)
    WebView         webView;
    @BindView(R.id.progressBar_import_account)
    ProgressBar     progressBar;
    @BindView(R.id.title_bar)
    TitleBar        titleBar;

    /**
     * Captured in onAttach; the presenter and several bridge methods use it, and those bridge
     * methods skip their work when it is null.
     */
    private Context mContext;
    private SlowlyProgressBar slowlyProgressBar;
    /**
     * Page to load: built in initWebView, replaced by the WebView's current URL in refreshTabData,
     * and given a tag= parameter in getH5TagSuccess.
     */
    private String  mUrl;

    private GetH5TagPresenter getAppCategoryCfgPresenter;
    /**
     * Last tag applied to mUrl; receiving the same value again leaves the URL alone and causes no
     * reload.
     */
    private String mTag;

    /**
     * RxBus subscription made by linkApp for key "4"; a new one cancels the old, so at most one is
     * live.
     */
    private Subscription subscription;

    private Unbinder unbinder;

    private static final String H5_HOST = "h5.lender.example";

    /**
     * Written by the WebViewClient on the UI thread and read by bridge methods, which WebView runs
     * on another thread; volatile makes the latest page URL visible to them.
     */
    private volatile String mPageUrl;

    public static SolicitorFragment newInstance() {
        Bundle args = new Bundle();
        SolicitorFragment fragment = new SolicitorFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    protected void initVariables() {
        super.initVariables();

        getAppCategoryCfgPresenter = new GetH5TagPresenter(this, Injection.provideUserRepository(mContext),
                mContext);
    }


    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_solicitar, container, false);
        // Views must be bound before initWebView, which configures webView and wraps progressBar.
        unbinder = ButterKnife.bind(this, view);
        initWebView();
        return view;
    }

    /**
     * Keeps the page currently shown, including navigation inside the WebView, as the base URL,
     * then re-requests the config; if the returned tag equals mTag, nothing reloads.
     */
    public void refreshTabData() {
        if (webView.getUrl() != null) {
            mUrl = webView.getUrl();
        }
        getAppCategoryCfgPresenter.getH5Tag("6");
    }

    /**
     * Android 与js交互
     */
    public class JsIntegrationThree {

        @JavascriptInterface
        public String getRefreshToken() {
            // Hands the refresh token only to an https page on H5_HOST; any other page, or a
            // missing context, gets an empty string.
            if (mContext != null && isOwnPage(mPageUrl)) {
                return UserLocalData.getInstance(mContext).getRefreshToken();
            } else {
                return "";
            }
        }


        @JavascriptInterface
        public void nativeLoginOut() {
            if (mContext != null) {
                UserLocalData.getInstance(mContext).clearUserInfo();
                GuideActivity.openActivityOut(mContext, new Bundle());
            }
        }


        @JavascriptInterface
        public void setHeader(String headerParams) {
            // Ignores header requests from pages outside H5_HOST.
            if (!isOwnPage(mPageUrl)) {
                return;
            }
            if (titleBar == null || webView == null) {
                return;
            }
            // The JSON supplies title, showBack, rightImageUrl, rightCall and backCall.
            Gson gson = new Gson();
            final HeaderParamsFromH5 mHeaderParamsFromH5 = gson
                    .fromJson(headerParams, HeaderParamsFromH5.class);
            if (getActivity() != null){
                getActivity().runOnUiThread(() -> {
                    // Rechecked on the UI thread because the views may have been unbound between
                    // posting and running.
                    if (titleBar == null || webView == null) {
                        return;
                    }
                    titleBar.setTitle(mHeaderParamsFromH5.title);
                    // Only the exact string "1" shows the back button; any other value, including
                    // null, hides it.
                    titleBar.showBack(TextUtils.equals("1", mHeaderParamsFromH5.showBack));
                    if (!TextUtils.isEmpty(mHeaderParamsFromH5.rightImageUrl)) {
                        titleBar.setRightImageUrl(mHeaderParamsFromH5.rightImageUrl);
                        titleBar.setRightImageRound(false);
                        // rightCall names a page function; a click evaluates "javascript:" + name
                        // + "()", e.g. "share" runs share(), and the result is ignored.
                        if (!TextUtils.isEmpty(mHeaderParamsFromH5.rightCall)) {
                            titleBar.setRightClickListener(() -> webView.evaluateJavascript("javascript:"
                                    + mHeaderParamsFromH5.rightCall + "()", value -> {
                            }));
                        }
                    } else {
                        // Without a right image, rightCall is not wired at all.
                        titleBar.hideRightImage();
                    }
                    // The back listener is set only when showBack is "1": it calls backCall when
                    // given, else steps back in WebView history, and does nothing on the first
                    // page.
                    if (TextUtils.equals("1", mHeaderParamsFromH5.showBack)) {
                        titleBar.setBackClickListener(() -> {
                            if (!TextUtils.isEmpty(mHeaderParamsFromH5.backCall)) {
                                webView.evaluateJavascript("javascript:" + mHeaderParamsFromH5.backCall + "()", value -> {
                                });
                            } else {
                                if (webView.canGoBack()) {
                                    webView.goBack();
                                }
                            }
                        });
                    }
                });
            }


        }

        @JavascriptInterface
        public void linkApp(String jsonKeyValue) {
            Gson gson = new Gson();
            // The JSON supplies key and value, which end up in JumpActionActivityManager below.
            ParamsFromH5 mParamsFromH5 = gson.fromJson(jsonKeyValue, ParamsFromH5.class);
            if (TextUtils.equals("19", mParamsFromH5.key)) {
                // Key "19" has its value replaced by the Marketplace string resource before
                // navigating.
                mParamsFromH5.value = getString(R.string.Marketplace);
            } else if (TextUtils.equals("4", mParamsFromH5.key) && !TextUtils
                    .isEmpty(mParamsFromH5.value)) {
                // For key "4" with a non-empty value, any earlier listener is cancelled before
                // subscribing to RxBus events.
                if (subscription != null && !subscription.isUnsubscribed()) {
                    subscription.unsubscribe();
                }
                subscription = RxBusUtil.getDefault().toObservable(Event.class).subscribe(event -> {
                    int flag = event.getFlag();
                    // Only the two loan-import flags act here; other events are ignored and the
                    // subscription stays live.
                    if (flag == CommonConstant.RequestCode.LOAN_IMPORT_SUCCESS_FROM_H5 || flag == CommonConstant.RequestCode.LOAN_IMPORT_FAIL_FROM_H5) {
                        if (!TextUtils.isEmpty(event.getH5FunctionAndParam())) {
                            // The event string is run as script, so a value such as done('ok')
                            // runs as javascript:done('ok').
                            webView.evaluateJavascript("javascript:" + event.getH5FunctionAndParam(), value -> {
                            });
                        }
                        // Unsubscribing after the first matching event makes the listener
                        // one-shot.
                        if (subscription != null && !subscription.isUnsubscribed()) {
                            subscription.unsubscribe();
                        }
                    }
                });
            }
            // Every key navigates, after the adjustments above.
            JumpActionActivityManager.getInstance(getActivity()).jumpToPointActivity(mParamsFromH5.key,
                    mParamsFromH5.value);
        }

        @JavascriptInterface
        public void openBrowser(final String url) {
            // Opens the URL in an external app only for own pages; a failed launch, such as no app
            // handling the URL, is printed and ignored.
            if (mContext != null && isOwnPage(mPageUrl)) {
                try {
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Null gives false; otherwise the scheme must be https and the host must equal H5_HOST, both
     * ignoring case, so an http URL or a subdomain of that host fails while port and path do not
     * matter.
     */
    private static boolean isOwnPage(String url) {
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        return "https".equalsIgnoreCase(uri.getScheme()) && H5_HOST.equalsIgnoreCase(uri.getHost());
    }

    private void initWebView() {
        // The access token travels as a query parameter; version is appended only when the
        // activity is present.
        mUrl = "https://h5.lender.example/bill-bank-list?token=" + UserLocalData.getInstance(getActivity()).getAccessToken();
        if (getActivity() != null) {
            mUrl = mUrl + "&version=" + DisplayHelper.packageName(getActivity());
        }
        slowlyProgressBar = new SlowlyProgressBar(progressBar);
        // Uses cached resources whenever present, even if stale, and the network otherwise.
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        // The page needs DOM storage and JavaScript, and the bridge needs JavaScript.
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new JsIntegrationThree(), "android");
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap icon) {
                // Recorded at page start, so bridge calls from the new page are checked against
                // its own URL.
                mPageUrl = url;
                if (slowlyProgressBar == null) {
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
                // The fixed deep-link URL opens in an external app; returning true stops the
                // WebView, and a failed launch falls back to default handling, which loads it in
                // place.
                if (TextUtils.equals("https://app.onelink.me/abcd/lender", url)) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        view.getContext().startActivity(intent);
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return super.shouldOverrideUrlLoading(view, url);
                    }
                }
                // ShareUtil decides whether another app takes the URL; true keeps the WebView from
                // loading it.
                if (ShareUtil.interceptByOtherApp(mContext, url)) {
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            // Same rules for the request-based overload, which newer platform versions call
            // instead of the string overload.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (TextUtils.equals("https://app.onelink.me/abcd/lender", request.getUrl().toString())) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(request.getUrl().toString()));
                        view.getContext().startActivity(intent);
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return super.shouldOverrideUrlLoading(view, request);
                    }
                }
                if (ShareUtil.interceptByOtherApp(mContext, request.getUrl().toString())) {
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
                // newProgress runs from 0 to 100.
                slowlyProgressBar.onProgressChange(newProgress);
            }
        });
        // The page is not loaded here; the presenter callbacks load it once the config answers.
        getAppCategoryCfgPresenter.getH5Tag("6");
    }

    @Override
    public void getH5TagSuccess(String tag, GetAppCategoryCfgResponse getAppCategoryCfgResponse) {
        // Without data or a WebView, mUrl loads only if nothing is shown yet, so a refresh does
        // not reload a visible page.
        if (getAppCategoryCfgResponse.getData() == null || webView == null) {
            if (webView != null && webView.getUrl() == null) {
                webView.loadUrl(mUrl);
            }
            return;
        }
        boolean loaded = false;
        // Takes the first entry whose cfgValue0 is "9" and uses its cfgValue1 as the tag; the loop
        // stops there whether or not the tag changed.
        for (GetAppCategoryCfgResponse.DataBean dataBean : getAppCategoryCfgResponse.getData()) {
            String cfgValue0 = dataBean.getCfgValue0();
            if (TextUtils.equals("9", cfgValue0)) {
                if (!TextUtils.equals(mTag, dataBean.getCfgValue1())) {
                    mTag = dataBean.getCfgValue1();
                    // Appends with "?" when mUrl has no query, else "&": "a?token=T" with tag X
                    // becomes "a?token=T&tag=X".
                    if (!mUrl.contains("tag=")) {
                        if (mUrl.contains("?")) {
                            mUrl = mUrl + "&tag=" + dataBean.getCfgValue1();
                        } else {
                            mUrl = mUrl + "?tag=" + dataBean.getCfgValue1();
                        }
                        webView.loadUrl(mUrl);
                        loaded = true;
                    } else {
                        // Swaps the value from the first "tag=" to the next "&" or the end:
                        // "a?tag=old&token=T" gives temp "tag=old&token=T", endIndex 7 and
                        // "a?tag=new&token=T".
                        StringBuilder sb = new StringBuilder(mUrl);
                        int firstIndex = sb.indexOf("tag=");
                        String temp = sb.substring(firstIndex);
                        int endIndex = temp.contains("&") ? temp.indexOf("&") : temp.length();
                        sb.replace(firstIndex, firstIndex + endIndex, "tag=" + mTag);
                        mUrl = sb.toString();
                        webView.loadUrl(mUrl);
                        loaded = true;
                    }
                }
                break;
            }
        }
        // Covers an unchanged tag or no "9" entry, again loading only when nothing is shown yet.
        if (!loaded && webView.getUrl() == null) {
            webView.loadUrl(mUrl);
        }
    }

    @Override
    public void getH5TagFail() {
        // On failure, mUrl loads as it stands, even over a page already shown.
        if (webView != null) {
            webView.loadUrl(mUrl);
        }
    }

    @Override
    public void basicFailure(String msg) {
        // Hides the loading indicator and shows the message only when it is non-empty.
        hideLoadingProgress();
        if (!TextUtils.isEmpty(msg) && mContext != null) {
            DTLog.showMessageShort(mContext, msg);
        }
    }

    @Override
    public void tokenUnUsed(String msg) {
        // A rejected token logs the user out: stored info is cleared and GuideActivity opens.
        hideLoadingProgress();
        if (mContext != null) {
            if (!TextUtils.isEmpty(msg)) {
                DTLog.showMessageShort(mContext, msg);
            }
            UserLocalData.getInstance(mContext).clearUserInfo();
            GuideActivity.openActivityOut(mContext, new Bundle());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (slowlyProgressBar != null) {
            slowlyProgressBar.destroy();
            slowlyProgressBar = null;
        }
        // Cancelling here stops a late import event from running script in a destroyed WebView.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        if (webView != null) {
            webView.destroy();
        }

        // Unbinding comes last because it clears the bound views used above.
        unbinder.unbind();
    }

}
