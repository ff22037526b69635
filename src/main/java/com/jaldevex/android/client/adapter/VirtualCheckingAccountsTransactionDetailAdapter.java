/*
 * Lists the transactions of a category statistics query, one row per DetailsBean, with date,
 * signed amount, card, category name and icon. Data comes from BaseRecyclerAdapter, and empty data
 * is shown as a single TYPE_EMPTY row carrying an empty-state message. Category name, icon and app
 * category id come from the system map first and the user-defined map second, keyed by subcategory
 * id. A row tap goes to TransactionDetailListener only when the looked-up app category id is not
 * -1.
 */
package com.jaldevex.android.client.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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

public class VirtualCheckingAccountsTransactionDetailAdapter extends BaseRecyclerAdapter<QueryCategoryStatsResponse.DetailsBean> {
    private Context mContext;
    private HashMap<Integer, ListSystemSubcategorysResponse.DataBean> mCategorySystemMap;
    private HashMap<Integer, ListUserDefineSubcategorysResponse.DataBean> mCategoryCustomMap;

    private final static int TYPE_NORMAL = 0; //正常布局
    private final static int TYPE_EMPTY = -1; //空布局

    /**
     * Shared by all binds, and each bind sets the time before reading any field.
     */
    private Calendar mCalendar;
    private TransactionDetailListener mDetailTransactionListener;

    public VirtualCheckingAccountsTransactionDetailAdapter(Context context,
                                                           HashMap<Integer, ListSystemSubcategorysResponse.DataBean> categorySystemMap,
                                                           HashMap<Integer, ListUserDefineSubcategorysResponse.DataBean> categoryCustomMap,
                                                           TransactionDetailListener detailTransactionListener) {
        super(R.layout.item_expense_analysis_transaction);
        mContext = context;
        mCategorySystemMap = categorySystemMap;
        mCategoryCustomMap = categoryCustomMap;
        mDetailTransactionListener = detailTransactionListener;
        mCalendar = Calendar.getInstance(TimeZone.getDefault());
    }

    @Override
    public SmartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_EMPTY) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_saving_accounts_detail_empty, parent, false);
            return new SmartViewHolder(view, null);
        }
        return new SmartViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_expense_analysis_transaction, parent, false), null);
    }

    @Override
    public int getItemViewType(int position) {
        // Empty data makes the single reported row the empty view, and otherwise every row is
        // normal.
        if (super.getItemCount() == 0) {
            return TYPE_EMPTY;
        }
        return TYPE_NORMAL;
    }

    @Override
    public int getItemCount() {
        if (super.getItemCount() == 0) {
            // Reports 1 for empty data so the empty-state view can be bound.
            return 1;
        }
        return super.getItemCount();
    }

    @Override
    protected void onBindViewHolder(SmartViewHolder holder, QueryCategoryStatsResponse.DetailsBean model, int position) {
        if (getItemViewType(position) == TYPE_EMPTY) {
            holder.text(R.id.tv_empty_title, mContext.getString(R.string.saving_accounts_detail_empty_title));
            holder.text(R.id.tv_empty_content, mContext.getString(R.string.Go_out_and_shop_now));
        } else if (getItemViewType(position) == TYPE_NORMAL) {
            setItemView(holder.itemView, model, position);
        }
    }


    private void setItemView(View itemView, QueryCategoryStatsResponse.DetailsBean detailsBean, int position) {

        TextView monthTv = itemView.findViewById(R.id.tv_month);
        TextView dateTv = itemView.findViewById(R.id.tv_date);
        SimpleDraweeView iconSdv = itemView.findViewById(R.id.sdv_category);
        TextView moneyTv = itemView.findViewById(R.id.tv_money);
        TextView fromTv = itemView.findViewById(R.id.tv_from);
        TextView detailTv = itemView.findViewById(R.id.tv_name);
        TextView categoryTv = itemView.findViewById(R.id.tv_category);

        View dividerView = itemView.findViewById(R.id.view_divider);
        // INVISIBLE rather than GONE keeps the last row's height: with 3 items, only position 2
        // hides its divider.
        dividerView.setVisibility(position == getData().size() - 1 ? View.INVISIBLE : View.VISIBLE);

        mCalendar.setTimeInMillis(detailsBean.getTransDate());
        // The zero-based month gets one added, so December gives 11 and becomes 12. Day 7 prints
        // as 07.
        int month = mCalendar.get(Calendar.MONTH) + 1;
        int day = mCalendar.get(Calendar.DAY_OF_MONTH);

        monthTv.setText(DisplayUtils.intMonthToStringPtShort(mContext, month));
        dateTv.setText(String.format("%02d", day));

        // Colour, sign and currency follow the amount. For example, -500 in USD shows "- US $ "
        // and the formatted 500 / 100 in tv_color_12, while a positive amount uses theme3 with no
        // prefix.
        moneyTv.setTextColor(ContextCompat.getColor(mContext, detailsBean.getTransAmount() > 0 ? R.color.theme3 : R.color.tv_color_12));
        String moneyPrefix = detailsBean.getTransAmount() < 0 ? "- " : "";
        String moneyUnit = TextUtils.equals(detailsBean.getTransCurrency(), "BRL") ? "R$ " : "US $ ";
        moneyTv.setText(moneyPrefix + moneyUnit + TelNumMatch.formatDoublePrice(Math.abs(detailsBean.getTransAmount()) / 100));

        detailTv.setText(detailsBean.getTransDescription());

        // The card line is shown only when the transaction carries a non-empty card value.
        if (TextUtils.isEmpty(detailsBean.getCard())) {
            fromTv.setVisibility(View.GONE);
        } else {
            fromTv.setVisibility(View.VISIBLE);
            fromTv.setText(detailsBean.getCard());
        }

        String categoryName = null;
        String iconUrl = null;
        // Stays -1 when the id is in neither map. In that case categoryName also stays null, which
        // hides the label, and the check below blocks row clicks.
        int appCategoryId = -1;
        if (mCategorySystemMap.get(detailsBean.getSubcategoryId()) != null) {
            categoryName = mCategorySystemMap.get(detailsBean.getSubcategoryId()).getSubcategoryName();
            iconUrl = mCategorySystemMap.get(detailsBean.getSubcategoryId()).getIcon();
            appCategoryId = mCategorySystemMap.get(detailsBean.getSubcategoryId()).getAppCategoryId();
        } else if (mCategoryCustomMap.get(detailsBean.getSubcategoryId()) != null) {
            categoryName = mCategoryCustomMap.get(detailsBean.getSubcategoryId()).getName();
            iconUrl = mCategoryCustomMap.get(detailsBean.getSubcategoryId()).getIcon();
            appCategoryId = mCategoryCustomMap.get(detailsBean.getSubcategoryId()).getAppCategoryId();
        }

        // An empty or missing category name hides the label rather than leaving text from an
        // earlier binding on a recycled row.
        if (!TextUtils.isEmpty(categoryName)) {
            categoryTv.setVisibility(View.VISIBLE);
            categoryTv.setText(categoryName);
        } else {
            categoryTv.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(iconUrl)) {
            FrescoHelper.loadUrl(iconSdv, iconUrl);
        } else {
            // A null URI clears the image so a recycled row does not keep another transaction's
            // icon.
            iconSdv.setImageURI((String) null);
        }

        iconSdv.setColorFilter(ContextCompat.getColor(mContext, R.color.tv_color_34));

        // only transactions with a known category react to clicks
        int finalAppCategoryId = appCategoryId;
        // The listener is set on every bind, replacing the one left from the row's previous data,
        // and 13 is passed as editType as is.
        itemView.setOnClickListener(v -> {
            if (mDetailTransactionListener != null && finalAppCategoryId != -1) {
                mDetailTransactionListener.onItemClick(13, detailsBean);
            }
        });
    }

    /**
     * Receives the edit type and the tapped transaction. This adapter's only call passes 13.
     */
    public interface TransactionDetailListener {
        void onItemClick(int editType, QueryCategoryStatsResponse.DetailsBean detailsBean);
    }

}
