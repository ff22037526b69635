/*
 * Lists transaction details. An outer instance (inner false) moves records of transType 2 into a
 * collapsible header at position 0. The header shows those records through a nested instance of
 * the same adapter built with inner true, which keeps every record as a normal row. refresh splits
 * the input and puts an empty placeholder at index 0, so the base adapter's positions line up with
 * the header. Normal rows show the day, a signed amount, the description and a category. The
 * category is looked up in the system map first, then the custom map, and clicks report a type
 * derived from it.
 */
package com.jaldevex.android.client.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.zenvifen.comm.util.FrescoHelper;
import cn.com.zenvifen.comm.util.TelNumMatch;
import cn.com.zenvifen.httpclient.network.model.ListSystemSubcategorysResponse;
import cn.com.zenvifen.httpclient.network.model.ListUserDefineSubcategorysResponse;
import cn.com.zenvifen.httpclient.network.model.QueryCategoryStatsResponse;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jaldevex.android.client.R;
import com.jaldevex.android.client.service.BuriedPointManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

public class SavingAccountsTransactionDetailAdapter extends BaseRecyclerAdapter<QueryCategoryStatsResponse.DetailsBean> {
    /**
     * Only position 0 can be the header, and only while mShowHeader is true.
     */
    private static final int TYPE_NORMAL = 0;
    private static final int TYPE_HEADER = 1;

    private Context mContext;
    private Calendar mCalendar;
    /**
     * True for the nested header list; this turns off the split, so header records are not moved
     * into another header.
     */
    private boolean mInner;

    private boolean mShowHeader = false;
    private List<QueryCategoryStatsResponse.DetailsBean> mHeaderData;
    private List<QueryCategoryStatsResponse.DetailsBean> mTransactionData;
    /**
     * Collapse state of the header, kept across rebinds and flipped by the arrow.
     */
    private boolean mHeaderClose = false;
    /**
     * Both maps are keyed by subcategory id and read on every row bind, so they must not be null.
     */
    private HashMap<Integer, ListSystemSubcategorysResponse.DataBean> mCategorySystemMap;
    private HashMap<Integer, ListUserDefineSubcategorysResponse.DataBean> mCategoryCustomMap;


    private SavingAccountsTransactionListener mSavingAccountsTransactionListener;


    public interface SavingAccountsTransactionListener {
        void onItemClick(int type, QueryCategoryStatsResponse.DetailsBean detailsBean);
    }

    public SavingAccountsTransactionDetailAdapter(
            Context context, boolean inner,
            HashMap<Integer, ListSystemSubcategorysResponse.DataBean> categorySystemMap,
            HashMap<Integer, ListUserDefineSubcategorysResponse.DataBean> categoryCustomMap,
            SavingAccountsTransactionListener savingAccountsTransactionListener) {
        // The base gets the normal row layout, but onCreateViewHolder below picks the layout by
        // view type.
        super(R.layout.item_expense_analysis_transaction);
        mContext = context;
        mInner = inner;
        mCategorySystemMap = categorySystemMap;
        mCategoryCustomMap = categoryCustomMap;
        mSavingAccountsTransactionListener = savingAccountsTransactionListener;
        // One Calendar is shared by all row binds; each bind sets its time before reading it.
        mCalendar = Calendar.getInstance(TimeZone.getDefault());
        mHeaderData = new ArrayList<>();
        mTransactionData = new ArrayList<>();
    }

    @Override
    public SmartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext())
                .inflate(viewType == TYPE_NORMAL ? R.layout.item_expense_analysis_transaction : R.layout.item_saving_accounts_transaction_detail_header, parent, false);
        return new SmartViewHolder(rootView, null);
    }

    /**
     * Fills the header and transaction lists from items and returns the result of the base refresh
     * on the transaction list.
     */
    public BaseRecyclerAdapter<QueryCategoryStatsResponse.DetailsBean> refresh(List<QueryCategoryStatsResponse.DetailsBean> items) {
        mHeaderData.clear();
        mTransactionData.clear();
        // With null items, both lists are emptied but mShowHeader keeps its value from the
        // previous refresh.
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                // 外层列表中交易类型为2的记录放到头部
                if (!mInner && items.get(i).getTransType() == 2) {
                    mHeaderData.add(items.get(i));
                } else {
                    mTransactionData.add(items.get(i));
                }
            }
            // Example: outer input [A type 2, B type 1] gives header [A] and transactions
            // [placeholder, B], drawn as the header row and then B.
            mShowHeader = mHeaderData.size() > 0;
            if (mShowHeader) {
                // The empty bean only holds position 0; setItemView never reads it, because that
                // position binds as the header.
                mTransactionData.add(0, new QueryCategoryStatsResponse.DetailsBean());
            }
        }
        return super.refresh(mTransactionData);
    }

    @Override
    public int getItemViewType(int position) {
        return (position == 0 && mShowHeader) ? TYPE_HEADER : TYPE_NORMAL;
    }

    public boolean isHeaderClose() {
        return mHeaderClose;
    }

    /**
     * Does not notify; the header redraws only on its next bind.
     */
    public void setHeaderClose(boolean headerClose) {
        mHeaderClose = headerClose;
    }

    @Override
    protected void onBindViewHolder(SmartViewHolder holder, QueryCategoryStatsResponse.DetailsBean detailsBean, int position) {
        if (getItemViewType(position) == TYPE_HEADER) {
            if (mHeaderData != null) {
                RecyclerView recyclerView = holder.itemView.findViewById(R.id.rv_future);
                // Each header bind builds a fresh nested adapter with inner true, sharing the maps
                // and listener, so clicks inside the header reach the same listener.
                SavingAccountsTransactionDetailAdapter adapter = new SavingAccountsTransactionDetailAdapter(mContext, true, mCategorySystemMap, mCategoryCustomMap, mSavingAccountsTransactionListener);
                adapter.refresh(mHeaderData);
                recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                recyclerView.setAdapter(adapter);

                // When collapsed, the hint and nested list are hidden and the arrow points down;
                // when open, the reverse.
                if (mHeaderClose) {
                    holder.itemView.findViewById(R.id.ll_future_hint).setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                    ((ImageView) holder.itemView.findViewById(R.id.iv_future_arrow)).setImageResource(R.drawable.ic_arrow_bottom_tv_22);
                } else {
                    holder.itemView.findViewById(R.id.ll_future_hint).setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.VISIBLE);
                    ((ImageView) holder.itemView.findViewById(R.id.iv_future_arrow)).setImageResource(R.drawable.ic_arrow_top_tv_22);

                }
                // Logs "expand" when currently closed and "collapse" when open, then flips the
                // state. notifyItemChanged(0) rebinds the header, which builds the nested adapter
                // again.
                holder.itemView.findViewById(R.id.iv_future_arrow).setOnClickListener(v -> {
                    BuriedPointManager.getInstance(mContext).buriedPoint(mHeaderClose ? "checkdetail_expand" : "checkdetail_collapse");
                    mHeaderClose = !mHeaderClose;
                    notifyItemChanged(0);
                });
            }
        } else {
            setItemView(holder.itemView, detailsBean, position);
        }
    }

    /**
     * Fills one transaction row. Every color, visibility and image is set on each call, so a
     * recycled row keeps nothing from its previous item.
     */
    private void setItemView(View itemView, QueryCategoryStatsResponse.DetailsBean detailsBean, int position) {
        TextView monthTextView = itemView.findViewById(R.id.tv_month);
        TextView dateTextView = itemView.findViewById(R.id.tv_date);
        SimpleDraweeView simpleDraweeView = itemView.findViewById(R.id.sdv_category);
        TextView moneyTextView = itemView.findViewById(R.id.tv_money);
        TextView fromTextView = itemView.findViewById(R.id.tv_from);
        TextView nameTextView = itemView.findViewById(R.id.tv_name);
        TextView categoryTextView = itemView.findViewById(R.id.tv_category);
        // The divider is hidden on the last position; getData's size includes the placeholder when
        // a header is shown.
        itemView.findViewById(R.id.view_divider).setVisibility(position == getData().size() - 1 ? View.INVISIBLE : View.VISIBLE);

        // Only the day of the month is shown, zero-padded to two digits, beside a fixed label
        // string.
        mCalendar.setTimeInMillis(detailsBean.getTransDate());
        monthTextView.setText(mContext.getString(R.string.Dia));
        dateTextView.setText(String.format("%02d", mCalendar.get(Calendar.DAY_OF_MONTH)));

        double transAmount = detailsBean.getTransAmount();
        // Positive amounts use the theme color; zero and negative amounts use tv_color_12.
        moneyTextView.setTextColor(ContextCompat.getColor(mContext, transAmount > 0 ? R.color.theme3 : R.color.tv_color_12));
        String sign = transAmount < 0 ? "- " : "";
        // The amount is scaled by 100. "BRL" gets "R$ ", and any other currency, null included,
        // gets "US $ ". Example: -1599 in BRL shows "- R$ " plus the formatted 15.99.
        moneyTextView.setText(sign + (TextUtils.equals(detailsBean.getTransCurrency(), "BRL") ? "R$ " : "US $ ") + TelNumMatch.formatDoublePrice(Math.abs(transAmount) / 100));
        nameTextView.setText(detailsBean.getTransDescription());
        fromTextView.setVisibility(View.GONE);

        monthTextView.setTextColor(ContextCompat.getColor(mContext, R.color.tv_color_27));
        dateTextView.setTextColor(ContextCompat.getColor(mContext, R.color.tv_color_27));
        fromTextView.setTextColor(ContextCompat.getColor(mContext, R.color.tv_color_12));
        nameTextView.setTextColor(ContextCompat.getColor(mContext, R.color.tv_color_12));
        categoryTextView.setTextColor(ContextCompat.getColor(mContext, R.color.tv_color_12));
        String categoryName = null;
        String logo = null;
        int categoryId = -1;
        // The system map wins when both maps hold the id. categoryId stays -1 when neither has it,
        // and that disables the click.
        if (mCategorySystemMap.get(detailsBean.getSubcategoryId()) != null) {
            categoryName = mCategorySystemMap.get(detailsBean.getSubcategoryId()).getSubcategoryName();
            logo = mCategorySystemMap.get(detailsBean.getSubcategoryId()).getIcon();
            categoryId = mCategorySystemMap.get(detailsBean.getSubcategoryId()).getAppCategoryId();
        } else if (mCategoryCustomMap.get(detailsBean.getSubcategoryId()) != null) {
            categoryName = mCategoryCustomMap.get(detailsBean.getSubcategoryId()).getName();
            logo = mCategoryCustomMap.get(detailsBean.getSubcategoryId()).getIcon();
            categoryId = mCategoryCustomMap.get(detailsBean.getSubcategoryId()).getAppCategoryId();
        }
        if (!TextUtils.isEmpty(categoryName)) {
            categoryTextView.setVisibility(View.VISIBLE);
            categoryTextView.setText(categoryName);
        } else {
            categoryTextView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(logo)) {
            FrescoHelper.loadUrl(simpleDraweeView, logo);
        } else {
            // Clears the image when there is no logo, so a recycled row does not show the previous
            // icon.
            simpleDraweeView.setImageURI((String) null);
        }
        simpleDraweeView.setColorFilter(ContextCompat.getColor(mContext, R.color.gray));

        // The lambda needs an effectively final copy of categoryId.
        int finalCategoryId = categoryId;
        itemView.setOnClickListener(v -> {
            if (mSavingAccountsTransactionListener != null && finalCategoryId != -1) {
                mSavingAccountsTransactionListener.onItemClick(getTransactionType(finalCategoryId), detailsBean);
            }
        });
    }

    /**
     * App category 1 maps to type 4, 2 maps to 5, and every other id maps to 6.
     */
    private int getTransactionType(int categoryId) {
        int type = 6;
        if (categoryId == 1) {
            type = 4;
        } else if (categoryId == 2) {
            type = 5;
        }
        return type;
    }
}
