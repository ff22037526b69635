/*
 * Lists importable banks in three swipeable tabs (personal, investment, company) and opens the
 * native import screen for a chosen bank. initView shows a loading indicator and asks two
 * presenters for the bank page and for red-point data. Their callbacks split banks by bank type
 * 1/2/3 and red-point ids by page id "4"/"43"/"44" into three ConnectBankAdapter instances.
 * checkShowTabRed then shows a tab's red dot when a bank in that tab has its id in the adapter's
 * red-point list, so it must run after either callback changes adapter data. Leaving a tab clears
 * its red-point list, entering the investment or company tab reports its dots as seen through the
 * third presenter, and an RxBus event for either H5 import result closes the screen.
 */
package com.jaldevex.android.client.activity.bank.importbank;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.zenvifen.comm.util.CommonConstant;
import cn.com.zenvifen.common.DTLog;
import cn.com.zenvifen.httpclient.network.model.GetBankPageResponse;
import cn.com.zenvifen.httpclient.network.model.GetRedPointNewResponse;
import cn.com.zenvifen.httpclient.network.model.LocalBankBillIconBean;
import cn.com.zenvifen.httpclient.network.model.SetRedpointRequest;
import cn.com.zenvifen.httpclient.network.model.SetRedpointResponse;
import cn.com.zenvifen.repository.Injection;
import cn.com.zenvifen.repository.datasource.local.UserLocalData;
import cn.com.zenvifen.ui.activity.MutualBaseActivity;
import cn.com.zenvifen.ui.util.Event;
import cn.com.zenvifen.ui.util.RxBusUtil;
import cn.com.zenvifen.ui.view.TitleBar;

import com.facebook.appevents.AppEventsLogger;
import com.google.gson.Gson;
import com.jaldevex.android.client.R;
import com.jaldevex.android.client.activity.guide.GuideActivity;
import com.jaldevex.android.client.adapter.ConnectBankAdapter;
import com.jaldevex.android.client.listener.GetBankPageListener;
import com.jaldevex.android.client.listener.GetRedpointNewListener;
import com.jaldevex.android.client.listener.SetRedpointListener;
import com.jaldevex.android.client.presenter.GetBankPagePresenter;
import com.jaldevex.android.client.presenter.GetRedpointNewPresenter;
import com.jaldevex.android.client.presenter.SetRedpointPresenter;
import com.jaldevex.android.client.service.BuriedPointManager;
import com.jaldevex.android.client.ui.OptionConfirmDialog;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

/**
 * 个人账户导入
 */

public class ConnectAccountActivity extends MutualBaseActivity implements GetBankPageListener,
        ConnectBankAdapter.ConnectBankListener,
        GetRedpointNewListener, SetRedpointListener{

    /**
     * Value of CONNECT_ACCOUNT_FROM_H5 from the launch bundle; stays null when absent and is
     * forwarded to the import screen only when non-empty.
     */
    private String connectAccountFromH5;

    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.vp_bank)
    ViewPager vpBank;
    @BindView(R.id.tv_personal)
    TextView tvPersonal;
    @BindView(R.id.iv_personal_red)
    ImageView ivPersonalRed;
    @BindView(R.id.tv_investment)
    TextView tvInvestment;
    @BindView(R.id.iv_investment_red)
    ImageView ivInvestmentRed;
    @BindView(R.id.tv_company)
    TextView tvCompany;
    @BindView(R.id.iv_company_red)
    ImageView ivCompanyRed;

    /**
     * Filled by ButterKnife.bind in initView and released in onDestroy, together with the RxBus
     * subscription below.
     */
    private Unbinder unbinder;
    private Subscription subscription;

    private GetBankPagePresenter getBankPagePresenter;
    private GetRedpointNewPresenter getRedpointNewPresenter;
    private SetRedpointPresenter setRedpointPresenter;

    /**
     * One adapter per tab, shown on pager pages 0, 1 and 2 in this order; each holds both its
     * banks and its red-point id list, which checkShowTabRed reads.
     */
    private ConnectBankAdapter personalAdapter;
    private ConnectBankAdapter investmentAdapter;
    private ConnectBankAdapter companyAdapter;
    private RecyclerView rvPersonal;
    private RecyclerView rvInvestment;
    private RecyclerView rvCompany;

    /**
     * Built lazily on the first tap of the highlighted text and reused for every later tap.
     */
    private OptionConfirmDialog connectBankSafeDialog;

    /**
     * Wraps the caller's bundle under the "bundle" extra, which initVariables reads back to pick
     * up CONNECT_ACCOUNT_FROM_H5.
     */
    public static void openActivity(Context ctx, Bundle bundle) {
        Intent intent = new Intent(ctx, ConnectAccountActivity.class);
        intent.putExtra("bundle", bundle);
        ctx.startActivity(intent);
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        // Either the intent or its bundle may be missing; then connectAccountFromH5 stays null.
        if (getIntent() != null && getIntent().getBundleExtra("bundle") != null) {
            connectAccountFromH5 = getIntent().getBundleExtra("bundle").getString("CONNECT_ACCOUNT_FROM_H5");
        }
        // Each presenter reports back to this activity through the matching listener interface, so
        // the success and failure callbacks below receive their results.
        getBankPagePresenter = new GetBankPagePresenter(this, Injection.provideUserRepository(this), this);
        getRedpointNewPresenter = new GetRedpointNewPresenter(this, Injection.provideUserRepository(this), this);
        setRedpointPresenter = new SetRedpointPresenter(this, Injection.provideUserRepository(this), this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which fills the @BindView fields that
        // every later step uses.
        setContentView(R.layout.activity_connect_account);
        unbinder = ButterKnife.bind(this);

        //buriedPoint
        BuriedPointManager.getInstance(ConnectAccountActivity.this).buriedPoint("p_import");

        titleBar.setBackClickListener(this::finish);

        // initViewPager must run before the requests below, because their callbacks write into the
        // adapters it creates.
        initHighLightTextView();
        initViewPager();

        // Both H5 import results, success and failure, close this screen; events with other flags
        // are ignored.
        subscription = RxBusUtil.getDefault().toObservable(Event.class)
                .subscribe(event -> {
                    if (event.getFlag() == CommonConstant.RequestCode.LOAN_IMPORT_SUCCESS_FROM_H5) {
                        finish();
                    } else if (event.getFlag() == CommonConstant.RequestCode.LOAN_IMPORT_FAIL_FROM_H5) {
                        finish();
                    }
        });

        // Only the bank page callback or basicFailure/tokenUnUsed hide this indicator; the
        // red-point callback leaves it alone.
        showLoadingProgress();
        getBankPagePresenter.getBankPage();
        getRedpointNewPresenter.getAllRedPointData();
    }

    @Override
    public void onItemClick(GetBankPageResponse.DataBean.ListBean model) {
        // Tab dots are recomputed on every item tap, whatever the bank's repair status.
        checkShowTabRed();
        // Only banks with repair status 1 open the import screen and log the events; a tap on any
        // other bank only refreshes the dots.
        if(model.getRepairStatus() == 1) {
            Bundle bundle = new Bundle();
            if (!TextUtils.isEmpty(connectAccountFromH5)) {
                bundle.putString("CONNECT_ACCOUNT_FROM_H5", connectAccountFromH5);
            }
            // The whole bank model goes along as a Serializable under BANK_INFO.
            bundle.putSerializable("BANK_INFO", model);
            ImportAccountsNativeActivity.openActivity(this, bundle);

            AppEventsLogger logger = AppEventsLogger.newLogger(this);
            logger.logEvent("Contact");

            //buriedPoint
            BuriedPointManager.getInstance(ConnectAccountActivity.this).buriedPoint(
                    "bank_import",
                    model.getBankName()
            );
        }
    }

    private void initViewPager() {
        personalAdapter = new ConnectBankAdapter(this, R.layout.item_connect_bank, this);
        investmentAdapter = new ConnectBankAdapter(this, R.layout.item_connect_bank, this);
        companyAdapter = new ConnectBankAdapter(this, R.layout.item_connect_bank, this);

        // Each page is a RecyclerView built once here; the pager adds and removes these same
        // instances instead of inflating new ones.
        List<View> viewList = new ArrayList<>();
        rvPersonal = new RecyclerView(this);
        rvPersonal.setLayoutManager(new LinearLayoutManager(this));
        rvPersonal.setAdapter(personalAdapter);
        rvInvestment = new RecyclerView(this);
        rvInvestment.setLayoutManager(new LinearLayoutManager(this));
        rvInvestment.setAdapter(investmentAdapter);
        rvCompany = new RecyclerView(this);
        rvCompany.setLayoutManager(new LinearLayoutManager(this));
        rvCompany.setAdapter(companyAdapter);
        viewList.add(rvPersonal);
        viewList.add(rvInvestment);
        viewList.add(rvCompany);

        // instantiateItem returns the page view itself as the key, so isViewFromObject can compare
        // by identity and destroyItem can cast the key back to the view.
        PagerAdapter pagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return viewList.size();
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // Re-adding works only because destroyItem removed this view from the container
                // earlier; Android throws IllegalStateException when adding a view that still has
                // a parent.
                View view = viewList.get(position);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position,
                                    @NonNull Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }
        };
        vpBank.setAdapter(pagerAdapter);
        // A swipe goes through the same tab logic as a tap on the matching label.
        vpBank.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // A tab tap selects its label before calling setCurrentItem, so this call then
                // finds the label selected and does nothing; only a real swipe runs the tab logic
                // here.
                onClick(position == 0 ? tvPersonal : position == 1 ? tvInvestment : tvCompany);
            }
        });
        // No item animator, so red-point list updates redraw rows without change animations.
        rvPersonal.setItemAnimator(null);
        rvInvestment.setItemAnimator(null);
        rvCompany.setItemAnimator(null);
        // Starts on the personal tab to match page 0; the click guards rely on exactly one label
        // being selected at a time.
        tvPersonal.setSelected(true);
    }

    @OnClick({R.id.tv_personal, R.id.tv_investment, R.id.tv_company})
    public void onClick(View view) {
        // Each case runs only when its tab is not already selected: it logs the tab, clears the
        // red-point list of the tab being left and re-checks the dots, so a tab's dots vanish once
        // the user leaves it.
        switch (view.getId()){
            case R.id.tv_personal:
                if(!tvPersonal.isSelected()){
                    //buriedPoint
                    BuriedPointManager.getInstance(ConnectAccountActivity.this).buriedPoint("bank_personal");
                    //取消消失公司和投资账户的红点
                    if(tvInvestment.isSelected()){
                        investmentAdapter.setShowRedPointList(new ArrayList<>());
                        checkShowTabRed();
                    }else if(tvCompany.isSelected()){
                        companyAdapter.setShowRedPointList(new ArrayList<>());
                        checkShowTabRed();
                    }
                    tvPersonal.setSelected(true);
                    tvInvestment.setSelected(false);
                    tvCompany.setSelected(false);
                    vpBank.setCurrentItem(0);
                }
                break;
            case R.id.tv_investment:
                if(!tvInvestment.isSelected()){
                    //buriedPoint
                    BuriedPointManager.getInstance(ConnectAccountActivity.this).buriedPoint("bank_investment");
                    //取消消失个人和公司的红点
                    if(tvPersonal.isSelected()){
                        personalAdapter.setShowRedPointList(new ArrayList<>());
                        checkShowTabRed();
                    }else if(tvCompany.isSelected()){
                        companyAdapter.setShowRedPointList(new ArrayList<>());
                        checkShowTabRed();
                    }
                    // When the investment tab has pending red-point ids, they are reported as seen
                    // with page id "43" and display "0"; the adapter keeps the list, so the dots
                    // stay until the user leaves this tab.
                    if(investmentAdapter.getShowRedPointList() != null && investmentAdapter.getShowRedPointList().size() > 0) {
                        SetRedpointRequest request = new SetRedpointRequest();
                        request.pageId = "43";
                        request.display = "0";
                        setRedpointPresenter.setRedpoint(request);
                    }
                    // Selection flags change before setCurrentItem, so the onPageSelected callback
                    // it triggers finds this tab selected and returns early.
                    tvInvestment.setSelected(true);
                    tvPersonal.setSelected(false);
                    tvCompany.setSelected(false);
                    vpBank.setCurrentItem(1);
                }
                break;
            case R.id.tv_company:
                if(!tvCompany.isSelected()){
                    //buriedPoint
                    BuriedPointManager.getInstance(ConnectAccountActivity.this).buriedPoint("bank_corporate");
                    //取消消失个人和投资账户的红点
                    if(tvInvestment.isSelected()){
                        investmentAdapter.setShowRedPointList(new ArrayList<>());
                        checkShowTabRed();
                    }else if(tvPersonal.isSelected()){
                        personalAdapter.setShowRedPointList(new ArrayList<>());
                        checkShowTabRed();
                    }
                    // Same reporting as for the investment tab, using page id "44" for the company
                    // tab.
                    if(companyAdapter.getShowRedPointList() != null && companyAdapter.getShowRedPointList().size() > 0) {
                        SetRedpointRequest request = new SetRedpointRequest();
                        request.pageId = "44";
                        request.display = "0";
                        setRedpointPresenter.setRedpoint(request);
                    }
                    tvCompany.setSelected(true);
                    tvPersonal.setSelected(false);
                    tvInvestment.setSelected(false);
                    vpBank.setCurrentItem(2);
                }
                break;
        }
    }

    @Override
    public void getBankPageSuccess(GetBankPageResponse getBankPageResponse) {
        hideLoadingProgress();
        // A null response only hides the loader; the adapters keep their previous data.
        if(getBankPageResponse != null) {
            List<GetBankPageResponse.DataBean.ListBean> allBanks = getBankPageResponse.getData().getList();
            List<GetBankPageResponse.DataBean.ListBean> personalBanks = new ArrayList<>();
            List<GetBankPageResponse.DataBean.ListBean> investmentBanks = new ArrayList<>();
            List<GetBankPageResponse.DataBean.ListBean> companyBanks = new ArrayList<>();
            // Type 1 goes to personal, 2 to investment and 3 to company; any other type appears in
            // no tab but is still saved in the icon list below. Example: types [1, 3, 5] give one
            // personal bank, one company bank, and the type-5 bank is shown nowhere.
            for (GetBankPageResponse.DataBean.ListBean bank : allBanks) {
                if (bank.getBankType() == 1) {
                    personalBanks.add(bank);
                } else if (bank.getBankType() == 2) {
                    investmentBanks.add(bank);
                } else if (bank.getBankType() == 3) {
                    companyBanks.add(bank);
                }
            }
            personalAdapter.refresh(personalBanks);
            investmentAdapter.refresh(investmentBanks);
            companyAdapter.refresh(companyBanks);

            // Dots need both bank ids and red-point ids, and either request may finish first, so
            // both callbacks re-run this check.
            checkShowTabRed();

            // 本地存储银行ICON以及银行ID
            List<LocalBankBillIconBean> list = new ArrayList<>();
            for (GetBankPageResponse.DataBean.ListBean bank : allBanks) {
                list.add(new LocalBankBillIconBean(bank.getId(), bank.getBankLogo()));
            }

            // The icon list is serialized with Gson and compared as a string with the stored copy;
            // only a changed list is written back and announced with UPDATE_LOCAL_BANK_BILL_ICON,
            // so an unchanged list posts no event.
            String iconJson = new Gson().toJson(list);
            if (!TextUtils.equals(iconJson, UserLocalData.getInstance(ConnectAccountActivity.this).getLocalBankBillIcon())) {
                UserLocalData.getInstance(ConnectAccountActivity.this).setLocalBankBillIcon(iconJson);
                RxBusUtil.getDefault().post(new Event(CommonConstant.RequestCode.UPDATE_LOCAL_BANK_BILL_ICON));
            }
        }
    }

    @Override
    public void getRedpointNewSuccess(GetRedPointNewResponse getRedPointNewResponse) {
        // The lists start empty, so a null response or null data still resets all three adapters
        // to no red points.
        List<String> personalRedPointIds = new ArrayList<>();
        List<String> investmentRedPointIds = new ArrayList<>();
        List<String> companyRedPointIds = new ArrayList<>();
        if(getRedPointNewResponse != null && getRedPointNewResponse.getData() != null) {
            for (GetRedPointNewResponse.DataBean bean : getRedPointNewResponse.getData()) {
                // Entries with null bizIds or an unknown page id are skipped; several entries with
                // the same page id are merged into one list.
                if(TextUtils.equals("4", bean.getPageId()) && bean.getBizIds() != null) {
                    personalRedPointIds.addAll(bean.getBizIds());
                } else if(TextUtils.equals("43", bean.getPageId()) && bean.getBizIds() != null) {
                    investmentRedPointIds.addAll(bean.getBizIds());
                } else if(TextUtils.equals("44", bean.getPageId()) && bean.getBizIds() != null){
                    companyRedPointIds.addAll(bean.getBizIds());
                }
            }
        }
        // The personal tab is visible at start, so its red points are reported as seen at once
        // with page id "4"; they are still handed to the adapter, so the dots stay visible until
        // that tab is left.
        if(personalRedPointIds.size() > 0) {
            SetRedpointRequest request = new SetRedpointRequest();
            request.pageId = "4";
            request.display = "0";
            setRedpointPresenter.setRedpoint(request);
        }
        personalAdapter.setShowRedPointList(personalRedPointIds);
        investmentAdapter.setShowRedPointList(investmentRedPointIds);
        companyAdapter.setShowRedPointList(companyRedPointIds);
        checkShowTabRed();
    }

    /**
     * The result of reporting red points as seen is not used.
     */
    @Override
    public void setRedpointSuccess(String s, SetRedpointResponse setRedpointResponse) {

    }

    /**
     *  检查显示Tab小红点
     */
    private void checkShowTabRed() {
        boolean isShowTabPersonal = false;
        boolean isShowTabInvestment = false;
        boolean isShowTabCompany = false;

        // A tab's dot shows when at least one bank in its adapter has its id, as a string, in the
        // red-point list. If either list is null, that dot's visibility is left unchanged.
        // Example: banks with ids 7 and 9 and red ids ["9"] show the dot, while red ids ["12"]
        // hide it.
        if(personalAdapter.getShowRedPointList() != null && personalAdapter.getData() != null) {
            for (GetBankPageResponse.DataBean.ListBean bean : personalAdapter.getData()) {
                if(bean != null && personalAdapter.getShowRedPointList().contains(String.valueOf(bean.getId()))) {
                    isShowTabPersonal = true;
                    break;
                }
            }
            ivPersonalRed.setVisibility(isShowTabPersonal ? View.VISIBLE : View.GONE);
        }

        if(investmentAdapter.getShowRedPointList() != null && investmentAdapter.getData() != null) {
            for (GetBankPageResponse.DataBean.ListBean bean : investmentAdapter.getData()) {
                if(bean != null && investmentAdapter.getShowRedPointList().contains(String.valueOf(bean.getId()))) {
                    isShowTabInvestment = true;
                    break;
                }
            }
            ivInvestmentRed.setVisibility(isShowTabInvestment ? View.VISIBLE : View.GONE);
        }

        if(companyAdapter.getShowRedPointList() != null && companyAdapter.getData() != null) {
            for (GetBankPageResponse.DataBean.ListBean bean : companyAdapter.getData()) {
                if(bean != null && companyAdapter.getShowRedPointList().contains(String.valueOf(bean.getId()))) {
                    isShowTabCompany = true;
                    break;
                }
            }
            ivCompanyRed.setVisibility(isShowTabCompany ? View.VISIBLE : View.GONE);
        }
    }

    private void initHighLightTextView() {
        // The trailing space separates the plain text from the tappable part that follows.
        String previewStr = getString(R.string.connect_bank_content) + " ";
        String highLightStr = getString(R.string.connect_bank_content_high_light);
        SpannableString spannableString = new SpannableString(previewStr + highLightStr);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                showConnectBankSafeDialog();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // The link part is drawn in the theme3 color and, unlike the default link style,
                // has no underline.
                ds.setColor(getResources().getColor(R.color.theme3));
                ds.setUnderlineText(false);
            }
        };
        // The span covers only the highlighted text, from the end of previewStr to the end of the
        // string; SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside it.
        spannableString.setSpan(clickableSpan, previewStr.length(), spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvContent.setText(spannableString);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void showConnectBankSafeDialog() {
        if(connectBankSafeDialog == null) {
            connectBankSafeDialog = new OptionConfirmDialog.Builder(this, R.style.myDialog)
                    .setTitle(getString(R.string.connect_bank_safe_dialog_title))
                    .setContent(getString(R.string.connect_bank_safe_dialog_content))
                    .setShowClose(true)
                    .setHideBottom(true)
                    .setTopButton(getString(R.string.Confirm))
                    .setTopButtonBackground(R.drawable.shape_gradient_theme_radius_20)
                    .setCanCancel(false)
                    .setTopButtonListener(()->{
                        // The confirm button only dismisses the dialog; the instance is kept and
                        // shown again on the next tap.
                        if (connectBankSafeDialog != null) connectBankSafeDialog.dismiss();
                    })
                    .create();
        }
        connectBankSafeDialog.show();
    }

    @Override
    public void basicFailure(String errorMessage) {
        hideLoadingProgress();
        DTLog.showMessageShort(this, errorMessage);
    }

    @Override
    public void tokenUnUsed(String errorMessage) {
        hideLoadingProgress();
        DTLog.showMessageShort(this, errorMessage);
        GuideActivity.openActivityOut(this, new Bundle());
        UserLocalData.getInstance(this).clearUserInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Presenters and the RxBus subscription are released so that no callback or finish call
        // reaches this activity after its views are unbound.
        getBankPagePresenter.unSubscribe();
        getRedpointNewPresenter.unSubscribe();
        setRedpointPresenter.unSubscribe();
        unbinder.unbind();
        subscription.unsubscribe();
    }
}
