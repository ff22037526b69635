/*
 * Shows the result of importing bills from an email account. The launching bundle supplies a trace
 * id and a from-loading flag, and the presenter is asked for the crawl result. Its success
 * callback splits the returned bills into recognised ones or unrecognised/encrypted ones, picks
 * one of four result states, toggles which layout blocks are visible and builds the title text. A
 * bus event reruns the same query, and the click handlers send the user to the home page, the
 * unrecognised-bill list, a bill detail page or a completion page. onCreate uses the presenter,
 * lists and comparator, so initVariables must already have created them.
 */
package com.jaldevex.android.client.activity.boleto.emailimport;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.zenvifen.comm.util.CommonConstant;
import cn.com.zenvifen.common.DTLog;
import cn.com.zenvifen.httpclient.network.model.ListUnfinishBoletoResponse;
import cn.com.zenvifen.httpclient.network.model.QueryCrawlBoletoResultResponse;
import cn.com.zenvifen.repository.Injection;
import cn.com.zenvifen.repository.datasource.local.UserLocalData;
import cn.com.zenvifen.ui.activity.MutualBaseActivity;
import cn.com.zenvifen.ui.util.Event;
import cn.com.zenvifen.ui.util.RxBusUtil;
import cn.com.zenvifen.ui.view.TitleBar;

import com.jaldevex.android.client.MainActivity;
import com.jaldevex.android.client.R;
import com.jaldevex.android.client.activity.boleto.BoletoDetailActivity;
import com.jaldevex.android.client.activity.guide.GuideActivity;
import com.jaldevex.android.client.adapter.EmailImportResultAdapter;
import com.jaldevex.android.client.listener.QueryCrawlBoletoResultListener;
import com.jaldevex.android.client.presenter.QueryCrawlBoletoResultPresenter;
import com.jaldevex.android.client.service.BuriedPointManager;
import com.youngfeng.snake.annotations.EnableDragToClose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.Subscription;

/**
 * 描述：账单邮箱操作结果页
 */
@EnableDragToClose
public class EmailImportResultActivity extends MutualBaseActivity implements QueryCrawlBoletoResultListener {

    /**
     * Unbinder returned by ButterKnife.bind; onDestroy releases the view references through it.
     */
    private Unbinder bind;
    /**
     * Bus subscription held so onDestroy can cancel it; otherwise the event lambda would keep
     * calling into a destroyed activity.
     */
    private Subscription subscription;

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.rv_bills)
    RecyclerView rvBills;
    @BindView(R.id.tv_result_title)
    TextView tvResultTitle;
    @BindView(R.id.ll_unIdentified_note)
    LinearLayout llUnIdentifiedNote;
    @BindView(R.id.tv_unIdentified_note)
    TextView tvUnIdentifiedNote;
    @BindView(R.id.btn_has_data_go_home)
    Button btnHasDataGoHome;
    @BindView(R.id.tv_see_all)
    TextView tvSeeAll;
    @BindView(R.id.ll_empty_result)
    LinearLayout llEmptyResult;
    @BindView(R.id.ll_empty_deal)
    LinearLayout llEmptyDeal;

    private QueryCrawlBoletoResultPresenter queryCrawlBoletoResultPresenter;
    private EmailImportResultAdapter emailImportResultAdapter;

    private String traceId;
    /**
     * Every bill of the last successful response, unfiltered; passed as a whole to the
     * unrecognised-bill list page.
     */
    private List<ListUnfinishBoletoResponse.DataBean> mAllDatas;
    /**
     * Bills for the current state: recognised, non-encrypted ones in states 1 and 3, or
     * unrecognised and encrypted ones in state 2. The list is sorted by expiration before it is
     * shown.
     */
    private List<ListUnfinishBoletoResponse.DataBean> dataBeans;
    /**
     * The first three recognised bills in response order, shown in collapsed mode until "see all"
     * is tapped.
     */
    private List<ListUnfinishBoletoResponse.DataBean> simpleDataBeans;
    private Comparator<ListUnfinishBoletoResponse.DataBean> comparator;
    /**
     * Set once a result has more than three recognised bills and is never reset, so every later
     * refresh shows the full list and hides "see all".
     */
    private boolean hasSimple = false;
    /**
     * The value is also appended to the home-button tracking key, e.g. state 3 sends
     * "email_home3".
     */
    private int result = 4;//1.全部解析成功 2.全部失败 3.解析成功与未解析混合 4.无账单
    /**
     * Cleared after the first result is drawn, so an empty result from a bus-triggered refresh
     * shows the empty-deal block instead of the empty-result block.
     */
    private boolean fromLoading = false;//是否来自邮箱导入loading页

    /**
     * Extras must be wrapped in one bundle under the key "bundle", because initVariables reads
     * values only from that bundle.
     */
    public static void openActivity(Context context, Bundle bundle) {
        Intent intent = new Intent(context, EmailImportResultActivity.class);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        // Without the bundle, traceId stays null and fromLoading stays false, and the query is
        // still sent.
        if(getIntent() != null && getIntent().getBundleExtra("bundle") != null){
            traceId = getIntent().getBundleExtra("bundle").getString("BOLETO_EMAIL_IMPORT_TRACE_ID");
            fromLoading = getIntent().getBundleExtra("bundle").getBoolean("EMAIL_IMPORT_RESULT_FROM_LOADING");
        }
        mAllDatas = new ArrayList<>();
        dataBeans = new ArrayList<>();
        simpleDataBeans = new ArrayList<>();
        queryCrawlBoletoResultPresenter = new QueryCrawlBoletoResultPresenter(this,
                Injection.provideUserRepository(this), this);

        // Orders bills by expiration, earliest first. Mapping the sign of the long difference to
        // -1/0/1 avoids narrowing the difference to int, where a large gap could wrap and flip the
        // order.
        comparator = (o1, o2) -> {
            long compare = o1.getExpirationDate() - o2.getExpirationDate();
            if(compare == 0)
                return 0;
            else if(compare < 0)
                return -1;
            else
                return 1;
        };

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_import_result);
        bind = ButterKnife.bind(this);
        titleBar.setBackClickListener(this::finish);

        initView();
        // The spinner is hidden again only by the success, basicFailure or tokenUnUsed callbacks.
        showLoadingProgress();
        queryCrawlBoletoResultPresenter.queryCrawlBoletoResult(traceId, "1");

        // Only the refresh flag is handled; it shows the spinner and repeats the initial query
        // with the same trace id, and other event flags are ignored.
        subscription = RxBusUtil.getDefault()
                .toObservable(Event.class)
                .subscribe(event -> {
                    switch (event.getFlag()) {
                        case CommonConstant.RequestCode.REFRESH_BOLETO_REUSLT_LIST://重新查询结果
                            showLoadingProgress();
                            queryCrawlBoletoResultPresenter.queryCrawlBoletoResult(traceId, "1");
                            break;
                    }
                });
    }

    private void initView() {
        rvBills.setLayoutManager(new LinearLayoutManager(this));
        // Row taps are acted on only when the adapter item is a bill bean; any other item type is
        // ignored.
        emailImportResultAdapter = new EmailImportResultAdapter(this, (parent, view, position, id) -> {
            if (emailImportResultAdapter.getItem(position) instanceof ListUnfinishBoletoResponse.DataBean) {
                ListUnfinishBoletoResponse.DataBean item = (ListUnfinishBoletoResponse.DataBean) emailImportResultAdapter.getItem(position);
                Bundle bundle = new Bundle();
                // Encryption is checked first, so a bill that is both encrypted and identified
                // goes to the password page, not to the detail page.
                if(TextUtils.equals("1", item.getIsEncrypted()) || !TextUtils.equals("1", item.getIsIdentify())){//密文账单、未识别账单
                    bundle.putSerializable("BOLETO_DETAIL_BEAN", item);
                    if(TextUtils.equals("1", item.getIsEncrypted()))
                        UnblockPasswordBoletoActivity.openActivity(this, bundle);  //去密文账单补充页
                    else
                        CompleteUnidentifiedBoletoActivity.openActivity(this, bundle);//去未识别账单补充页
                    BuriedPointManager.getInstance(this).buriedPoint("email_pending");//点击账单列表（pending）
                }else{
                    // The tracking key depends on the current state. State 2 lists only
                    // unrecognised or encrypted bills, which the branch above already handles.
                    if(result == 1){//结果页为全部识别成功页
                        BuriedPointManager.getInstance(this).buriedPoint("email_boleto", String.valueOf(item.getId()));
                    }else if(result == 3){//结果页为识别成功与未识别成功混合页
                        BuriedPointManager.getInstance(this).buriedPoint("email_boleto1", String.valueOf(item.getId()));
                    }
                    // The detail page receives only the bill id as a string, not the bean.
                    bundle.putString("BOLETO_ID", String.valueOf(item.getId()));
                    BoletoDetailActivity.openActivity(this, bundle);//去账单详情页
                }
            }
        });
        rvBills.setAdapter(emailImportResultAdapter);
        // Disabled so the list does not scroll on its own inside the page layout.
        rvBills.setNestedScrollingEnabled(false);//禁止recyclerview滑动
    }

    @Override
    public void queryCrawlBoletoResultSuccess(QueryCrawlBoletoResultResponse response) {
        hideLoadingProgress();
        StringBuilder builder = new StringBuilder();
        // A null response or null data falls through to the same empty layout as zero counts, but
        // sends no tracking event.
        if(response != null && response.getData() != null){//请求成功
            QueryCrawlBoletoResultResponse.DataBean dataBean = response.getData();
            // All three lists are cleared before refilling, so a repeated query replaces the
            // previous result instead of appending to it.
            mAllDatas.clear();
            mAllDatas.addAll(dataBean.getBoletoInfos());
            dataBeans.clear();
            simpleDataBeans.clear();
            // The state is chosen from the server's counts, not from the contents of the bill
            // list.
            if(dataBean.getIdentifiedCount() == 0 && dataBean.getUnidentifiedCount() == 0){//无账单数据
                result = 4;
                BuriedPointManager.getInstance(this).buriedPoint("p_email_result4");
                btnHasDataGoHome.setVisibility(View.GONE);
                llUnIdentifiedNote.setVisibility(View.GONE);
                rvBills.setVisibility(View.GONE);
                tvSeeAll.setVisibility(View.GONE);
                // Right after the loading page, the title and the empty-result block are shown.
                // Otherwise the title is hidden and the empty-deal block is shown.
                if(fromLoading){//来着loading页
                    tvResultTitle.setVisibility(View.VISIBLE);
                    llEmptyResult.setVisibility(View.VISIBLE);
                    llEmptyDeal.setVisibility(View.GONE);
                }else{
                    tvResultTitle.setVisibility(View.GONE);
                    llEmptyResult.setVisibility(View.GONE);
                    llEmptyDeal.setVisibility(View.VISIBLE);
                }
                builder.append(getString(R.string.email_import_result_title_empty));
            }else{//有账单数据
                tvResultTitle.setVisibility(View.VISIBLE);
                btnHasDataGoHome.setVisibility(View.VISIBLE);
                rvBills.setVisibility(View.VISIBLE);
                llEmptyDeal.setVisibility(View.GONE);
                llEmptyResult.setVisibility(View.GONE);
                if(dataBean.getIdentifiedCount() != 0){//有成功账单
                    for (ListUnfinishBoletoResponse.DataBean bean : dataBean.getBoletoInfos()) {
                        // The preview list takes the first three matches in arrival order and is
                        // sorted only afterwards. For example, with expirations 9, 3, 7, 1 the
                        // preview shows 3, 7, 9, while the full list shows 1, 3, 7, 9.
                        if(TextUtils.equals("1", bean.getIsIdentify()) && !TextUtils.equals("1", bean.getIsEncrypted())){
                            dataBeans.add(bean);
                            if(simpleDataBeans.size() < 3)
                                simpleDataBeans.add(bean);
                        }
                    }
                    // With three or fewer recognised bills the preview would equal the full list,
                    // so the full list is shown and "see all" is hidden.
                    if (hasSimple || dataBeans.size() <= 3) {
                        tvSeeAll.setVisibility(View.GONE);
                        Collections.sort(dataBeans, comparator);
                        emailImportResultAdapter.refresh(dataBeans);
                    } else {
                        // From here on the page stays in full-list mode for later refreshes; see
                        // hasSimple.
                        hasSimple = true;
                        tvSeeAll.setVisibility(View.VISIBLE);
                        Collections.sort(dataBeans, comparator);
                        Collections.sort(simpleDataBeans, comparator);
                        emailImportResultAdapter.refresh(simpleDataBeans);
                    }

                    if(dataBean.getUnidentifiedCount() != 0){//识别成功与未识别成功混合页
                        result = 3;
                        BuriedPointManager.getInstance(this).buriedPoint("p_email_result3");
                        llUnIdentifiedNote.setVisibility(View.VISIBLE);//添加“查看未识别账单”
                        // The mixed title joins: success start, the identified count,
                        // boleto/boletos, success end, " e ", the unidentified count,
                        // documento/documentos, and the unidentified end. For example, counts 2
                        // and 1 give "… 2 boletos … e 1 documento …".
                        builder.append(getString(R.string.email_import_result_success_start)).append(" ");
                        builder.append(dataBean.getIdentifiedCount()).append(" ");
                        // The plural form is used only for counts above one; a count of zero
                        // cannot reach this branch.
                        if(dataBean.getIdentifiedCount() > 1)
                            builder.append("boletos ");
                        else
                            builder.append("boleto ");
                        builder.append(getString(R.string.email_import_result_success_end)).append(" e ");
                        builder.append(dataBean.getUnidentifiedCount()).append(" ");
                        if(dataBean.getUnidentifiedCount() > 1) {
                            // The note row under the list uses the same singular/plural choice as
                            // the title.
                            tvUnIdentifiedNote.setText(dataBean.getUnidentifiedCount() + " documentos "
                                    + getString(R.string.email_import_result_unIdentify_note));
                            builder.append("documentos ");
                        }else {
                            tvUnIdentifiedNote.setText(dataBean.getUnidentifiedCount() + " documento "
                                    + getString(R.string.email_import_result_unIdentify_note));
                            builder.append("documento ");
                        }
                        builder.append(getString(R.string.email_import_result_unIdentify_end));
                    }else{//全部识别成功
                        result = 1;
                        BuriedPointManager.getInstance(this).buriedPoint("p_email_result1");
                        llUnIdentifiedNote.setVisibility(View.GONE);
                        builder.append(getString(R.string.email_import_result_success_start)).append(" ");
                        builder.append(dataBean.getIdentifiedCount()).append(" ");
                        if(dataBean.getIdentifiedCount() > 1)
                            builder.append("boletos ");
                        else
                            builder.append("boleto ");
                        builder.append(getString(R.string.email_import_result_success_end));
                    }
                }else{//全部失败
                    // State 2: no recognised bills but at least one unrecognised one. Only
                    // unrecognised or encrypted bills are listed, always in full.
                    result = 2;
                    BuriedPointManager.getInstance(this).buriedPoint("p_email_result2");
                    llUnIdentifiedNote.setVisibility(View.GONE);
                    tvSeeAll.setVisibility(View.GONE);
                    for (ListUnfinishBoletoResponse.DataBean bean : dataBean.getBoletoInfos()) {
                        if(!TextUtils.equals("1", bean.getIsIdentify()) || TextUtils.equals("1", bean.getIsEncrypted())){
                            dataBeans.add(bean);
                        }
                    }//包含密文
                    builder.append(getString(R.string.email_import_result_unIdentify_start)).append(" ");
                    builder.append(dataBean.getUnidentifiedCount()).append(" ");
                    if(dataBean.getUnidentifiedCount() > 1)
                        builder.append("documentos ");
                    else
                        builder.append("documento ");
                    builder.append(getString(R.string.email_import_result_unIdentify_end));
                    Collections.sort(dataBeans, comparator);
                    emailImportResultAdapter.refresh(dataBeans);
                }
            }
        }else{//无数据
            // Without data the state is reset to 4, so home-button tracking reports the empty
            // case.
            result = 4;
            btnHasDataGoHome.setVisibility(View.GONE);
            llUnIdentifiedNote.setVisibility(View.GONE);
            rvBills.setVisibility(View.GONE);
            tvSeeAll.setVisibility(View.GONE);
            if(fromLoading){//来着loading页
                tvResultTitle.setVisibility(View.VISIBLE);
                llEmptyResult.setVisibility(View.VISIBLE);
                llEmptyDeal.setVisibility(View.GONE);
            }else{
                tvResultTitle.setVisibility(View.GONE);
                llEmptyResult.setVisibility(View.GONE);
                llEmptyDeal.setVisibility(View.VISIBLE);
            }
            builder.append(getString(R.string.email_import_result_title_empty));
        }

        // The title text is assigned on every path, including the empty ones, even when the title
        // view is hidden.
        tvResultTitle.setText(builder.toString());
        if (fromLoading) {
            fromLoading = false;
        }
    }

    /**
     * All three home buttons share one tracking key built from the current state, e.g. result 1
     * sends "email_home1".
     */
    @OnClick({R.id.btn_has_data_go_home, R.id.btn_empty_result_go_home, R.id.btn_empty_deal_go_home,
            R.id.ll_unIdentified_note, R.id.btn_try_another_email, R.id.tv_see_all})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_has_data_go_home:
            case R.id.btn_empty_result_go_home:
            case R.id.btn_empty_deal_go_home:
                BuriedPointManager.getInstance(this).buriedPoint("email_home"+result);//返回首页
                MainActivity.openActivity(this, new Bundle());
                break;
            case R.id.ll_unIdentified_note:
                BuriedPointManager.getInstance(this).buriedPoint("email_pending1");
                Bundle bundle = new Bundle();
                bundle.putString("BOLETO_EMAIL_IMPORT_TRACE_ID", traceId);
                // The whole unfiltered bill list from the last response is sent, including
                // recognised bills.
                bundle.putSerializable("BOLETO_EMAIL_RESULT", (Serializable) mAllDatas);
                EmailImportResultUnidentifiedActivity.openActivity(this, bundle); //跳转到未识别账单列表页
                break;
            case R.id.btn_try_another_email:
                BuriedPointManager.getInstance(this).buriedPoint("email_change");
                // Closing this page returns to the previous screen so another mailbox can be
                // entered.
                finish();
                break;
            case R.id.tv_see_all:
                // Switches the adapter from the three-item preview to the full sorted list.
                // hasSimple is already true, so later refreshes keep the full list.
                emailImportResultAdapter.refresh(dataBeans);
                tvSeeAll.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Only hides the spinner and shows the message; the layout from the previous result stays as
     * it was.
     */
    @Override
    public void basicFailure(String message) {
        hideLoadingProgress();
        DTLog.showMessageShort(this, message);
    }

    /**
     * Opens the guide page and then clears the stored user info, leaving the session.
     */
    @Override
    public void tokenUnUsed(String message) {
        hideLoadingProgress();
        DTLog.showMessageShort(this, message);

        GuideActivity.openActivityOut(this, new Bundle());
        UserLocalData.getInstance(this).clearUserInfo();
    }

    @Override
    protected void onDestroy() {
        // Releases the view bindings, the presenter's pending request and the bus subscription.
        super.onDestroy();
        bind.unbind();
        queryCrawlBoletoResultPresenter.unSubscribe();
        subscription.unsubscribe();
    }

}
