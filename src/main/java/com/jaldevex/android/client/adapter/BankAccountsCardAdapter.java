/*
 * Binds one row per card of a bank: type name, an invoice or balance label, the signed amount in
 * reais, the comma-separated card numbers as a nested list, and a visibility switch. Tapping the
 * switch sends the toggled display flag to the listener and then flips the flag on the stored
 * item, so the next tap sends the opposite value. The listener must be set before any switch is
 * tapped.
 */
package com.jaldevex.android.client.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Switch;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.zenvifen.comm.util.TelNumMatch;
import cn.com.zenvifen.httpclient.network.model.GetBankAccountsResponse;

import com.jaldevex.android.client.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class BankAccountsCardAdapter extends BaseRecyclerAdapter<GetBankAccountsResponse.DataBean.CardsBean> {

    private Context mContext;
    private String bankId;

    public BankAccountsCardAdapter(Context context, String bankId, Collection<GetBankAccountsResponse.DataBean.CardsBean> collection) {
        super(collection, R.layout.item_bank_accounts_card);
        this.mContext = context;
        this.bankId = bankId;
    }

    @Override
    protected void onBindViewHolder(SmartViewHolder holder, GetBankAccountsResponse.DataBean.CardsBean model, int position) {

        // Only the first card row shows the top divider.
        holder.itemView.findViewById(R.id.view_divider_top).setVisibility(position == 0 ? View.VISIBLE : View.GONE);

        holder.text(R.id.tv_card_type, model.getTypeName());
        // Type 0 is labelled as an invoice; any other value is labelled as a balance.
        holder.text(R.id.tv_balance_type, model.getType() == 0 ? "Fatura" : "Saldo");
        if (model.getBalance() >= 0) {
            holder.text(R.id.tv_balance, "R$ " + TelNumMatch.formatDoublePrice(model.getBalance() / 100.0));
        } else {
            // Amounts are in cents with the sign moved in front, so -12345 shows "- R$ " followed
            // by the formatted 123.45.
            holder.text(R.id.tv_balance, "- R$ " + TelNumMatch.formatDoublePrice(Math.abs(model.getBalance()) / 100.0));
        }
        RecyclerView rvCardItem = holder.itemView.findViewById(R.id.rv_card_item);
        rvCardItem.setLayoutManager(new LinearLayoutManager(mContext));
        List<String> list = new ArrayList<>();
        String cardStr = model.getCard();
        if (!TextUtils.isEmpty(cardStr)) {
            // A string like "1111,2222" gives two entries and two nested rows; an empty string
            // leaves the list empty and attaches no new adapter.
            String[] cardArray = cardStr.split(",");
            list.addAll(Arrays.asList(cardArray));
            rvCardItem.setAdapter(new BankAccountsCardItemAdapter(list));
        }

        Switch switchPush;
        Switch switchPushBg;
        // The layout holds two switches. With several card numbers the plain one is used,
        // otherwise the centered one. The unused switch is made INVISIBLE, so it still keeps its
        // space.
        if (list.size() > 1) {
            switchPush = holder.itemView.findViewById(R.id.switch_push);
            switchPushBg = holder.itemView.findViewById(R.id.switch_push_center);
        } else {
            switchPush = holder.itemView.findViewById(R.id.switch_push_center);
            switchPushBg = holder.itemView.findViewById(R.id.switch_push);
        }
        switchPush.setVisibility(View.VISIBLE);
        switchPushBg.setVisibility(View.INVISIBLE);

        switchPush.setChecked(TextUtils.equals("1", model.getIsDisplay()));
        switchPush.setOnClickListener(v -> {
            // 隐藏或显示账户
            bankAccountsCardListener.onSwitch(String.valueOf(model.getId()), String.valueOf(model.getType()),TextUtils.equals("1",model.getIsDisplay()) ? "0" : "1", TextUtils.isEmpty(bankId) ? model.getBankId() : bankId);
            // Updating the stored item keeps the next tap and any rebind in step with the value
            // just sent.
            getData().get(position).setIsDisplay(TextUtils.equals("1",model.getIsDisplay()) ? "0" : "1");
        });

    }

    private BankAccountsCardListener bankAccountsCardListener;

    public void setBankAccountsCardListener(BankAccountsCardListener bankAccountsCardListener) {
        this.bankAccountsCardListener = bankAccountsCardListener;
    }

    public interface BankAccountsCardListener {
        void onSwitch(String id, String type, String isDisplay, String bankId);
    }


}
