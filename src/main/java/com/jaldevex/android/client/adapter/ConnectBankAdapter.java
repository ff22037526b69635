/*
 * Lists banks to connect, with one extra footer row after the data. Each data row shows the bank's
 * name, logo and beta tag, a red dot when its id is in showRedPointList, and a gray or highlighted
 * look set by its repair status. Tapping a row first clears all red dots, then hands the bank to
 * ConnectBankListener. The footer is a line of text whose second part is a link that logs an event
 * and opens BankSuggestSelectActivity.
 */
package com.jaldevex.android.client.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import cn.com.zenvifen.comm.util.FrescoHelper;
import cn.com.zenvifen.httpclient.network.model.GetBankPageResponse;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jaldevex.android.client.R;
import com.jaldevex.android.client.activity.bank.suggest.BankSuggestSelectActivity;
import com.jaldevex.android.client.service.BuriedPointManager;

import java.util.ArrayList;
import java.util.List;

public class ConnectBankAdapter extends BaseRecyclerAdapter<GetBankPageResponse.DataBean.ListBean> {

    /**
     * Differs from the 0 used for data rows, so the footer gets its own layout and its own
     * recycled holders.
     */
    private static final int TYPE_FOOTER = -1;
    private Context mContext;
    private ConnectBankListener connectBankListener;
    /**
     * Bank ids as text; a row shows its dot when String.valueOf of its id is in this list.
     */
    private List<String> showRedPointList;

    public ConnectBankAdapter(Context context, int layoutId, ConnectBankListener connectBankListener) {
        super(layoutId);
        this.mContext = context;
        showRedPointList = new ArrayList<>();
        this.connectBankListener = connectBankListener;
    }

    //绑定银行是否显示红点
    public List<String> getShowRedPointList() {
        return showRedPointList;
    }

    public void setShowRedPointList(List<String> showRedPointList) {
        // Skips the full redraw when the new list has the same elements in the same order;
        // otherwise the contents are copied into the adapter's own list.
        if (this.showRedPointList.equals(showRedPointList)) return;
        this.showRedPointList.clear();
        this.showRedPointList.addAll(showRedPointList);
        notifyDataSetChanged();
    }

    @Override
    public SmartViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(viewType == TYPE_FOOTER ? R.layout.item_connect_bank_footer : R.layout.item_connect_bank, parent, false);
        return new SmartViewHolder(v, null);
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is the last position; with no banks the only row is the footer.
        return position == getItemCount() - 1 ? TYPE_FOOTER : 0;
    }

    @Override
    public int getItemCount() {
        // The base adapter's count plus one for the footer.
        return super.getItemCount() + 1;
    }

    @Override
    protected void onBindViewHolder(SmartViewHolder holder, @Nullable GetBankPageResponse.DataBean.ListBean model, int position) {
        if (getItemViewType(position) != TYPE_FOOTER) {
            // An exception while binding is printed and the rest of this row's steps are skipped;
            // the click listener below is still set.
            try {
                holder.text(R.id.item_tv_bank_name, model.getBankName());
                TextView tvBankName = holder.itemView.findViewById(R.id.item_tv_bank_name);
                TextView tvBETA = holder.itemView.findViewById(R.id.item_tv_bank_beta);
                SimpleDraweeView sdvBankLogo = holder.itemView.findViewById(R.id.item_sdv_bank_logo);
                ImageView goCheckTipIv = holder.itemView.findViewById(R.id.iv_item_warining);
                ImageView goBankTipIv = holder.itemView.findViewById(R.id.item_go_bank_tip_iv);
                TextView tvRepairText = holder.itemView.findViewById(R.id.tv_item_repair_text);
                FrescoHelper.loadUrl(sdvBankLogo, model.getBankLogo());

                int bankCardIsRepairKey = model.getRepairStatus();
                boolean beta = model.getBeta();
                tvBETA.setVisibility(beta ? View.VISIBLE : View.GONE);

                if (showRedPointList.contains(String.valueOf(model.getId()))) {
                    goBankTipIv.setVisibility(View.VISIBLE);
                } else goBankTipIv.setVisibility(View.GONE);
                // Status 1 shows gray text with the warning icon and repair text hidden; any other
                // status shows normal text, the icon and the text from getRepairText.
                if (bankCardIsRepairKey == 1) {
                    tvBankName.setTextColor(ContextCompat.getColor(mContext, R.color.tv_color_7));
                    tvBETA.setTextColor(ContextCompat.getColor(mContext, R.color.tv_color_7));
                    goCheckTipIv.setVisibility(View.GONE);
                    tvRepairText.setVisibility(View.GONE);
                } else {
                    tvBankName.setTextColor(ContextCompat.getColor(mContext, R.color.tv_color_1));
                    tvBETA.setTextColor(ContextCompat.getColor(mContext, R.color.tv_color_1));
                    goCheckTipIv.setVisibility(View.VISIBLE);
                    tvRepairText.setVisibility(View.VISIBLE);
                    tvRepairText.setText(model.getRepairText());
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            holder.itemView.setOnClickListener(v -> {
                // An empty list clears every red dot; if none were shown the equality check skips
                // the redraw.
                ConnectBankAdapter.this.setShowRedPointList(new ArrayList<>());
                if (connectBankListener != null) {
                    connectBankListener.onItemClick(model);
                }
            });
        } else {
            // The footer layout's root view must be a TextView for this cast.
            setFindBankView((TextView) holder.itemView);
        }
    }

    /**
     * Joins the find_bank text, a space and the connect_account_feed text, making only the part
     * after the space clickable; a 4 character first part puts the span from 5 to the end.
     * LinkMovementMethod lets the span get taps, and it draws in the theme color with no
     * underline.
     */
    private void setFindBankView(TextView view) {
        String part1 = mContext.getString(R.string.find_bank) + " ";
        String part2 = mContext.getString(R.string.connect_account_feed);
        SpannableString link = new SpannableString(part1 + part2);
        link.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                BuriedPointManager.getInstance(mContext).buriedPoint("bank_suggest");
                BankSuggestSelectActivity.openActivity(mContext, new Bundle());
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(mContext.getResources().getColor(R.color.theme3));
                ds.setUnderlineText(false);
            }
        }, part1.length(), link.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        view.setText(link);
        view.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public interface ConnectBankListener {

        void onItemClick(GetBankPageResponse.DataBean.ListBean listBean);

    }

}
