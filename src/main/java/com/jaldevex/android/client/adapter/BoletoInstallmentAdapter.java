/*
 * Shows installment choices as text such as "3x de R$ …", coloring the row at selectPositon in
 * theme3 and the others in tv_color_27. The selection changes only through setSelectPositon, which
 * rebinds all rows.
 */
package com.jaldevex.android.client.adapter;

import android.content.Context;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.com.zenvifen.comm.util.TelNumMatch;
import cn.com.zenvifen.httpclient.network.model.CalcBoletoInstallmentResponse;

import com.jaldevex.android.client.R;

import java.util.Collection;

public class BoletoInstallmentAdapter extends BaseRecyclerAdapter<CalcBoletoInstallmentResponse.DataBean> {

    private Context mContext;
    private int selectPositon = 0;

    public BoletoInstallmentAdapter(Context context, Collection<CalcBoletoInstallmentResponse.DataBean> list) {
        super(list, R.layout.item_boleto_installment);
        mContext = context;
    }

    @Override
    protected void onBindViewHolder(SmartViewHolder holder, CalcBoletoInstallmentResponse.DataBean model, int position) {
        // The item layout's root view must itself be a TextView, or this cast fails.
        TextView tv_install = (TextView) holder.itemView;

        String amountPerPeriod = "--";
        // The per-period amount arrives as a string in cents, so "12345" becomes 123.45 before
        // formatting; a non-numeric string keeps the "--" placeholder.
        try {
            double amount = Double.valueOf(model.getAmountPerPeriod()) / 100;
            amountPerPeriod = TelNumMatch.formatDoublePrice(amount);
        } catch (NumberFormatException e) {
            // keep the "--" placeholder when the amount is not a number
        }
        tv_install.setText(model.getPeriod() + "x de R$ " + amountPerPeriod);

        if (position == selectPositon) {
            tv_install.setTextColor(ContextCompat.getColor(mContext, R.color.theme3));
        } else {
            tv_install.setTextColor(ContextCompat.getColor(mContext, R.color.tv_color_27));
        }
    }

    public int getSelectPositon() {
        return selectPositon;
    }

    public void setSelectPositon(int selectPositon) {
        // This rebinds every row so that only the new index is colored theme3.
        this.selectPositon = selectPositon;
        notifyDataSetChanged();
    }
}
