/*
 * Shows the user's boleto orders as a list grouped by month. Each onResume asks the list presenter
 * for all orders. The success callback switches between the empty and filled layouts, sorts the
 * orders newest first, and puts a "Month Year" header string before each month's first order. The
 * resulting mixed list goes to the adapter. Tapping an order opens its detail screen by id, and
 * the add button opens import-type selection. On create the activity also sends a red-point
 * request whose result is ignored. onDestroy unbinds the views and unsubscribes both presenters.
 */
package com.jaldevex.android.client.activity.boleto.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.zenvifen.common.DTLog;
import cn.com.zenvifen.httpclient.network.model.ListAllBoletoOrderResponse;
import cn.com.zenvifen.httpclient.network.model.SetRedpointRequest;
import cn.com.zenvifen.httpclient.network.model.SetRedpointResponse;
import cn.com.zenvifen.repository.Injection;
import cn.com.zenvifen.repository.datasource.local.UserLocalData;
import cn.com.zenvifen.ui.activity.MutualBaseActivity;
import cn.com.zenvifen.ui.view.TitleBar;

import com.jaldevex.android.client.R;
import com.jaldevex.android.client.activity.boleto.add.SelectImportBoletoTypeActivity;
import com.jaldevex.android.client.activity.guide.GuideActivity;
import com.jaldevex.android.client.adapter.BoletoOrderListAdapter;
import com.jaldevex.android.client.listener.ListAllBoletoOrderListener;
import com.jaldevex.android.client.listener.SetRedpointListener;
import com.jaldevex.android.client.presenter.ListAllBoletoOrderPresenter;
import com.jaldevex.android.client.presenter.SetRedpointPresenter;
import com.jaldevex.android.client.service.BuriedPointManager;
import com.youngfeng.snake.annotations.EnableDragToClose;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

@EnableDragToClose
public class BoletoOrderListActivity extends MutualBaseActivity implements ListAllBoletoOrderListener, BoletoOrderListAdapter.BoletoOrderListListener, SetRedpointListener {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    private BoletoOrderListAdapter boletoOrderListAdapter;
    private ListAllBoletoOrderPresenter listAllBoletoOrderPresenter;
    private SimpleDateFormat simpleDateFormatPr;
    private Calendar calendar;
    private Comparator<ListAllBoletoOrderResponse.DataBean> comparator;
    private Unbinder bind;
    @BindView(R.id.ll_has_data)
    LinearLayout llHasData;
    @BindView(R.id.ll_no_data)
    LinearLayout llNoData;
    private SetRedpointPresenter setRedpointPresenter;

    public static void openActivity(Context context, Bundle bundle) {
        Intent intent = new Intent(context, BoletoOrderListActivity.class);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        // Formats full month names in Brazilian Portuguese. processDateStr capitalises the first
        // letter and appends the year to build the section header.
        simpleDateFormatPr = new SimpleDateFormat("MMMM", new Locale("pt", "BR"));
        simpleDateFormatPr.setTimeZone(TimeZone.getDefault());
        // One Calendar is reused for every timestamp; processDateStr overwrites its time on each
        // call.
        calendar = Calendar.getInstance(TimeZone.getDefault());

        // Sorts by order creation time, descending, so the newest order comes first. For example,
        // times 200 and 100 compare as -1, which puts 200 ahead of 100.
        comparator = (o1, o2) -> {
            if (o1.getOrderCTime() - o2.getOrderCTime() > 0) {
                return -1;
            } else if (o1.getOrderCTime() - o2.getOrderCTime() == 0){
                return 0;
            }else {
                return 1;
            }
        };

        // Both presenters take this activity as context and as listener, so their results come
        // back through the callbacks below.
        listAllBoletoOrderPresenter = new ListAllBoletoOrderPresenter(this, Injection.provideUserRepository(this), this);
        setRedpointPresenter = new SetRedpointPresenter(this, Injection.provideUserRepository(this), this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boleto_order_list);
        bind = ButterKnife.bind(this);
        titleBar.setBackClickListener(()->{
            BuriedPointManager.getInstance(this).buriedPoint("back_button");
            finish();
        });

        BuriedPointManager.getInstance(this).buriedPoint("p_bphistory");

        initRecyclerView();

        //call setRedpoint api
        SetRedpointRequest setRedpointRequest = new SetRedpointRequest();
        setRedpointRequest.pageId = "28";
        setRedpointRequest.display = "0";
        // The red-point request is only sent. setRedpointSuccess has an empty body, so a
        // successful reply changes nothing here.
        setRedpointPresenter.setRedpoint(setRedpointRequest);

    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        boletoOrderListAdapter = new BoletoOrderListAdapter(this, this);
        recyclerView.setAdapter(boletoOrderListAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading in onResume rather than onCreate refreshes the list when the user returns from
        // the detail or add screens.
        listAllBoletoOrderPresenter.listAllBoletoOrder();
    }

    @Override
    public void listAllBoletoOrderSuccess(ListAllBoletoOrderResponse listAllBoletoOrderResponse) {
        hideLoadingProgress();
        // A null response or null data shows the empty layout and returns before any processing
        // happens.
        if (null==listAllBoletoOrderResponse||null==listAllBoletoOrderResponse.getData()){
            BuriedPointManager.getInstance(this).buriedPoint("p_bphistoryblank");
            llNoData.setVisibility(View.VISIBLE);
            llHasData.setVisibility(View.GONE);
            return;
        }

        if (listAllBoletoOrderResponse.getData().size()>0){
            llNoData.setVisibility(View.GONE);
            llHasData.setVisibility(View.VISIBLE);
        }else {
            BuriedPointManager.getInstance(this).buriedPoint("p_bphistoryblank");
            llNoData.setVisibility(View.VISIBLE);
            llHasData.setVisibility(View.GONE);
        }

        // An empty list still reaches processOrderListData, which hands the adapter an empty list.
        processOrderListData(listAllBoletoOrderResponse.getData());
    }

    private void processOrderListData(List<ListAllBoletoOrderResponse.DataBean> dataList){
        // Sorts the response's own list in place.
        Collections.sort(dataList, comparator);

        List<Object>   list = new ArrayList<>();
        // dateMap only records which headers were already added. Because the orders are sorted by
        // time, each month's orders are contiguous. Two March orders and one February order become
        // ["Março Y", o1, o2, "Fevereiro Y", o3].
        HashMap<String, Object> dateMap = new HashMap<>();
        for (ListAllBoletoOrderResponse.DataBean dataBean : dataList) {
            //create date list
            if (dateMap.get(processDateStr(dataBean.getOrderCTime()))==null){
                dateMap.put(processDateStr(dataBean.getOrderCTime()), processDateStr(dataBean.getOrderCTime()));
                list.add(processDateStr(dataBean.getOrderCTime()));
            }
            list.add(dataBean);
        }

        // The list mixes String headers with DataBean items, so the adapter has to handle both
        // element types.
        boletoOrderListAdapter.setList(list);
    }

    @Override
    public void basicFailure(String message) {
        hideLoadingProgress();
        if (!TextUtils.isEmpty(message)) {
            DTLog.showMessageShort(this, message);
        }
    }

    @Override
    public void tokenUnUsed(String message) {
        hideLoadingProgress();
        if (!TextUtils.isEmpty(message)) {
            DTLog.showMessageShort(this, message);
        }

        // An unusable token sends the user to the guide screen, then clears the stored user info.
        Bundle bundle = new Bundle();
        GuideActivity.openActivityOut(this, bundle);
        UserLocalData.getInstance(this).clearUserInfo();
    }

    @Override
    public void onItemClick(int orderId) {
        BuriedPointManager.getInstance(this).buriedPoint("bphistory_order");

        Bundle bundle=new Bundle();
        // The detail screen receives the numeric order id as a string under the key
        // "BOLETO_ORDER_ID".
        bundle.putString("BOLETO_ORDER_ID",String.valueOf(orderId));
        BoletoOrderDetailActivity.openActivity(this, bundle);
    }

    private String processDateStr(long timeStamp){
        // The year comes from the calendar and the month from the formatter, both in the default
        // time zone, so the two parts agree for the same timestamp.
        calendar.setTimeInMillis(timeStamp);
        int year = calendar.get(Calendar.YEAR);

        return toUpperFirstChar(simpleDateFormatPr.format(new Date(timeStamp)))+" "+year;
    }

    /**
     * Only ASCII a–z are changed, by subtracting the 32 that separates lower and upper case; a
     * first letter outside a–z is left as is. An empty string makes ch[0] throw
     * ArrayIndexOutOfBoundsException.
     */
    public static String toUpperFirstChar(String str) {
        char[] ch = str.toCharArray();
        if (ch[0] >= 'a' && ch[0] <= 'z'){
            ch[0]=(char) (ch[0]-32);
        }
        return String.valueOf(ch);
    }


    @OnClick({R.id.btn_add_boleto})
    public void onClick(View view) {
        // Only btn_add_boleto is bound to this handler, so the default branch does nothing.
        switch (view.getId()) {
            case R.id.btn_add_boleto:
                SelectImportBoletoTypeActivity.openActivity(this, new Bundle());
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinds the ButterKnife views and unsubscribes the two presenters that were created in
        // initVariables.
        bind.unbind();

        listAllBoletoOrderPresenter.unSubscribe();

        setRedpointPresenter.unSubscribe();
    }

    @Override
    public void setRedpointSuccess(String pageId, SetRedpointResponse setRedpointResponse) {

    }
}
