/*
 * Binds transaction details from the base adapter's data list into the same row layout the expense
 * list uses, and shows a single placeholder row when that list is empty. getItemCount and
 * getItemViewType both check the base count, so an empty list yields one TYPE_EMPTY row filled
 * with fixed title and message strings. Real rows show the date, the signed amount, the card and
 * the resolved subcategory. A tap is reported only when the subcategory maps to an app category
 * id, which getTransactionType turns into a type code.
 */
package com.jaldevex.android.client.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import cn.com.zenvifen.comm.util.FrescoHelper;
import cn.com.zenvifen.comm.util.TelNumMatch;
import cn.com.zenvifen.httpclient.network.model.ListSystemSubcategorysResponse;
import cn.com.zenvifen.httpclient.network.model.ListUserDefineSubcategorysResponse;
import cn.com.zenvifen.httpclient.network.model.QueryCategoryStatsResponse;
import cn.com.zenvifen.ui.util.DisplayUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jaldevex.android.client.R;

import java.util.Calendar;
import java.util.HashMap;
import java.util.TimeZone;

public class InvestmentAccountsTransactionDetailAdapter extends BaseRecyclerAdapter<QueryCategoryStatsResponse.DetailsBean> {

    /**
     * getItemViewType returns the same type for every position, because it depends only on whether
     * any data exists.
     */
    private static final int TYPE_EMPTY = -1;
    private static final int TYPE_NORMAL = 0;

    private Context mContext;
    private Calendar mCalendar;
    private HashMap<Integer, ListSystemSubcategorysResponse.DataBean> mCategorySystemMap;
    private HashMap<Integer, ListUserDefineSubcategorysResponse.DataBean> mCategoryCustomMap;
    private InvestmentTransactionDetailListener mDetailTransactionListener;

    public InvestmentAccountsTransactionDetailAdapter(Context context,
                                                      HashMap<Integer, ListSystemSubcategorysResponse.DataBean> categorySystemMap,
                                                      HashMap<Integer, ListUserDefineSubcategorysResponse.DataBean> categoryCustomMap,
                                                      InvestmentTransactionDetailListener investmentTransactionDetailListener) {
        super(R.layout.item_expense_analysis_transaction);
        mContext = context;
        mCategorySystemMap = categorySystemMap;
        mCategoryCustomMap = categoryCustomMap;
        mDetailTransactionListener = investmentTransactionDetailListener;
        // Dates are shown in the device's default time zone; this calendar is reused and
        // overwritten for every bound row.
        mCalendar = Calendar.getInstance(TimeZone.getDefault());
    }

    @NonNull
    @Override
    public SmartViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_EMPTY) {
            return new SmartViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_saving_accounts_detail_empty, parent, false), null);
        } else {
            return new SmartViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_expense_analysis_transaction, parent, false), null);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Decided by the data size, not by the position: with no data, the single row is
        // TYPE_EMPTY.
        return super.getItemCount() == 0 ? TYPE_EMPTY : TYPE_NORMAL;
    }

    @Override
    public int getItemCount() {
        // Reports 1 for an empty list so that the placeholder row exists; otherwise reports the
        // real size.
        return super.getItemCount() == 0 ? 1 : super.getItemCount();
    }

    @Override
    protected void onBindViewHolder(SmartViewHolder holder, final QueryCategoryStatsResponse.DetailsBean model, int position) {
        // The placeholder row gets its title and message from string resources instead of from any
        // data.
        if (getItemViewType(position) == TYPE_EMPTY) {
            holder.text(R.id.tv_empty_title, mContext.getString(R.string.No_transaction));
            holder.text(R.id.tv_empty_content, mContext.getString(R.string.Go_out_and_shop_now));
        } else if (getItemViewType(position) == TYPE_NORMAL) {
            setItemView(holder.itemView, model, position);
        }
    }

    private void setItemView(View itemView, final QueryCategoryStatsResponse.DetailsBean detailsBean, int position) {
        TextView tvMonth = itemView.findViewById(R.id.tv_month);
        TextView tvDate = itemView.findViewById(R.id.tv_date);
        SimpleDraweeView sdvCategory = itemView.findViewById(R.id.sdv_category);
        TextView tvMoney = itemView.findViewById(R.id.tv_money);
        TextView tvFrom = itemView.findViewById(R.id.tv_from);
        TextView tvName = itemView.findViewById(R.id.tv_name);
        TextView tvCategory = itemView.findViewById(R.id.tv_category);
        View viewDivider = itemView.findViewById(R.id.view_divider);
        // The divider is hidden only under the last real row; this uses the data size rather than
        // getItemCount.
        viewDivider.setVisibility(position == getData().size() - 1 ? View.INVISIBLE : View.VISIBLE);
        mCalendar.setTimeInMillis(detailsBean.getTransDate());
        tvMonth.setText(DisplayUtils.intMonthToStringPtShort(mContext, mCalendar.get(Calendar.MONTH) + 1));
        tvDate.setText(String.format("%02d", mCalendar.get(Calendar.DATE)));
        tvMoney.setTextColor(ContextCompat.getColor(mContext, detailsBean.getTransAmount() > 0 ? R.color.theme3 : R.color.tv_color_12));
        // Amounts are in cents: 4599 in a non-BRL currency shows "US $ " with the formatted 45.99,
        // no minus sign, in theme3.
        tvMoney.setText((detailsBean.getTransAmount() < 0 ? "- " : "") + (TextUtils.equals(detailsBean.getTransCurrency(), "BRL") ? "R$ " : "US $ ") + TelNumMatch.formatDoublePrice(Math.abs(detailsBean.getTransAmount()) / 100.0));
        tvName.setText(detailsBean.getTransDescription());
        // The card text takes the place of the source description the expense list shows; an empty
        // card removes the line.
        if (TextUtils.isEmpty(detailsBean.getCard())) {
            tvFrom.setVisibility(View.GONE);
        } else {
            tvFrom.setVisibility(View.VISIBLE);
            tvFrom.setText(detailsBean.getCard());
        }

        String subcategoryName;
        String subcategoryIcon;
        // -1 means no known category, clicks are then ignored
        int appCategoryId = -1;
        // The system map is checked before the custom map, and only these two lookups can set
        // appCategoryId.
        if (mCategorySystemMap.get(detailsBean.getSubcategoryId()) != null) {
            subcategoryName = mCategorySystemMap.get(detailsBean.getSubcategoryId()).getSubcategoryName();
            subcategoryIcon = mCategorySystemMap.get(detailsBean.getSubcategoryId()).getIcon();
            appCategoryId = mCategorySystemMap.get(detailsBean.getSubcategoryId()).getAppCategoryId();
        } else if (mCategoryCustomMap.get(detailsBean.getSubcategoryId()) != null) {
            subcategoryName = mCategoryCustomMap.get(detailsBean.getSubcategoryId()).getName();
            subcategoryIcon = mCategoryCustomMap.get(detailsBean.getSubcategoryId()).getIcon();
            appCategoryId = mCategoryCustomMap.get(detailsBean.getSubcategoryId()).getAppCategoryId();
        } else {
            subcategoryName = null;
            subcategoryIcon = null;
        }
        if (!TextUtils.isEmpty(subcategoryName)) {
            tvCategory.setVisibility(View.VISIBLE);
            tvCategory.setText(subcategoryName);
        } else {
            tvCategory.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(subcategoryIcon)) {
            FrescoHelper.loadUrl(sdvCategory, subcategoryIcon);
        } else {
            sdvCategory.setImageURI((String) null);
        }

        // There is no gray state here, so the tint is always tv_color_34.
        sdvCategory.setColorFilter(ContextCompat.getColor(mContext, R.color.tv_color_34));

        // Copied into an effectively final local so that the lambda can capture it.
        final int finalAppCategoryId = appCategoryId;
        itemView.setOnClickListener(v -> {
            if (mDetailTransactionListener != null && finalAppCategoryId != -1) {
                mDetailTransactionListener.onItemClick(getTransactionType(finalAppCategoryId), detailsBean);
            }
        });
    }

    /**
     * App category 1 gives 9, 2 gives 10, and any other id gives 11; -1 never arrives here because
     * the click handler filters it out.
     */
    private int getTransactionType(int appCategoryId) {
        if (appCategoryId == 1) {
            return 9;
        } else if (appCategoryId == 2) {
            return 10;
        } else {
            return 11;
        }
    }

    /**
     * Receives the code from getTransactionType together with the tapped detail.
     */
    public interface InvestmentTransactionDetailListener {
        void onItemClick(int transactionType, QueryCategoryStatsResponse.DetailsBean detailsBean);
    }
}
