package com.jaldevex.android.client.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import com.jaldevex.android.client.R;

import java.util.Collection;

/**
 * Plain rows of card numbers from BankAccountsCardAdapter.
 */
public class BankAccountsCardItemAdapter extends BaseRecyclerAdapter<String> {

    BankAccountsCardItemAdapter(Collection<String> collection) {
        super(collection, R.layout.item_bank_accounts_card_item);
    }

    @Override
    protected void onBindViewHolder(SmartViewHolder holder, String model, int position) {
        // The item layout's root must be a TextView for this cast. An empty entry clears the text.
        if (!TextUtils.isEmpty(model)) {
            ((TextView) holder.itemView).setText(model);
        } else {
            ((TextView) holder.itemView).setText("");
        }
    }
}
