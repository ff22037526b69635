/*
 * Shows one line of a bank fee breakdown, with its description and an amount held in cents that is
 * displayed in reais, signed and colored by its sign.
 */
package com.jaldevex.android.client.adapter;

import android.content.Context;

import cn.com.zenvifen.comm.util.TelNumMatch;
import cn.com.zenvifen.httpclient.network.model.GetBankFeeDetailResponse;

import com.jaldevex.android.client.R;

import java.util.Collection;

public class BankFeeItemDetailAdapter extends BaseRecyclerAdapter<GetBankFeeDetailResponse.DataBean.FeeBean.DetailBean> {

    private Context mContext;

    public BankFeeItemDetailAdapter(Context context, Collection<GetBankFeeDetailResponse.DataBean.FeeBean.DetailBean> list) {
        super(list, R.layout.item_bank_fee_item_detail);
        mContext = context;
    }

    @Override
    protected void onBindViewHolder(SmartViewHolder holder, GetBankFeeDetailResponse.DataBean.FeeBean.DetailBean model, int position) {
        holder.text(R.id.tv_detail_desc, model.getDescription());
        // Only strictly positive amounts show plain in theme3; zero and negatives get a "- "
        // prefix and tv_color_12. For example, -1250 shows as "- R$ " followed by 12.5 formatted.
        if (model.getAmount() > 0) {
            holder.text(R.id.tv_detail_money, "R$ " + TelNumMatch.formatDoublePrice(model.getAmount() / 100.0));
            holder.textColorId(R.id.tv_detail_money, R.color.theme3);
        } else {
            holder.text(R.id.tv_detail_money, "- " + "R$ " + TelNumMatch.formatDoublePrice(Math.abs(model.getAmount()) / 100.0));
            holder.textColorId(R.id.tv_detail_money, R.color.tv_color_12);
        }
    }
}
