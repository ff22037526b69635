/*
 * Feeds a RecyclerView with one header row showing percent and total strings, followed by either a
 * single empty-state row or one row per transaction detail. refreshData rebuilds the mixed Object
 * list, getItemViewType picks the row kind from the class of each element, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder fills header or transaction rows. Transaction
 * rows look up their subcategory name and icon in the two id maps, system map first. A click on a
 * row reports a computed edit type code and the row's detail to the listener.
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
import androidx.recyclerview.widget.RecyclerView;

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

public class ExpenseTransactionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes returned by getItemViewType and read back in onCreateViewHolder; the empty
     * row gets no binding, so its layout is shown as inflated.
     */
    private static final int ITEM_EMPTY = -1;
    private static final int ITEM_HEADER = 1;
    private static final int ITEM_NORMAL = 0;

    private Context mContext;
    /**
     * Holds HeadData, EmptyData and DetailsBean objects mixed together; after refreshData, index 0
     * is always the header.
     */
    private List<Object> mList;
    /**
     * Calendar supplied by the caller; setItemView overwrites its time for every bound row, so
     * after binding it holds the last bound row's date.
     */
    private Calendar mCalendar;
    private String mType;
    /**
     * Both lookup maps are keyed by subcategory id and must be non-null, because setItemView calls
     * get on them without checks.
     */
    private HashMap<Integer, ListSystemSubcategorysResponse.DataBean> mCategorySystemMap;
    private HashMap<Integer, ListUserDefineSubcategorysResponse.DataBean> mCategoryCustomMap;
    private ExpenseTransactionListener mExpenseTransactionListener;

    public ExpenseTransactionAdapter(Context context,
                                     String type,
                                     Calendar calendar,
                                     HashMap<Integer, ListSystemSubcategorysResponse.DataBean> categorySystemMap,
                                     HashMap<Integer, ListUserDefineSubcategorysResponse.DataBean> categoryCustomMap,
                                     ExpenseTransactionListener expenseTransactionListener) {
        mContext = context;
        mType = type;
        mCalendar = calendar;
        mExpenseTransactionListener = expenseTransactionListener;
        mCategorySystemMap = categorySystemMap;
        mCategoryCustomMap = categoryCustomMap;
        mList = new ArrayList<>();
    }

    /**
     * Replaces all content and redraws the whole list; percentAndTotal must hold at least two
     * elements, percent first and then total. A null or empty data list still yields two rows, the
     * header plus the empty placeholder, so a refresh never leaves zero rows.
     */
    public void refreshData(List<QueryCategoryStatsResponse.DetailsBean> data, String[] percentAndTotal) {
        mList.clear();
        mList.add(new HeadData(percentAndTotal[0], percentAndTotal[1]));
        if (data == null || data.size() == 0) {
            mList.add(new EmptyData());
        } else {
            mList.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Empty rows match neither branch and stay as inflated.
        if (getItemViewType(position) == ITEM_HEADER) {
            setHeaderView(holder.itemView, position);
        } else if (getItemViewType(position) == ITEM_NORMAL) {
            setItemView(holder.itemView, position);
        }
    }

    private void setItemView(View itemView, int position) {
        TextView tvMonth = itemView.findViewById(R.id.tv_month);
        TextView tvDate = itemView.findViewById(R.id.tv_date);
        SimpleDraweeView sdvCategory = itemView.findViewById(R.id.sdv_category);
        TextView tvMoney = itemView.findViewById(R.id.tv_money);
        TextView tvFrom = itemView.findViewById(R.id.tv_from);
        TextView tvName = itemView.findViewById(R.id.tv_name);
        TextView tvCategory = itemView.findViewById(R.id.tv_category);
        View dividerView = itemView.findViewById(R.id.view_divider);
        // Hides the divider only under the last row; with a header and three transactions the size
        // is 4, so only position 3 gets INVISIBLE.
        dividerView.setVisibility(position == mList.size() - 1 ? View.INVISIBLE : View.VISIBLE);
        if (mList.get(position) instanceof QueryCategoryStatsResponse.DetailsBean) {
            final QueryCategoryStatsResponse.DetailsBean detailsBean = (QueryCategoryStatsResponse.DetailsBean) mList.get(position);
            // The transaction date is epoch millis; Calendar.MONTH is zero-based, hence the +1
            // before it becomes a short month name, and the day is zero-padded, so 5 becomes "05".
            mCalendar.setTimeInMillis(detailsBean.getTransDate());
            tvMonth.setText(DisplayUtils.intMonthToStringPtShort(mContext, mCalendar.get(Calendar.MONTH) + 1));
            tvDate.setText(String.format("%02d", mCalendar.get(Calendar.DATE)));
            // Positive amounts get theme3, zero and negatives get tv_color_12; for rows not shown
            // as gray this color is overridden further down.
            tvMoney.setTextColor(ContextCompat.getColor(mContext, detailsBean.getTransAmount() > 0 ? R.color.theme3 : R.color.tv_color_12));
            // Amounts are in cents: -1250 with currency BRL gives "- R$ " followed by the
            // formatted 12.5; any other currency, null included, gets the "US $ " prefix.
            tvMoney.setText((detailsBean.getTransAmount() < 0 ? "- " : "") + (TextUtils.equals(detailsBean.getTransCurrency(), "BRL") ? "R$ " : "US $ ") + TelNumMatch.formatDoublePrice(Math.abs(detailsBean.getTransAmount()) / 100.0));
            tvName.setText(detailsBean.getTransDescription());

            // Every branch sets visibility because a recycled view keeps the previous row's state.
            if (TextUtils.isEmpty(detailsBean.getSourceDesc())) {
                tvFrom.setVisibility(View.GONE);
            } else {
                tvFrom.setVisibility(View.VISIBLE);
                tvFrom.setText(detailsBean.getSourceDesc());
            }

            // Rows whose needCalc is 1 use the gray palette for date, source, name, category and
            // icon tint, and keep the sign-based amount color; all other rows use tv_color_34
            // throughout.
            boolean showAsGray = detailsBean.getNeedCalc() == 1;
            tvMonth.setTextColor(ContextCompat.getColor(mContext, showAsGray ? R.color.tv_color_27 : R.color.tv_color_34));
            tvDate.setTextColor(ContextCompat.getColor(mContext, showAsGray ? R.color.tv_color_27 : R.color.tv_color_34));
            if (!showAsGray) {
                tvMoney.setTextColor(ContextCompat.getColor(mContext, R.color.tv_color_34));
            }
            tvFrom.setTextColor(ContextCompat.getColor(mContext, showAsGray ? R.color.tv_color_12 : R.color.tv_color_34));
            tvName.setTextColor(ContextCompat.getColor(mContext, showAsGray ? R.color.tv_color_12 : R.color.tv_color_34));
            tvCategory.setTextColor(ContextCompat.getColor(mContext, showAsGray ? R.color.tv_color_12 : R.color.tv_color_34));

            String subcategoryName;
            String subcategoryIcon;
            // The system map wins when both maps hold the same id; an id in neither map leaves
            // name and icon null, which hides the category text and clears the icon.
            if (mCategorySystemMap.get(detailsBean.getSubcategoryId()) != null) {
                subcategoryName = mCategorySystemMap.get(detailsBean.getSubcategoryId()).getSubcategoryName();
                subcategoryIcon = mCategorySystemMap.get(detailsBean.getSubcategoryId()).getIcon();
            } else if (mCategoryCustomMap.get(detailsBean.getSubcategoryId()) != null) {
                subcategoryName = mCategoryCustomMap.get(detailsBean.getSubcategoryId()).getName();
                subcategoryIcon = mCategoryCustomMap.get(detailsBean.getSubcategoryId()).getIcon();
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
                // Clearing the image keeps a recycled view from showing the previous row's icon.
                sdvCategory.setImageURI((String) null);
            }

            sdvCategory.setColorFilter(ContextCompat.getColor(mContext, showAsGray ? R.color.gray : R.color.tv_color_34));

            // The listener captures this row's detail and is replaced on every bind, so a recycled
            // view never reports an old row.
            itemView.setOnClickListener(v -> {
                if (mExpenseTransactionListener != null) {
                    mExpenseTransactionListener.onItemClick(getEditTransactionType(detailsBean.getVirtualAccountId(), detailsBean.getTransSource()), detailsBean);
                }
            });
        }
    }

    /**
     * Maps a row to the code passed to onItemClick: any virtualAccountId other than -1 gives 13;
     * otherwise mType "expense", "income" or anything else picks the pair 1/4, 3/5 or 8/6, with
     * the first value of the pair when transSource is 3. For example, virtualAccountId -1, mType
     * "income" and transSource 2 give 5.
     */
    private int getEditTransactionType(int virtualAccountId, int transSource) {
        if (virtualAccountId != -1) {
            return 13;
        } else {
            if (TextUtils.equals(mType, "expense")) {
                // expense
                if (transSource == 3) {
                    return 1;
                } else {
                    return 4;
                }
            } else if (TextUtils.equals(mType, "income")) {
                // income
                if (transSource == 3) {
                    return 3;
                } else {
                    return 5;
                }
            } else {
                if (transSource == 3) {
                    return 8;
                } else {
                    return 6;
                }
            }
        }
    }

    private void setHeaderView(View itemView, int position) {
        // If the element is not a header, the views are left untouched.
        if (mList.get(position) instanceof HeadData) {
            TextView tvPercent = itemView.findViewById(R.id.tv_percent);
            TextView tvTotal = itemView.findViewById(R.id.tv_total);
            tvPercent.setText(((HeadData) mList.get(position)).getPercent());
            tvTotal.setText(((HeadData) mList.get(position)).getTotal());
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View type -1 inflates the empty layout, 1 inflates the header, and any other value
        // inflates the transaction row.
        int layout = viewType == ITEM_EMPTY ? R.layout.view_expense_category_detail_empty :
                viewType == ITEM_HEADER ? R.layout.item_expense_category_detail_header : R.layout.item_expense_analysis_transaction;
        // The anonymous subclass is needed because RecyclerView.ViewHolder is abstract; views are
        // looked up by id at each bind and are not cached.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false)) {
        };
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (mList.get(position) instanceof EmptyData) {
            return ITEM_EMPTY;
        } else if (mList.get(position) instanceof HeadData) {
            return ITEM_HEADER;
        } else {
            return ITEM_NORMAL;
        }
    }

    /**
     * Returns the live backing list, not a copy, so changes made through it reach the screen only
     * after a notify call.
     */
    public List<Object> getList() {
        return mList;
    }

    /**
     * Marker element whose only role is to make getItemViewType return ITEM_EMPTY.
     */
    private static class EmptyData {
    }

    private static class HeadData {
        private String percent;
        private String total;

        public HeadData(String percent, String total) {
            this.percent = percent;
            this.total = total;
        }

        public String getPercent() {
            return percent;
        }

        public String getTotal() {
            return total;
        }
    }

    /**
     * Receives the code from getEditTransactionType and the tapped detail; the adapter skips the
     * call when no listener was given.
     */
    public interface ExpenseTransactionListener {
        void onItemClick(int transactionType, QueryCategoryStatsResponse.DetailsBean detailsBean);
    }
}
