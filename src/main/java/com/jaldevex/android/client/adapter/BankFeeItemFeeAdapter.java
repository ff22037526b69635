/*
 * Shows one row per fee category: the category title, plus a nested vertical list of that
 * category's details bound by BankFeeItemDetailAdapter, so the breakdown renders as two levels.
 */
package com.jaldevex.android.client.adapter;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.zenvifen.httpclient.network.model.GetBankFeeDetailResponse;

import com.jaldevex.android.client.R;

import java.util.Collection;

public class BankFeeItemFeeAdapter extends BaseRecyclerAdapter<GetBankFeeDetailResponse.DataBean.FeeBean> {

    private Context mContext;

    public BankFeeItemFeeAdapter(Context context, Collection<GetBankFeeDetailResponse.DataBean.FeeBean> list) {
        super(list, R.layout.item_bank_fee_item_fee);
        mContext = context;
    }

    @Override
    protected void onBindViewHolder(SmartViewHolder holder, GetBankFeeDetailResponse.DataBean.FeeBean model, int position) {
        holder.text(R.id.tv_category, model.getCategory());

        RecyclerView rvDetail = holder.itemView.findViewById(R.id.rv_detail);

        // Each bind gives the nested list a fresh layout manager and adapter, so a recycled row
        // never keeps another category's details. Removing the item animator turns off item
        // animations in the inner list.
        rvDetail.setLayoutManager(new LinearLayoutManager(mContext));
        rvDetail.setAdapter(new BankFeeItemDetailAdapter(mContext, model.getDetails()));
        rvDetail.setItemAnimator(null);
    }
}
