/*
 * Lists bank connections, each row showing the bank logo, name and holder plus a nested list of
 * that bank's cards, and turns the last position into an import-account footer. Each bind builds a
 * fresh card adapter and gives it the card listener stored here, so card switch events reach
 * whoever set it. The option icon reports the row position through the bank listener. The footer
 * takes the place of the list's last entry, so the data passed in needs one extra entry for it.
 */
package com.jaldevex.android.client.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.zenvifen.comm.util.FrescoHelper;
import cn.com.zenvifen.httpclient.network.model.GetBankAccountsResponse;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jaldevex.android.client.R;
import com.jaldevex.android.client.activity.bank.importbank.ConnectAccountActivity;
import com.jaldevex.android.client.service.BuriedPointManager;

import java.util.ArrayList;
import java.util.List;

public class BankAccountsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // 显示类型
    private static final int TYPE_NORMAL = 0;
    private static final int TYPE_BOTTOM = 1;

    private Context mContext;
    private List<GetBankAccountsResponse.DataBean> mList;

    public BankAccountsAdapter(Context context) {
        this.mContext = context;
        mList = new ArrayList<>();
    }

    /**
     * Returns the held list itself rather than a copy.
     */
    public List<GetBankAccountsResponse.DataBean> getData() {
        return mList;
    }

    /**
     * Stores the caller's list reference without copying, so later edits to that list are what the
     * adapter shows after the next notify.
     */
    public void refresh(List<GetBankAccountsResponse.DataBean> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // 最后一项作为 footer
        if (mList != null && position == mList.size() - 1) {
            return TYPE_BOTTOM;
        }
        return TYPE_NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(viewType == TYPE_BOTTOM ? R.layout.item_bank_accounts_bottom : R.layout.item_bank_accounts, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (getItemViewType(position) == TYPE_BOTTOM) {
            holder.itemView.setOnClickListener(v -> {
                // 导入账户
                BuriedPointManager.getInstance(mContext).buriedPoint("bankaccount_import");
                ConnectAccountActivity.openActivity(mContext, new Bundle());
            });
        } else {
            GetBankAccountsResponse.DataBean dataBean = mList.get(position);
            SimpleDraweeView sdvBank = holder.itemView.findViewById(R.id.sdv_bank);
            TextView tvBankName = holder.itemView.findViewById(R.id.tv_bank_name);
            TextView tvHolder = holder.itemView.findViewById(R.id.tv_holder);
            ImageView ivOption = holder.itemView.findViewById(R.id.iv_option);
            RecyclerView rvCard = holder.itemView.findViewById(R.id.rv_card);

            FrescoHelper.loadUrl(sdvBank, dataBean.getBankLogo());
            tvBankName.setText(dataBean.getBankName());
            tvHolder.setText(dataBean.getCardHolder());
            ivOption.setOnClickListener(v -> {
                if (bankAccountsListener != null) {
                    // 点击操作
                    bankAccountsListener.onOptionAccount(holder.getAdapterPosition());
                }
            });

            // A new layout manager and card adapter are attached on every bind because the holder
            // may have been recycled from another bank.
            rvCard.setLayoutManager(new LinearLayoutManager(mContext));
            BankAccountsCardAdapter bankAccountsCardAdapter = new BankAccountsCardAdapter(mContext, String.valueOf(dataBean.getBankId()), dataBean.getCards());
            // The listener is copied at bind time, so it must be set before rows bind, or the rows
            // rebound, for it to take effect.
            bankAccountsCardAdapter.setBankAccountsCardListener(bankAccountsCardListener);
            rvCard.setAdapter(bankAccountsCardAdapter);
        }
    }

    private BankAccountsCardAdapter.BankAccountsCardListener bankAccountsCardListener;

    public void setBankAccountsCardListener(BankAccountsCardAdapter.BankAccountsCardListener bankAccountsCardListener) {
        this.bankAccountsCardListener = bankAccountsCardListener;
    }

    private BankAccountsListener bankAccountsListener;

    public void setBankAccountsListener(BankAccountsListener bankAccountsListener) {
        this.bankAccountsListener = bankAccountsListener;
    }

    @Override
    public int getItemCount() {
        // The footer is counted among these items, not added on top.
        return mList.size();
    }

    public interface BankAccountsListener {
        void onOptionAccount(int position);
    }

}
