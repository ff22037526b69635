/*
 * Lists the transactions of a category statistics query, one row per DetailsBean, showing month
 * and day, a signed amount with currency, and the subcategory icon. Data and the model passed to
 * each bind come from BaseRecyclerAdapter, read here through super.getItemCount and getData. When
 * that data is empty the adapter reports one TYPE_EMPTY row and binds an empty-state message into
 * it instead. Icons come from two maps keyed by subcategory id, the system map first and then the
 * user-defined one, and rows have no click handling.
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

public class UberAccountsTransactionDetailAdapter extends BaseRecyclerAdapter<QueryCategoryStatsResponse.DetailsBean> {
    private Context mContext;
    /**
     * Looked up by DetailsBean.getSubcategoryId, and a hit here wins over mCategoryCustomMap for
     * the same id.
     */
    private HashMap<Integer, ListSystemSubcategorysResponse.DataBean> mCategorySystemMap;
    private HashMap<Integer, ListUserDefineSubcategorysResponse.DataBean> mCategoryCustomMap;

    private final static int TYPE_NORMAL = 0; //正常布局
    private final static int TYPE_EMPTY = -1; //空布局

    /**
     * One Calendar is reused for every row. Each bind sets its time before reading month and day,
     * so no value carries over between rows.
     */
    private Calendar mCalendar;

    public UberAccountsTransactionDetailAdapter(Context context,
                                                HashMap<Integer, ListSystemSubcategorysResponse.DataBean> categorySystemMap,
                                                HashMap<Integer, ListUserDefineSubcategorysResponse.DataBean> categoryCustomMap) {
        super(R.layout.item_expense_analysis_transaction);
        mContext = context;
        mCategorySystemMap = categorySystemMap;
        mCategoryCustomMap = categoryCustomMap;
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
        // With no data every position is the empty row, and otherwise all rows are normal, so the
        // two types never mix.
        if (super.getItemCount() == 0) {
            return TYPE_EMPTY;
        }
        return TYPE_NORMAL;
    }

    @Override
    public int getItemCount() {
        if (super.getItemCount() == 0) {
            // Reporting 1 for empty data gives the empty-state view a position to bind.
            return 1;
        }
        return super.getItemCount();
    }

    @Override
    protected void onBindViewHolder(SmartViewHolder holder, QueryCategoryStatsResponse.DetailsBean model, int position) {
        if (getItemViewType(position) == TYPE_EMPTY) {
            holder.text(R.id.tv_empty_title, mContext.getString(R.string.No_transaction));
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
        // The category label is always hidden in this list.
        categoryTv.setVisibility(View.GONE);

        View dividerView = itemView.findViewById(R.id.view_divider);
        // The last row's divider is made INVISIBLE, which keeps its space: with 4 items, position
        // 3 has no visible divider.
        dividerView.setVisibility(position == getData().size() - 1 ? View.INVISIBLE : View.VISIBLE);

        mCalendar.setTimeInMillis(detailsBean.getTransDate());
        // Calendar.MONTH is zero-based, so March gives 2 and becomes 3. Day 5 is shown as 05.
        int month = mCalendar.get(Calendar.MONTH) + 1;
        int day = mCalendar.get(Calendar.DAY_OF_MONTH);

        monthTv.setText(DisplayUtils.intMonthToStringPtShort(mContext, month));
        dateTv.setText(String.format("%02d", day));

        // Positive amounts use theme3, while zero or negative amounts use tv_color_12, and the "-
        // " prefix appears only below zero. Currency BRL gives "R$ ", and any other value, null
        // included, gives "US $ ". The absolute amount divided by 100 is what gets formatted, so
        // -1250 in BRL reads "- R$ " followed by the formatted 1250 / 100.
        moneyTv.setTextColor(ContextCompat.getColor(mContext, detailsBean.getTransAmount() > 0 ? R.color.theme3 : R.color.tv_color_12));
        String moneyPrefix = detailsBean.getTransAmount() < 0 ? "- " : "";
        String moneyUnit = TextUtils.equals(detailsBean.getTransCurrency(), "BRL") ? "R$ " : "US $ ";
        
        moneyTv.setText(moneyPrefix + moneyUnit + TelNumMatch.formatDoublePrice(Math.abs(detailsBean.getTransAmount()) / 100));

        detailTv.setText(detailsBean.getTransDescription());

        // The source label is always hidden here.
        fromTv.setVisibility(View.GONE);

        String iconUrl = null;

        // A subcategory id found in neither map leaves iconUrl null, and so does an entry with an
        // empty icon.
        if (mCategorySystemMap.get(detailsBean.getSubcategoryId()) != null) {
            iconUrl = mCategorySystemMap.get(detailsBean.getSubcategoryId()).getIcon();
        } else if (mCategoryCustomMap.get(detailsBean.getSubcategoryId()) != null) {
            iconUrl = mCategoryCustomMap.get(detailsBean.getSubcategoryId()).getIcon();
        }

        // Without an icon URL, the local loading drawable is shown instead.
        if (!TextUtils.isEmpty(iconUrl)) {
            FrescoHelper.loadUrl(iconSdv, iconUrl);
        } else {
            FrescoHelper.loadResPic(mContext, iconSdv, R.drawable.ic_category_loading);
        }
        // The same tint is applied to every icon, whether loaded or fallback.
        iconSdv.setColorFilter(ContextCompat.getColor(mContext, R.color.tv_color_34));

    }

}
