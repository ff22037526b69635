/*
 * Builds a page address carrying the stored access token and asks the tag presenter for category
 * "6"; page loads happen in its callbacks, getH5TagSuccess or getH5TagFail. initWebView,
 * refreshTabData and loadPageId each prepare mUrl and then send that request. onPageStarted writes
 * mPageUrl, and the JsIntegration bridge methods read it through isH5Page, acting only while the
 * current page is https on H5_HOST. Bridge calls arrive off the UI thread, so setHeader posts its
 * view changes to the activity's UI thread.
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
import cn.com.zenvifen.common.DTLog;
import cn.com.zenvifen.httpclient.network.model.GetAppCategoryCfgResponse;
import cn.com.zenvifen.repository.Injection;
import cn.com.zenvifen.repository.datasource.local.UserLocalData;
import cn.com.zenvifen.ui.fragment.AbstractBaseFragment;
import cn.com.zenvifen.ui.ui.SlowlyProgressBar;
import cn.com.zenvifen.ui.view.TitleBar;

import com.google.gson.Gson;
import com.jaldevex.android.client.R;
import com.jaldevex.android.client.activity.guide.GuideActivity;
import com.jaldevex.android.client.listener.GetH5TagListener;
import com.jaldevex.android.client.model.HeaderParamsFromH5;
import com.jaldevex.android.client.model.ParamsFromH5;
import com.jaldevex.android.client.model.ShareParamsFromH5;
import com.jaldevex.android.client.presenter.GetH5TagPresenter;
import com.jaldevex.android.client.service.JumpActionActivityManager;
import com.jaldevex.android.client.util.ShareUtil;

import java.io.File;
import java.util.Collections;
import java.util.List;

/**
 * Hosts a WebView page and exposes the "android" bridge to it. The page is first loaded from the
 * tag callbacks, not directly, and is reloaded when the tag value changes or a page id is loaded.
 */
public class CpfFragment extends AbstractBaseFragment implements GetH5TagListener {
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.webview_import_account)
    WebView webView;
    @BindView(R.id.progressBar_import_account)
    ProgressBar progressBar;

    /**
     * Wraps progressBar; it is created in initWebView and nulled in onDestroy, which is why both
     * WebView callbacks check it for null before use.
     */
    private SlowlyProgressBar slowlyProgressBar;

    /**
     * Argument key under which newInstance stores the page id that initWebView adds to the
     * address.
     */
    private static final String CPF_PAGE_ID = "CPF_PAGE_ID";

    /**
     * Compared case-insensitively with the current page's host in isH5Page; pages on any other
     * host get no effect from the bridge methods.
     */
    private static final String H5_HOST = "h5.lender.example";

    /**
     * Address of the page most recently started, written in onPageStarted and read by bridge calls
     * on another thread; volatile makes the latest write visible to them.
     */
    private volatile String mPageUrl;

    private GetH5TagPresenter getAppCategoryCfgPresenter;
    /**
     * Address used by the next load: rebuilt by initWebView and loadPageId, replaced by the shown
     * page in refreshTabData, and given a tag parameter in getH5TagSuccess.
     */
    private String mUrl;
    /**
     * Null until the first matching entry arrives (and again after loadPageId), so the next
     * non-null tag always triggers a load.
     */
    private String mTag;
    /**
     * Set in onAttach; used for the presenter, the bridge methods, sharing and the failure
     * callbacks.
     */
    private Context mContext;

    private Unbinder unbinder;

    /**
     * @param pageId 页面id
     */
    public static CpfFragment newInstance(String pageId) {
        CpfFragment fragment = new CpfFragment();
        // 把我们的参数封装`Bundle`中
        Bundle bundle = new Bundle();
        // A null or empty id is left out of the bundle, so initWebView then builds the address
        // without a pageId parameter.
        if (!TextUtils.isEmpty(pageId)) {
            bundle.putString(CPF_PAGE_ID, pageId);
        }
        fragment.setArguments(bundle);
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

        getAppCategoryCfgPresenter = new GetH5TagPresenter(this, Injection.provideUserRepository(mContext), mContext);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_cpf, container, false);
        // Binding must come before initWebView, which uses the bound webView and progressBar;
        // unbinder is released in onDestroy.
        unbinder = ButterKnife.bind(this, view);
        initWebView();
        return view;
    }

    public void refreshTabData() {
        // Keeps the page the user has moved to: the shown URL replaces mUrl, so the tag callback
        // reloads that page. Before anything has loaded getUrl returns null and mUrl stays as
        // built.
        String currentUrl = webView.getUrl();
        if (currentUrl != null) {
            mUrl = currentUrl;
        }
        getAppCategoryCfgPresenter.getH5Tag("6");
    }

    /**
     * 加载指定的pageId
     *
     * @param pageId
     */
    public void loadPageId(String pageId) {
        // Clearing mTag means any non-null tag in the next answer differs from it, so the new
        // address is loaded even when the tag value is unchanged.
        mTag = null;
        // The address is rebuilt from scratch with the current access token, dropping any earlier
        // tag; getH5TagSuccess appends the tag again.
        mUrl = "https://h5.lender.example/credit-letter?token=" + UserLocalData.getInstance(getActivity()).getAccessToken() +
                "&pageId=" + pageId;
        if (getActivity() != null) {
            mUrl += "&version=" + DisplayHelper.packageName(getActivity());
        }
        getAppCategoryCfgPresenter.getH5Tag("6");
    }


    private void initWebView() {
        // pageId is added only when the argument is non-empty, and version only while an activity
        // is attached.
        mUrl = "https://h5.lender.example/credit-letter?token=" + UserLocalData.getInstance(getActivity()).getAccessToken();
        if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString(CPF_PAGE_ID))) {
            mUrl += "&pageId=" + getArguments().getString(CPF_PAGE_ID);
        }
        if (getActivity() != null) {
            mUrl += "&version=" + DisplayHelper.packageName(getActivity());
        }

        slowlyProgressBar = new SlowlyProgressBar(progressBar);
        // Cached resources are used whenever present, even expired ones, and the network only on a
        // miss.
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        //如果不设置WebViewClient，请求会跳转系统浏览器
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        // Exposed to pages as the global object "android"; each JsIntegration method checks
        // isH5Page itself before acting.
        webView.addJavascriptInterface(new JsIntegration(), "android");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Recorded before the null check, so bridge calls from the new page are judged by
                // its own address even after the progress bar is gone.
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
                // Addresses that ShareUtil hands to another app are consumed here; all others fall
                // to the default handling, which keeps them in this WebView. Both overloads run
                // the same check because older system versions call only the String form.
                if (ShareUtil.interceptByOtherApp(mContext, url)) return true;

                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (ShareUtil.interceptByOtherApp(mContext, request.getUrl().toString())) return true;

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
        getAppCategoryCfgPresenter.getH5Tag("6");
    }


    @Override
    public void getH5TagSuccess(String h5Type, GetAppCategoryCfgResponse getH5TagResponse) {
        // With null data, or no entry whose cfgValue0 is "8", mUrl is loaded only if no page is
        // shown yet.
        if (webView == null) return;
        List<GetAppCategoryCfgResponse.DataBean> data = getH5TagResponse.getData();
        // A missing list is treated as empty, which goes straight to the fallback load at the end.
        if (data == null) data = Collections.emptyList();
        for (GetAppCategoryCfgResponse.DataBean dataBean : data) {
            // Only the first matching entry is used; the loop ends after it.
            if (TextUtils.equals("8", dataBean.getCfgValue0())) {
                // Same tag as last time: nothing is reloaded and the loop breaks, leaving the
                // fallback to load only when no page is shown yet.
                if (!TextUtils.equals(mTag, dataBean.getCfgValue1())) {
                    mTag = dataBean.getCfgValue1();
                    // Example: an address ending in "&pageId=12&version=x" gains "&tag=T"; the "?"
                    // branch is only for an address with no query at all.
                    if (!mUrl.contains("tag=")) {
                        if (mUrl.contains("?")) {
                            mUrl += "&tag=" + dataBean.getCfgValue1();
                        } else {
                            mUrl += "?tag=" + dataBean.getCfgValue1();
                        }
                        webView.loadUrl(mUrl);
                    } else {
                        StringBuilder builder = new StringBuilder(mUrl);
                        // Replaces the first "tag=" value in place. For "...&tag=old&pageId=5",
                        // subUrl is "tag=old&pageId=5", its "&" is at 7, so characters
                        // tagStartIndex to tagStartIndex+7 become "tag=new", giving
                        // "...&tag=new&pageId=5"; with no later "&" the value runs to the end of
                        // the string.
                        int tagStartIndex = builder.indexOf("tag=");
                        String subUrl = builder.substring(tagStartIndex);
                        int tagEndIndex = subUrl.contains("&") ? subUrl.indexOf("&") : subUrl.length();
                        tagEndIndex += tagStartIndex;
                        builder.replace(tagStartIndex, tagEndIndex, "tag=" + mTag);
                        mUrl = builder.toString();
                        webView.loadUrl(mUrl);
                    }
                    // Returning skips the fallback below, since a load was just started.
                    return;
                }
                break;
            }
        }
        // Fallback load: runs only while the WebView shows nothing, so a refresh with an unchanged
        // tag leaves the current page alone.
        if (webView.getUrl() == null) webView.loadUrl(mUrl);
    }

    @Override
    public void getH5TagFail() {
        if (null != webView) {
            // Unlike the success path, mUrl is loaded even when a page is already shown, so a
            // failed refresh still reloads the page.
            webView.loadUrl(mUrl);
        }
    }

    private boolean isH5Page() {
        // Read once into a local so a page start on the UI thread cannot change the value between
        // the checks.
        String url = mPageUrl;
        if (TextUtils.isEmpty(url)) return false;
        Uri uri = Uri.parse(url);
        return "https".equalsIgnoreCase(uri.getScheme()) && H5_HOST.equalsIgnoreCase(uri.getHost());
    }

    public class JsIntegration {

        /**
         * 获取用户的refresh token
         */
        @JavascriptInterface
        public String getRefreshToken() {
            // Pages on other hosts get an empty string instead of the token.
            if (!isH5Page()) return "";
            return null != mContext ? UserLocalData.getInstance(mContext).getRefreshToken() : "";
        }

        @JavascriptInterface
        public void nativeLoginOut() {
            if (!isH5Page()) return;
            if (null != mContext) {
                // Same steps as tokenUnUsed: stored user data is cleared and the guide screen is
                // opened.
                UserLocalData.getInstance(mContext).clearUserInfo();
                GuideActivity.openActivityOut(mContext, new Bundle());
            }
        }

        @JavascriptInterface
        public void nativeShare(String json) {
            if (!isH5Page()) return;
            ShareParamsFromH5 params = new Gson().fromJson(json, ShareParamsFromH5.class);
            // Strips a data-URL prefix: for "data:image/png;base64,AAAA" only the text after the
            // first comma, "AAAA", is kept; a comma at the very end leaves the string unchanged.
            if (params.imageBase64.contains(",") && params.imageBase64.indexOf(",") + 1 < params.imageBase64.length()) {
                int index = params.imageBase64.indexOf(",");
                params.imageBase64 = params.imageBase64.substring(index + 1);
            }
            share(params.type, params.imageBase64);
        }

        @JavascriptInterface
        public void setHeader(String json) {
            if (!isH5Page()) return;
            if (titleBar == null || webView == null) return;
            HeaderParamsFromH5 params = new Gson().fromJson(json, HeaderParamsFromH5.class);
            if (null != getActivity()) {
                getActivity().runOnUiThread(() -> {
                    // Checked again inside the posted task because the views may be released
                    // between posting and running it.
                    if (titleBar == null || webView == null) return;
                    titleBar.setTitle(params.title);
                    titleBar.showBack(TextUtils.equals("1", params.showBack));
                    if (TextUtils.equals("1", params.showBack)) {
                        titleBar.setBackClickListener(() -> {
                            // With a backCall name the page handles back itself, e.g. a backCall
                            // of "goHome" runs goHome() and ignores the result; otherwise the
                            // WebView steps back through its history when it can.
                            if (!TextUtils.isEmpty(params.backCall)) {
                                webView.evaluateJavascript("javascript:" + params.backCall + "()", value -> {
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
        public void linkApp(String json) {
            if (!isH5Page()) return;
            ParamsFromH5 params = new Gson().fromJson(json, ParamsFromH5.class);
            // key and value are passed unchanged to the jump manager, which decides which screen
            // to open.
            JumpActionActivityManager.
                    getInstance(getActivity()).
                    jumpToPointActivity(params.key, params.value);
        }

        @JavascriptInterface
        public void openBrowser(String url) {
            if (mContext == null || !isH5Page()) return;
            // A failure to start the view intent, such as no app able to open the address, is
            // caught and printed rather than reaching the page.
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                mContext.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    private void share(String shareType, String imgBase64) {
        if (getActivity() == null) return;
        // Type "3" is decoded to a Bitmap, types "1", "4" and "2" to a File; any other type does
        // nothing, and a decode that yields null skips the share.
        if (TextUtils.equals("3", shareType)) {// facebook只能是这种分享
            Bitmap bitmap = ShareUtil.decoderBase64Bitmap(imgBase64);
            if (null != bitmap) {
                ShareUtil.shareImageToFacebook(getActivity(), bitmap);
            }
            return;
        }
        if (TextUtils.equals("1", shareType) || TextUtils.equals("4", shareType)
                || TextUtils.equals("2", shareType)) {
            File file = ShareUtil.decoderBase64File(mContext, imgBase64);
            if (null == file) return;
            if (TextUtils.equals("1", shareType)) {
                ShareUtil.shareImageToWhatsApp(getActivity(), file);
            } else if (TextUtils.equals("4", shareType)) {
                ShareUtil.shareImageToInstagram(getActivity(), file);
            } else if (TextUtils.equals("2", shareType)) {
                ShareUtil.shareImageToTwitter(getActivity(), file);
            }
            return;
        }
    }


    @Override
    public void basicFailure(String message) {
        hideLoadingProgress();
        // The message is shown only when it is non-empty and a context is still attached.
        if (!TextUtils.isEmpty(message) && null != mContext) {
            DTLog.showMessageShort(mContext, message);
        }
    }

    @Override
    public void tokenUnUsed(String message) {
        //refresh token过期，弹出提示框并跳转到登录界面
        hideLoadingProgress();
        // Without a context nothing happens: no message, and user data is not cleared.
        if (null == mContext) return;
        if (!TextUtils.isEmpty(message)) {
            DTLog.showMessageShort(mContext, message);
        }

        //clear local data
        UserLocalData.getInstance(mContext).clearUserInfo();
        GuideActivity.openActivityOut(mContext, new Bundle());
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulling the progress bar makes the WebView callbacks' null checks skip any later
        // progress updates.
        if (slowlyProgressBar != null) {
            slowlyProgressBar.destroy();
            slowlyProgressBar = null;
        }
        if (webView != null) {
            webView.destroy();
        }
        unbinder.unbind();
    }
}
