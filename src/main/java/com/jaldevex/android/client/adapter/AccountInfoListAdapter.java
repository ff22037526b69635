/*
 * Renders one row per credit account with the bank logo, card and holder name, and a trailing
 * value. The logo URL is looked up by bank id in a map the caller supplies. The trailing value is
 * either the balance or the days left until the next bill, chosen once per adapter by the balance
 * flag. The caller passes the row layout, and it must contain every id bound here.
 */
package com.jaldevex.android.client.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;

import cn.com.zenvifen.comm.util.FrescoHelper;
import cn.com.zenvifen.comm.util.TelNumMatch;
import cn.com.zenvifen.comm.util.TimeUtil;
import cn.com.zenvifen.httpclient.network.model.GetCreditAccountInfoResponse;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jaldevex.android.client.R;

import java.util.Collection;

public class AccountInfoListAdapter extends BaseRecyclerAdapter<GetCreditAccountInfoResponse.DataBean> {

    private boolean balance;
    private SparseArray<String> localBankIconArray;
    private Context mContext;

    public AccountInfoListAdapter(Context context, boolean balance, Collection<GetCreditAccountInfoResponse.DataBean> collection, SparseArray<String> basicBankArray,int layoutId) {
        super(collection, layoutId);
        this.mContext = context;
        this.balance = balance;
        this.localBankIconArray = basicBankArray;
    }

    @Override
    protected void onBindViewHolder(SmartViewHolder holder, GetCreditAccountInfoResponse.DataBean model, int position) {
        SimpleDraweeView iv_logo = holder.itemView.findViewById(R.id.iv_logo);
        // A bank id missing from the map yields null, which is handed straight to the image
        // loader.
        FrescoHelper.loadUrl(iv_logo, localBankIconArray.get(model.getBankId()));
        holder.text(R.id.tv_card, model.getCard());
        holder.text(R.id.tv_holder,model.getCardHolderName());
        if(balance){
            // The balance arrives in cents, so 12345 shows as "R$ " followed by the formatted
            // 123.45.
            holder.text(R.id.tv_date,"R$ "+ TelNumMatch.formatDoublePrice(model.getBalance()/100.0));
        }else{
            holder.text(R.id.tv_date,String.valueOf(TimeUtil.differentDaysByMillisecondTwo(model.getNextBillDate()))+ " " + mContext.getString(R.string.diasAPagar));
        }
        View view = holder.itemView.findViewById(R.id.view_divider_line);
        // Only the last row hides its divider; visibility is set in both branches because holders
        // are recycled.
        if (position == (getCount()-1)){
            view.setVisibility(View.GONE);
        }else {
            view.setVisibility(View.VISIBLE);
        }
    }
}
