/*
 * Lets the user pick one installment option from a list and reports the selected position when the
 * submit button is pressed. initRv builds a BoletoInstallmentAdapter over the given list and seeds
 * its selection from preSelectPeriod. Row taps come back to onItemClick, which logs the chosen
 * period and moves the adapter's selection. Submitting reads the adapter's current selection and
 * does not dismiss the dialog.
 */
package com.jaldevex.android.client.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.zenvifen.httpclient.network.model.CalcBoletoInstallmentResponse;

import com.jaldevex.android.client.R;
import com.jaldevex.android.client.adapter.BoletoInstallmentAdapter;
import com.jaldevex.android.client.service.BuriedPointManager;

import java.util.List;

public class BoletoInstallmentSelectDialog extends Dialog implements AdapterView.OnItemClickListener {
    private BoletoInstallmentAdapter boletoInstallmentAdapter;

    private Activity mContext;
    private List<CalcBoletoInstallmentResponse.DataBean> installmentList;
    private int preSelectPeriod;//初始默认选中的分期项

    public interface BoletoInstallmentSelectListener {
        void onSelectInstallment(int position);
    }

    private BoletoInstallmentSelectListener boletoInstallmentSelectListener;

    public BoletoInstallmentSelectDialog(Context context,List<CalcBoletoInstallmentResponse.DataBean> installmentList, int preSelectPeriod, BoletoInstallmentSelectListener boletoInstallmentSelectListener) {
        super(context, R.style.myDialog);
        // The context is cast to Activity, so a non-Activity context throws ClassCastException.
        mContext = (Activity) context;
        this.preSelectPeriod = preSelectPeriod;
        // The list is kept by reference, so onItemClick reads the caller's list as it is at tap
        // time, not a copy.
        this.installmentList = installmentList;
        this.boletoInstallmentSelectListener = boletoInstallmentSelectListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_boleto_installment_select);

        initRv();

        //提交
        findViewById(R.id.btn_submit).setOnClickListener(v -> {
            // The listener must be non-null; it receives the adapter's current selection, which is
            // the preset value until a row is tapped.
            boletoInstallmentSelectListener.onSelectInstallment(boletoInstallmentAdapter.getSelectPositon());
        });

    }

    private void initRv() {
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
         boletoInstallmentAdapter = new BoletoInstallmentAdapter(mContext,installmentList);
        // preSelectPeriod is handed to the adapter as its selected position before the adapter is
        // attached.
        boletoInstallmentAdapter.setSelectPositon(preSelectPeriod);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(boletoInstallmentAdapter);
        boletoInstallmentAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tracking event is sent only when the list exists and position lies inside it; the
        // selection below is updated in every case.
        if(installmentList!=null){
            if(position<installmentList.size()){
                BuriedPointManager.getInstance(mContext).buriedPoint("simular_month",String.valueOf(installmentList.get(position).getPeriod()));
            }
        }
        boletoInstallmentAdapter.setSelectPositon(position);
    }
}
