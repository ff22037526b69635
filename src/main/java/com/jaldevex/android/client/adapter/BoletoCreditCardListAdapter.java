/*
 * Lists saved cards for a boleto payment, showing each card's brand logo and formatted number,
 * with a check mark on the row at selectPositon. Tapping a row or its option icon only reports the
 * position to the listener; moving the check needs a call to setSelectPositon, which rebinds every
 * row.
 */
package com.jaldevex.android.client.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.zenvifen.httpclient.network.model.ListIuguPaymentTokensResponse;

import com.jaldevex.android.client.R;
import com.jaldevex.android.client.util.FormatInputTextUtil;

public class BoletoCreditCardListAdapter extends BaseRecyclerAdapter<ListIuguPaymentTokensResponse.DataBean> {

    private Context mContext;
    /**
     * This is the index of the checked row, not a card identity, and it starts at 0 so the first
     * card shows as checked. It does not follow a card if the list changes.
     */
    private int selectPositon = 0;
    private BoletoCreditCardListListener boletoCreditCardListListener;

    public BoletoCreditCardListAdapter(Context context, BoletoCreditCardListListener boletoCreditCardListListener) {
        super(R.layout.item_boleto_credit_card_list);
        mContext = context;
        this.boletoCreditCardListListener = boletoCreditCardListListener;
    }

    @Override
    protected void onBindViewHolder(SmartViewHolder holder, ListIuguPaymentTokensResponse.DataBean model, int position) {

        ImageView ivLogo = holder.itemView.findViewById(R.id.iv_card_logo);
        ImageView iv_checked = holder.itemView.findViewById(R.id.iv_checked);
        TextView tv_display_number = holder.itemView.findViewById(R.id.tv_display_number);

        FormatInputTextUtil.checkCreditCardLogoBrand(mContext, ivLogo, model.getBrand());
        FormatInputTextUtil.formatCardDisplayNumber(model.getDisplayNumber(), tv_display_number);

        if (position == selectPositon) {
            iv_checked.setVisibility(View.VISIBLE);
        } else {
            iv_checked.setVisibility(View.GONE);
        }

        // Both click handlers capture the position they were bound with and are replaced whenever
        // the row is rebound.
        holder.itemView.setOnClickListener(v -> {
            if (boletoCreditCardListListener != null) {
                boletoCreditCardListListener.onSelect(position);
            }
        });

        holder.itemView.findViewById(R.id.iv_option).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (boletoCreditCardListListener != null) {
                    boletoCreditCardListListener.onOption(position);
                }
            }
        });
    }

    public int getSelectPositon() {
        return selectPositon;
    }

    /**
     * A full rebind hides the old check and shows the new one in a single call.
     */
    public void setSelectPositon(int selectPositon) {
        this.selectPositon = selectPositon;
        notifyDataSetChanged();
    }

    public interface BoletoCreditCardListListener {
        void onSelect(int position);

        void onOption(int position);
    }

}
