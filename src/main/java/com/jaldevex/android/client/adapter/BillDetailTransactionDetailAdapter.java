/*
 * Lists the transactions of a category report using three row kinds: a single empty-state row when
 * there is no data, an optional summary header, and transaction rows. When the header is on,
 * refresh prepends a blank bean so that position 0 is backed by data while real transactions start
 * at position 1. Transaction rows look up their subcategory first in the system map and then in
 * the user-defined map to get a name, an icon and an app category id. That id decides whether a
 * tap reaches the listener and which type number it receives.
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

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

public class BillDetailTransactionDetailAdapter extends BaseRecyclerAdapter<QueryCategoryStatsResponse.DetailsBean> {

    /**
     * TYPE_EMPTY is returned only when the underlying data list is empty, whatever the position.
     */
    private final static int TYPE_EMPTY = -1;
    private final static int TYPE_HEADER = 1;
    private final static int TYPE_NORMAL = 0;

    private Context mContext;
    /**
     * Both maps are keyed by subcategory id and are read with get in setItemView, so neither may
     * be null.
     */
    private HashMap<Integer, ListSystemSubcategorysResponse.DataBean> mCategorySystemMap;
    private HashMap<Integer, ListUserDefineSubcategorysResponse.DataBean> mCategoryCustomMap;
    /**
     * A single Calendar is reused across binds to split each transaction timestamp into month and
     * day.
     */
    private Calendar mCalendar;

    /**
     * When true and data is non-empty, position 0 is drawn as the summary header over the
     * placeholder bean that refresh inserted.
     */
    private boolean showHeader;
    private String mHintText;
    private double mSummary;
    private BillDetailTransactionListener mBillDetailTransactionListener;

    public BillDetailTransactionDetailAdapter(Context context,
                                              HashMap<Integer, ListSystemSubcategorysResponse.DataBean> systemMap,
                                              HashMap<Integer, ListUserDefineSubcategorysResponse.DataBean> customMap,
                                              BillDetailTransactionListener billDetailTransactionListener) {
        super(R.layout.item_expense_analysis_transaction);
        mContext = context;
        mCategorySystemMap = systemMap;
        mCategoryCustomMap = customMap;
        mBillDetailTransactionListener = billDetailTransactionListener;
        mCalendar = Calendar.getInstance(TimeZone.getDefault());
    }

    @Override
    public SmartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than empty or header falls through to the transaction row layout.
        if (viewType == TYPE_EMPTY) {
            return new SmartViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_saving_accounts_detail_empty, parent, false), null);
        } else if (viewType == TYPE_HEADER) {
            return new SmartViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bank_bill_transaction_summary, parent, false), null);
        } else {
            return new SmartViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_expense_analysis_transaction, parent, false), null);
        }
    }

    /**
     * 设置是否显示头部组件
     *
     * @param showHeader
     * @param hintText
     */
    public void setHeader(boolean showHeader, String hintText) {
        this.showHeader = showHeader;
        mHintText = hintText;
        // This redraws rows but does not add or remove the placeholder bean, which only refresh
        // does. Call it before refresh so that position 0 holds a placeholder rather than the
        // first real transaction.
        notifyDataSetChanged();
    }

    /**
     * 设置报表的总金额
     *
     * @param summary
     */
    public void setSummary(double summary) {
        // There is no notify here, so a new total appears only when the header is next bound, for
        // example after setHeader or refresh.
        mSummary = summary;
    }

    @Override
    public int getItemViewType(int position) {
        // This reads the base count because this class's getItemCount reports 1 for empty data, to
        // make room for the empty row.
        if (super.getItemCount() == 0) {
            return TYPE_EMPTY;
        }
        if (showHeader && position == 0) {
            return TYPE_HEADER;
        }
        return TYPE_NORMAL;
    }

    /**
     * With the header on and a non-empty list, three transactions become four items, the first
     * being a blank DetailsBean. A null or empty list, or the header turned off, is passed
     * straight through; with empty data this leads to the single empty row.
     */
    public BaseRecyclerAdapter<QueryCategoryStatsResponse.DetailsBean> refresh(List<QueryCategoryStatsResponse.DetailsBean> list) {
        if (list == null || list.size() <= 0 || !showHeader) {
            return super.refresh(list);
        }
        List<QueryCategoryStatsResponse.DetailsBean> detailsBeans = new ArrayList<>();
        detailsBeans.add(new QueryCategoryStatsResponse.DetailsBean());
        detailsBeans.addAll(list);
        return super.refresh(detailsBeans);
    }

    @Override
    public int getItemCount() {
        if (super.getItemCount() == 0) {
            // An empty data set still reports one item so that the empty-state layout is created
            // and bound.
            return 1;
        } else {
            return super.getItemCount();
        }
    }

    @Override
    protected void onBindViewHolder(SmartViewHolder holder, QueryCategoryStatsResponse.DetailsBean model, int position) {
        if (getItemViewType(position) == TYPE_EMPTY) {
            holder.text(R.id.tv_empty_title, mContext.getString(R.string.No_transaction));
            holder.text(R.id.tv_empty_content, mContext.getString(R.string.Go_out_and_shop_now));
        } else if (getItemViewType(position) == TYPE_HEADER) {
            // The header ignores its placeholder model and shows the hint and the absolute total
            // converted from cents, so -4599 shows as R$ followed by 45.99 formatted.
            holder.textColorId(R.id.tv_summary_hint, R.color.black);
            holder.text(R.id.tv_summary_hint, mHintText);
            holder.text(R.id.tv_summary, "R$ " + TelNumMatch.formatDoublePrice(Math.abs(mSummary) / 100.0));
        } else if (getItemViewType(position) == TYPE_NORMAL) {
            setItemView(holder.itemView, model, position);
        }
    }

    private void setItemView(View view, QueryCategoryStatsResponse.DetailsBean detailsBean, int position) {

        TextView tvMonth = view.findViewById(R.id.tv_month);
        TextView tvDate = view.findViewById(R.id.tv_date);
        SimpleDraweeView sdvCategory = view.findViewById(R.id.sdv_category);
        TextView tvMoney = view.findViewById(R.id.tv_money);
        TextView tvFrom = view.findViewById(R.id.tv_from);
        TextView tvName = view.findViewById(R.id.tv_name);
        TextView tvCategory = view.findViewById(R.id.tv_category);
        View viewDivider = view.findViewById(R.id.view_divider);

        // The divider is hidden only on the last data item; with the header on, that count
        // includes the placeholder.
        viewDivider.setVisibility(position == (getData().size() - 1) ? View.INVISIBLE : View.VISIBLE);

        mCalendar.setTimeInMillis(detailsBean.getTransDate());

        // Calendar months start at 0, hence the +1 for the display helper; the day is zero-padded,
        // so 7 becomes "07".
        tvMonth.setText(DisplayUtils.intMonthToStringPtShort(mContext, mCalendar.get(Calendar.MONTH) + 1));
        tvDate.setText(String.format("%02d", mCalendar.get(Calendar.DAY_OF_MONTH)));

        // A transDate of 0 counts as no date: the month and day are still set from the epoch but
        // are hidden.
        tvMonth.setVisibility(detailsBean.getTransDate() == 0 ? View.INVISIBLE : View.VISIBLE);
        tvDate.setVisibility(detailsBean.getTransDate() == 0 ? View.INVISIBLE : View.VISIBLE);

        // Strictly positive amounts are colored theme3 and all others tv_color_12. The text always
        // shows the absolute value in units, and any currency other than "BRL" gets "US $ ". For
        // example, -2500 in BRL shows "R$ " followed by 25.0 formatted.
        tvMoney.setTextColor(ContextCompat.getColor(mContext, detailsBean.getTransAmount() > 0 ? R.color.theme3 : R.color.tv_color_12));
        tvMoney.setText((TextUtils.equals(detailsBean.getTransCurrency(), "BRL") ? "R$ " : "US $ ") +
                TelNumMatch.formatDoublePrice(Math.abs(detailsBean.getTransAmount()) / 100.0));
        tvName.setText(detailsBean.getTransDescription());
        if (TextUtils.isEmpty(detailsBean.getCard())) {
            tvFrom.setVisibility(View.GONE);
        } else {
            tvFrom.setVisibility(View.VISIBLE);
            tvFrom.setText(detailsBean.getCard());
        }

        // Colors are set on every bind so that recycled rows look the same whatever they showed
        // before.
        tvMonth.setTextColor(ContextCompat.getColor(mContext, R.color.tv_color_27));
        tvDate.setTextColor(ContextCompat.getColor(mContext, R.color.tv_color_27));
        tvFrom.setTextColor(ContextCompat.getColor(mContext, R.color.tv_color_12));
        tvName.setTextColor(ContextCompat.getColor(mContext, R.color.tv_color_12));
        tvCategory.setTextColor(ContextCompat.getColor(mContext, R.color.tv_color_12));

        String subcategoryName = null;
        String iconUrl = null;
        int appCategoryId = -1;

        // An id found in both maps uses the system entry. An id found in neither leaves the name
        // and icon null and appCategoryId at -1, which hides the category text, shows the loading
        // drawable and makes taps do nothing.
        if (mCategorySystemMap.get(detailsBean.getSubcategoryId()) != null) {
            subcategoryName = mCategorySystemMap.get(detailsBean.getSubcategoryId()).getSubcategoryName();
            iconUrl = mCategorySystemMap.get(detailsBean.getSubcategoryId()).getIcon();
            appCategoryId = mCategorySystemMap.get(detailsBean.getSubcategoryId()).getAppCategoryId();
        } else if (mCategoryCustomMap.get(detailsBean.getSubcategoryId()) != null) {
            subcategoryName = mCategoryCustomMap.get(detailsBean.getSubcategoryId()).getName();
            iconUrl = mCategoryCustomMap.get(detailsBean.getSubcategoryId()).getIcon();
            appCategoryId = mCategoryCustomMap.get(detailsBean.getSubcategoryId()).getAppCategoryId();
        }

        if (!TextUtils.isEmpty(subcategoryName)) {
            tvCategory.setVisibility(View.VISIBLE);
            tvCategory.setText(subcategoryName);
        } else {
            tvCategory.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(iconUrl)) {
            FrescoHelper.loadUrl(sdvCategory, iconUrl);
        } else {
            FrescoHelper.loadResPic(mContext, sdvCategory, R.drawable.ic_category_loading);
        }

        // The gray filter tints the icon whether it came from a URL or from the fallback resource.
        sdvCategory.setColorFilter(ContextCompat.getColor(mContext, R.color.gray));

        // This copy is needed because the lambda can capture only an effectively final local.
        int finalAppCategoryId = appCategoryId;
        view.setOnClickListener(v -> {
            if (mBillDetailTransactionListener != null && finalAppCategoryId != -1) {
                mBillDetailTransactionListener.onItemClick(getTransactionType(finalAppCategoryId), detailsBean);
            }
        });
    }

    private int getTransactionType(int appCategoryId) {
        // Maps app category 1 to 4 and 2 to 5; every other id reaching here maps to 6.
        if (appCategoryId == 1) {
            return 4;
        } else if (appCategoryId == 2) {
            return 5;
        } else {
            return 6;
        }
    }

    /**
     * Receives the type number from getTransactionType together with the tapped bean.
     */
    public interface BillDetailTransactionListener {
        void onItemClick(int type, QueryCategoryStatsResponse.DetailsBean detailsBean);
    }
}
