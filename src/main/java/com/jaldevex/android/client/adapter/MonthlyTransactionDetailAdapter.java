/*
 * Binds a month's transaction rows, showing date, description, bank and card, and a signed,
 * colored amount. A single Calendar in the device zone is reused to split each bill date into day
 * and month.
 */
package com.jaldevex.android.client.adapter;

import android.content.Context;
import android.text.TextUtils;

import cn.com.zenvifen.comm.util.TelNumMatch;
import cn.com.zenvifen.httpclient.network.model.GetMonthlyTransactionDetailResponse;
import cn.com.zenvifen.ui.util.DisplayUtils;

import com.jaldevex.android.client.R;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class MonthlyTransactionDetailAdapter extends BaseRecyclerAdapter<GetMonthlyTransactionDetailResponse.DataBean.TransactionDetailBean> {

    private ChangeStatusListener changeStatusListener;
    /**
     * Shared by every bind and reset from each row's bill date, so it holds no state between rows.
     */
    private Calendar mCalendar;
    private Context mContext;

    public MonthlyTransactionDetailAdapter(Context context, List<GetMonthlyTransactionDetailResponse.DataBean.TransactionDetailBean> transactionDetailList, ChangeStatusListener changeStatusListener) {
        super(transactionDetailList, R.layout.item_monthly_transaction_transaction_detail);
        mContext = context;
        mCalendar = Calendar.getInstance(TimeZone.getDefault());
        this.changeStatusListener = changeStatusListener;
    }

    @Override
    protected void onBindViewHolder(SmartViewHolder holder, GetMonthlyTransactionDetailResponse.DataBean.TransactionDetailBean model, int position) {
        // A bill date of 0 shows "--". Otherwise the two-digit day is followed by the short month
        // name in upper case, with 1 added because Calendar.MONTH counts from 0; the 5th of March
        // becomes "05/" plus the upper-cased short name for month 3.
        if (model.getBillDate() == 0) {
            holder.text(R.id.tv_date, "--");
        } else {
            mCalendar.setTimeInMillis(model.getBillDate());
            holder.text(R.id.tv_date, String.format("%02d", mCalendar.get(Calendar.DAY_OF_MONTH)) + "/" + DisplayUtils.intMonthToStringPtShort(mContext, mCalendar.get(Calendar.MONTH) + 1).toUpperCase());
        }
        holder.text(R.id.tv_describe, model.getTransDescription());
        holder.text(R.id.tv_card, model.getBankName() + " " + model.getCardNum());
        // The amount is in cents. Above zero it gets the theme3 color and a "+ " prefix; zero or
        // below gets tv_color_22 with no sign, since abs drops the minus, so -2599 shows as 25.99.
        // "BRL" uses "R$" and any other currency, null included, uses "US $".
        double amountDouble = model.getTransAmount() / 100.0;
        if (amountDouble > 0) {
            holder.textColorId(R.id.tv_amount, R.color.theme3);
            if (TextUtils.equals("BRL", model.getTransCurrency())) {
                holder.text(R.id.tv_amount, "+ R$ " + TelNumMatch.formatDoublePrice(Math.abs(amountDouble)));
            } else {
                holder.text(R.id.tv_amount, "+ US $ " + TelNumMatch.formatDoublePrice(Math.abs(amountDouble)));
            }
        } else {
            holder.textColorId(R.id.tv_amount, R.color.tv_color_22);
            if (TextUtils.equals("BRL", model.getTransCurrency())) {
                holder.text(R.id.tv_amount, "R$ " + TelNumMatch.formatDoublePrice(Math.abs(amountDouble)));
            } else {
                holder.text(R.id.tv_amount, "US $ " + TelNumMatch.formatDoublePrice(Math.abs(amountDouble)));
            }
        }
    }

    public interface ChangeStatusListener {
        void onChangeStatus(int status);
    }
}
