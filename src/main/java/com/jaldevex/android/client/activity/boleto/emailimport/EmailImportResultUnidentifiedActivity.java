/*
 * Lists the boletos from an email import that still need the user's attention, sorted by
 * expiration date. The first list comes from the launching bundle. Later, a refresh event on the
 * bus makes the presenter query again with the saved trace id, and its success callback filters
 * the result again and calls refreshData. refreshData sorts the list, passes it to the adapter and
 * switches between the list and the empty view. Tapping a row sends encrypted boletos to the
 * unlock screen and unidentified ones to the completion screen; onDestroy releases the presenter,
 * the view bindings and the bus subscription.
 */
package com.jaldevex.android.client.activity.boleto.emailimport;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.widget.NestedScrollView;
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
import com.jaldevex.android.client.activity.guide.GuideActivity;
import com.jaldevex.android.client.adapter.EmailImportResultAdapter;
import com.jaldevex.android.client.listener.QueryCrawlBoletoResultListener;
import com.jaldevex.android.client.presenter.QueryCrawlBoletoResultPresenter;
import com.jaldevex.android.client.service.BuriedPointManager;
import com.youngfeng.snake.annotations.EnableDragToClose;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.Subscription;

/**
 * description:boleto邮箱导入未识别的结果页面
 */

@EnableDragToClose
public class EmailImportResultUnidentifiedActivity extends MutualBaseActivity implements QueryCrawlBoletoResultListener {

    /**
     * Constructed with this activity as its listener, so its results come back through
     * queryCrawlBoletoResultSuccess, basicFailure or tokenUnUsed.
     */
    private QueryCrawlBoletoResultPresenter queryCrawlBoletoResultPresenter;

    private Unbinder bind;

    @BindView(R.id.rv_bills)
    RecyclerView rvBills;
    @BindView(R.id.nsv_empty)
    NestedScrollView nsvEmpty;
    @BindView(R.id.title_bar)
    TitleBar titleBar;

    private EmailImportResultAdapter emailImportResultAdapter;
    private Subscription subscription;
    /**
     * One list shared by both filters, the sort, the adapter refresh and the row click handler,
     * which looks up rows in it by position.
     */
    private List<ListUnfinishBoletoResponse.DataBean> dataBeans;
    private Comparator<ListUnfinishBoletoResponse.DataBean> comparator;
    /**
     * Read once from the launch bundle and reused for every refresh query; it stays null if the
     * bundle lacks it.
     */
    private String traceId;

    /**
     * Callers supply the trace id and a serializable boleto list in the bundle, under the keys
     * that initVariables reads.
     */
    public static void openActivity(Context context, Bundle bundle) {
        Intent intent = new Intent(context, EmailImportResultUnidentifiedActivity.class);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        this.dataBeans = new ArrayList<>();
        // Without a bundle or a boleto list, dataBeans stays empty, so refreshData shows the empty
        // view.
        if (getIntent() != null && getIntent().getBundleExtra("bundle") != null) {
            traceId = getIntent().getBundleExtra("bundle").getString("BOLETO_EMAIL_IMPORT_TRACE_ID");
            List<ListUnfinishBoletoResponse.DataBean> boletoBeans = (List<ListUnfinishBoletoResponse.DataBean>) getIntent().getBundleExtra("bundle").getSerializable("BOLETO_EMAIL_RESULT");
            if (boletoBeans != null) {
                for (ListUnfinishBoletoResponse.DataBean dataBean : boletoBeans) {
                    // A boleto is kept when isIdentify is not "1" or isEncrypted is "1": identify
                    // "1" with encrypted "0" is dropped, while identify "1" with encrypted "1" is
                    // kept.
                    if (!TextUtils.equals("1", dataBean.getIsIdentify()) || TextUtils.equals("1", dataBean.getIsEncrypted())) {
                        this.dataBeans.add(dataBean);
                    }
                }
            }
        }
        this.queryCrawlBoletoResultPresenter = new QueryCrawlBoletoResultPresenter(this, Injection.provideUserRepository(this), this);
        // Sorts by expiration date, earliest first, by reducing the difference to -1, 0 or 1; for
        // dates 100 and 250 the difference is -150, so the first one sorts earlier.
        comparator = (dataBean1, dataBean2) -> {
            long date = dataBean1.getExpirationDate() -dataBean2.getExpirationDate();
            if (date == 0){
                return 0;
            }else if (date < 0){
                return -1;
            }else{
                return 1;
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_import_result_unidentified);
        // The views must be bound before initView and refreshData use the RecyclerView and the
        // empty view; refreshData also needs the list and comparator set up in initVariables.
        bind = ButterKnife.bind(this);
        initView();
        refreshData();
        // The progress shown here is hidden by queryCrawlBoletoResultSuccess, basicFailure or
        // tokenUnUsed, whichever callback arrives.
        subscription = RxBusUtil.getDefault().toObservable(Event.class).subscribe(event -> {
            if (event.getFlag() == CommonConstant.RequestCode.REFRESH_BOLETO_REUSLT_LIST) {
                showLoadingProgress();
                queryCrawlBoletoResultPresenter.queryCrawlBoletoResult(traceId, "1");
            }
        });
        BuriedPointManager.getInstance(this).buriedPoint("p_boleto_pending");
    }

    private void initView() {
        titleBar.setBackClickListener(this::finish);
        rvBills.setLayoutManager(new LinearLayoutManager(this));
        emailImportResultAdapter = new EmailImportResultAdapter(this, (parent, view, position, id) -> {
            // Ignores positions outside the current list, such as a tap that arrives after the
            // list has shrunk.
            if (position >= 0 && position < dataBeans.size()){
                // Repeats the filter test, so only rows that need action open a screen.
                if (TextUtils.equals("1", dataBeans.get(position).getIsEncrypted())|| !TextUtils.equals("1", dataBeans.get(position).getIsIdentify())) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("BOLETO_DETAIL_BEAN", dataBeans.get(position));
                    // Encrypted is checked first, so a boleto that is both encrypted and
                    // unidentified goes to the unlock screen.
                    if (TextUtils.equals("1", dataBeans.get(position).getIsEncrypted())){
                        BuriedPointManager.getInstance(this).buriedPoint("boleto_locked");
                        UnblockPasswordBoletoActivity.openActivity(this, bundle);
                    }else {
                        BuriedPointManager.getInstance(this).buriedPoint("boleto_pending");
                        CompleteUnidentifiedBoletoActivity.openActivity(this, bundle);
                    }
                }
            }
        });
        rvBills.setAdapter(emailImportResultAdapter);
        rvBills.setNestedScrollingEnabled(false);
    }

    @OnClick({R.id.tv_go_to_home})
    public void onClick(View view) {
        if (view.getId() == R.id.tv_go_to_home) {
            MainActivity.openActivity(this, new Bundle());
        }
    }

    @Override
    public void queryCrawlBoletoResultSuccess(QueryCrawlBoletoResultResponse response) {
        hideLoadingProgress();
        // A missing response or missing data shows the empty view but leaves the old entries in
        // dataBeans and in the adapter.
        if (response != null && response.getData() != null) {
            QueryCrawlBoletoResultResponse.DataBean dataBean = response.getData();
            // Clears and refills the list in place, so the click handler and the adapter keep
            // working on the same list object.
            dataBeans.clear();
            for (ListUnfinishBoletoResponse.DataBean bean : dataBean.getBoletoInfos()) {
                if (!TextUtils.equals("1", bean.getIsIdentify()) || TextUtils.equals("1", bean.getIsEncrypted())) {
                    dataBeans.add(bean);
                }
            }
            refreshData();
        } else {
            nsvEmpty.setVisibility(View.VISIBLE);
            rvBills.setVisibility(View.GONE);
        }
    }

    private void refreshData() {
        // Sorts in place before the adapter refresh, so the row order matches the list order that
        // the click handler indexes.
        Collections.sort(dataBeans, comparator);
        emailImportResultAdapter.refresh(dataBeans);
        if (dataBeans.size() == 0) {
            nsvEmpty.setVisibility(View.VISIBLE);
            rvBills.setVisibility(View.GONE);
        } else {
            nsvEmpty.setVisibility(View.GONE);
            rvBills.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void basicFailure(String message) {
        hideLoadingProgress();
        DTLog.showMessageShort(this, message);
    }

    @Override
    public void tokenUnUsed(String message) {
        hideLoadingProgress();
        DTLog.showMessageShort(this, message);
        // An unusable token sends the user to the guide screen and clears the stored user data
        // after the message is shown.
        GuideActivity.openActivityOut(this, new Bundle());
        UserLocalData.getInstance(this).clearUserInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this, bus events and presenter results no longer reach the finished activity.
        this.queryCrawlBoletoResultPresenter.unSubscribe();
        this.bind.unbind();
        subscription.unsubscribe();
    }
}
