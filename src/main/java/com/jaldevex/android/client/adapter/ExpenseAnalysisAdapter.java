/*
 * Feeds a RecyclerView that shows a category analysis page in expense, income or other mode,
 * chosen by the constructor's type. The backing list holds three kinds of object: an EmptyData
 * marker, a HeadData summary, or transaction detail beans. getItemViewType maps each kind to a
 * layout, which onCreateViewHolder inflates and onBindViewHolder fills. refreshData rebuilds the
 * list, normally as one empty row or as a header followed by transactions, and binding looks up
 * names, icons and colours in the system map first and the custom map second. User actions leave
 * through ExpenseAnalysisListener as numeric transaction codes or string mode keys.
 */
package com.jaldevex.android.client.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.zenvifen.comm.util.FrescoHelper;
import cn.com.zenvifen.comm.util.TelNumMatch;
import cn.com.zenvifen.httpclient.network.model.ListSystemSubcategorysResponse;
import cn.com.zenvifen.httpclient.network.model.ListUserDefineSubcategorysResponse;
import cn.com.zenvifen.httpclient.network.model.QueryCategoryStatsResponse;
import cn.com.zenvifen.ui.ui.wheelchart.Utils;
import cn.com.zenvifen.ui.util.DisplayUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jaldevex.android.client.R;
import com.jaldevex.android.client.ui.EasyRingView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ExpenseAnalysisAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes returned by getItemViewType; each one selects one layout in
     * onCreateViewHolder.
     */
    private static final int ITEM_HEADER = 1;
    private static final int ITEM_EMPTY = -1;
    private static final int ITEM_NORMAL = 0;

    /**
     * Mode codes held in mType; they choose the texts, which header parts show, and the numbers
     * from getEditTransactionType and getAddTransactionType.
     */
    public static final int TYPE_OTHER = 0;
    public static final int TYPE_INCOME = 1;
    public static final int TYPE_EXPENSE = -1;

    private Context mContext;
    private int mType = TYPE_OTHER;
    /**
     * Mixed rows of EmptyData, HeadData or DetailsBean; the row kind is decided by instanceof,
     * never by position.
     */
    private List<Object> mList;
    /**
     * Reused by every transaction bind: its time is overwritten from each row's date before month
     * and day are read, so the Calendar passed in is mutated.
     */
    private Calendar mCalendar;
    /**
     * Keyed by id and queried with subcategory ids for transaction rows and category ids for the
     * header; these maps are also handed to each nested category adapter.
     */
    private HashMap<Integer, ListSystemSubcategorysResponse.DataBean> mCategorySystemMap;
    private HashMap<Integer, ListUserDefineSubcategorysResponse.DataBean> mCategoryCustomMap;
    private ExpenseAnalysisListener mExpenseAnalysisListener;
    private ExpenseCategoryHorizontalAdapter.ExpenseCategoryHorizontalListener mExpenseCategoryHorizontalListener;

    public ExpenseAnalysisAdapter(Context context,
                                  int type,
                                  Calendar calendar,
                                  HashMap<Integer, ListSystemSubcategorysResponse.DataBean> categorySystemMap,
                                  HashMap<Integer, ListUserDefineSubcategorysResponse.DataBean> categoryCustomMap,
                                  ExpenseAnalysisListener expenseAnalysisListener,
                                  ExpenseCategoryHorizontalAdapter.ExpenseCategoryHorizontalListener expenseCategoryHorizontalListener) {
        mContext = context;
        mType = type;
        mCalendar = calendar;
        mCategorySystemMap = categorySystemMap;
        mCategoryCustomMap = categoryCustomMap;
        mExpenseAnalysisListener = expenseAnalysisListener;
        mExpenseCategoryHorizontalListener = expenseCategoryHorizontalListener;
        mList = new ArrayList<>();
        //空数据
        EmptyData emptyData = new EmptyData();
        // Starts with one empty row so the empty layout shows before refreshData is first called.
        mList.add(emptyData);
    }

    public void refreshData(List<QueryCategoryStatsResponse.DetailsBean> transactionBeans,
                            List<QueryCategoryStatsResponse.CategoriesBean> categoriesBeans,
                            double total) {
        // If transactions are present but categoriesBeans is null, neither branch adds anything
        // and the list ends up with zero rows.
        mList.clear();
        if (transactionBeans == null || transactionBeans.size() == 0) { //添加空数据
            EmptyData emptyData = new EmptyData();
            mList.add(emptyData);
        } else if (categoriesBeans != null) { //添加头部数据
            // The header goes in first, so it sits at position 0 and the transactions follow from
            // position 1.
            HeadData headData = new HeadData(categoriesBeans, total);
            mList.add(headData);
            mList.addAll(transactionBeans);
        }
        // Full refresh; no per-item change notifications are computed.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == ITEM_EMPTY) {
            //设置空数据视图
            setEmptyView(holder.itemView, getAddManualListener());
        } else if (getItemViewType(position) == ITEM_HEADER) {
            //设置头部视图
            setHeaderView(holder.itemView, position, getAddManualListener());
        } else {
            //设置各个Item视图
            setItemView(holder.itemView, position);
        }

    }

    private void setItemView(View itemView, int position) {
        //获取视图
        TextView tvMonth = itemView.findViewById(R.id.tv_month);
        TextView tvDate = itemView.findViewById(R.id.tv_date);
        SimpleDraweeView sdvCategory = itemView.findViewById(R.id.sdv_category);
        TextView tvMoney = itemView.findViewById(R.id.tv_money);
        TextView tvFrom = itemView.findViewById(R.id.tv_from);
        TextView tvName = itemView.findViewById(R.id.tv_name);
        TextView tvCategory = itemView.findViewById(R.id.tv_category);

        View viewDivider = itemView.findViewById(R.id.view_divider);

        //设置最后一次数据后无分割线
        viewDivider.setVisibility(position == mList.size() - 1 ? View.INVISIBLE : View.VISIBLE);

        //设置数据
        if (mList.get(position) instanceof QueryCategoryStatsResponse.DetailsBean) {
            QueryCategoryStatsResponse.DetailsBean bean = (QueryCategoryStatsResponse.DetailsBean) mList.get(position);

            //日期月份
            mCalendar.setTimeInMillis(bean.getTransDate());
            // Calendar.MONTH is zero-based, so one is added: a date in January gives 0 + 1 = 1.
            tvMonth.setText(DisplayUtils.intMonthToStringPtShort(mContext, mCalendar.get(Calendar.MONTH) + 1));
            //日期日期
            tvDate.setText(String.format("%02d", mCalendar.get(Calendar.DAY_OF_MONTH)));
            //金额颜色
            tvMoney.setTextColor(ContextCompat.getColor(mContext, bean.getTransAmount() > 0 ? R.color.theme3 : R.color.tv_color_12));
            //金额
            tvMoney.setText((bean.getTransAmount() < 0 ? "- " : "") + (TextUtils.equals(bean.getTransCurrency(), "BRL") ? "R$ " : "US $ ") +
                    TelNumMatch.formatDoublePrice(Math.abs(bean.getTransAmount()) / 100.0));
            //名称
            tvName.setText(bean.getTransDescription());
            //来源
            if (TextUtils.isEmpty(bean.getSourceDesc())) {
                tvFrom.setVisibility(View.GONE);
            } else {
                tvFrom.setVisibility(View.VISIBLE);
                tvFrom.setText(bean.getSourceDesc());
            }

            //NeedCalc标记位
            boolean isNeedCalc = bean.getNeedCalc() == 1;
            //各项灰色
            tvMonth.setTextColor(ContextCompat.getColor(mContext, isNeedCalc ? R.color.tv_color_27 : R.color.tv_color_34));
            tvDate.setTextColor(ContextCompat.getColor(mContext, isNeedCalc ? R.color.tv_color_27 : R.color.tv_color_34));
            // The amount colour is overridden only here, so counted rows keep the sign-based
            // colour set above.
            if (!isNeedCalc) {
                tvMoney.setTextColor(ContextCompat.getColor(mContext, R.color.tv_color_34));
            }
            tvFrom.setTextColor(ContextCompat.getColor(mContext, isNeedCalc ? R.color.tv_color_12 : R.color.tv_color_34));
            tvName.setTextColor(ContextCompat.getColor(mContext, isNeedCalc ? R.color.tv_color_12 : R.color.tv_color_34));
            tvCategory.setTextColor(ContextCompat.getColor(mContext, isNeedCalc ? R.color.tv_color_12 : R.color.tv_color_34));

            //分类
            String name = null;
            String icon = null;
            // The system map wins when both maps hold the id. With neither, name and icon stay
            // null and the category label is hidden.
            if (mCategorySystemMap.get(bean.getSubcategoryId()) != null) {
                name = mCategorySystemMap.get(bean.getSubcategoryId()).getSubcategoryName();
                icon = mCategorySystemMap.get(bean.getSubcategoryId()).getIcon();
            } else if (mCategoryCustomMap.get(bean.getSubcategoryId()) != null) {
                name = mCategoryCustomMap.get(bean.getSubcategoryId()).getName();
                icon = mCategoryCustomMap.get(bean.getSubcategoryId()).getIcon();
            }
            if (!TextUtils.isEmpty(name)) {
                tvCategory.setVisibility(View.VISIBLE);
                tvCategory.setText(name);
            } else {
                tvCategory.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(icon)) {
                FrescoHelper.loadUrl(sdvCategory, icon);
            } else {
                // Clearing the controller stops a recycled row from keeping the previous row's
                // icon.
                sdvCategory.setController(null);
            }
            sdvCategory.setColorFilter(ContextCompat.getColor(mContext, isNeedCalc ? R.color.gray : R.color.tv_color_34));

            itemView.setOnClickListener(v -> {
                if (mExpenseAnalysisListener != null) {
                    // The lambda captures this row's bean, so each bind installs a fresh listener
                    // for the current item.
                    mExpenseAnalysisListener.onTransactionClick(getEditTransactionType(bean.getVirtualAccountId(), bean.getTransSource()), bean);
                }
            });
        }
    }

    /**
     * Any account id other than -1 yields 13 whatever the mode. Otherwise the mode and whether
     * transSource equals 3 pick one of six codes: expense with source 3 gives 1, income with
     * source 0 gives 5, other with source 3 gives 8.
     */
    private int getEditTransactionType(int accountId, int transSource) {
        if (accountId != -1) {
            return 13;
        }

        if (mType == TYPE_EXPENSE) {
            return transSource == 3 ? 1 : 4;
        } else if (mType == TYPE_INCOME) {
            return transSource == 3 ? 3 : 5;
        } else {
            return transSource == 3 ? 8 : 6;
        }
    }

    /**
     * Code passed to onAddManual: 0 for expense, 2 for income, 7 for any other mode value.
     */
    private int getAddTransactionType() {
        if (mType == TYPE_EXPENSE) {
            return 0;
        } else if (mType == TYPE_INCOME) {
            return 2;
        } else {
            return 7;
        }
    }

    /**
     * Returns a new listener on each call; it reads mType when clicked, not when created.
     */
    private View.OnClickListener getAddManualListener() {
        return v -> {
            if (mExpenseAnalysisListener != null) {
                mExpenseAnalysisListener.onAddManual(getAddTransactionType());
            }
        };
    }

    private View.OnClickListener getListAllCategoryListener() {
        return v -> {
            if (mExpenseAnalysisListener != null) {
                mExpenseAnalysisListener.onListAllCategory(getType());
            }
        };
    }

    /**
     * String key for the mode, sent to onListAllCategory and given to each nested category adapter
     * as its type; any unknown mode maps to "other".
     */
    private String getType() {
        if (mType == TYPE_EXPENSE) {
            return "expense";
        } else if (mType == TYPE_INCOME) {
            return "income";
        } else {
            return "other";
        }
    }

    /**
     * Expense and income modes fill the summary block from the HeadData at position. Other mode
     * hides that block and shows only the add button, leaving the ring, the category list and the
     * total unbound.
     */
    private void setHeaderView(View itemView, int position, View.OnClickListener addManualListener) {
        //头部View
        View clExpenseOrIncome = itemView.findViewById(R.id.cl_expense_or_income);
        EasyRingView ervCategory = itemView.findViewById(R.id.erv_category);
        TextView tvTotalMoney = itemView.findViewById(R.id.tv_total_money);
        TextView tvTotalTip = itemView.findViewById(R.id.tv_total_tip);
        TextView tvAddExpenseOrIncome = itemView.findViewById(R.id.tv_add_expense);
        LinearLayout llListAllCategory = itemView.findViewById(R.id.ll_list_all_category);
        RecyclerView rvCategory = itemView.findViewById(R.id.rv_category);
        TextView tvAddOther = itemView.findViewById(R.id.tv_add_other);

        //按类型显示或隐藏各个头部View
        if (mType == TYPE_EXPENSE) {
            clExpenseOrIncome.setVisibility(View.VISIBLE);
            tvTotalTip.setText(mContext.getString(R.string.Total_expense));
            tvAddExpenseOrIncome.setText(mContext.getString(R.string.add_expense));
            tvAddOther.setVisibility(View.GONE);
            setCategoryView(ervCategory, rvCategory, position);
            tvAddExpenseOrIncome.setOnClickListener(addManualListener);
            llListAllCategory.setOnClickListener(getListAllCategoryListener());
            // The total is written only when the row really is a HeadData.
            if (mList.get(position) instanceof HeadData) {
                setCenterMoney(tvTotalMoney, ((HeadData) mList.get(position)).getTotal());
            }
        } else if (mType == TYPE_INCOME) {
            clExpenseOrIncome.setVisibility(View.VISIBLE);
            tvTotalTip.setText(mContext.getString(R.string.Total_income));
            tvAddExpenseOrIncome.setText(mContext.getString(R.string.add_income));
            tvAddOther.setVisibility(View.GONE);
            setCategoryView(ervCategory, rvCategory, position);
            tvAddExpenseOrIncome.setOnClickListener(addManualListener);
            llListAllCategory.setOnClickListener(getListAllCategoryListener());
            if (mList.get(position) instanceof HeadData) {
                setCenterMoney(tvTotalMoney, ((HeadData) mList.get(position)).getTotal());
            }
        } else {
            clExpenseOrIncome.setVisibility(View.GONE);
            tvAddOther.setVisibility(View.VISIBLE);
            tvAddOther.setOnClickListener(addManualListener);
        }
    }

    /**
     * Shows the absolute total in cents with the "R$ " prefix whatever the transactions' currency.
     * It picks the largest text size, starting at 28sp and stepping down by 2sp, at which the bold
     * text measures no wider than 174dp.
     */
    private void setCenterMoney(TextView tvTotalMoney, double total) {

        //根据宽度 显示不同的 textSize
        String money = "R$ " + TelNumMatch.formatDoublePrice(Math.abs(total) / 100.0);
        int textSize = 28;// 单位sp
        float textWidth = 0;
        // The Paint is set up like the bold TextView so that its measurement matches what will be
        // drawn.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setTextSize(Utils.sp2px(mContext, textSize));
        textWidth = paint.measureText(money);

        // Example: if 28sp measures wider than 174dp, 26sp is measured next, then 24sp, until one
        // fits.
        while (textWidth > Utils.dp2px(mContext, 174.0F)) { // 文本宽度是否大于174dp
            textSize -= 2;
            paint.setTextSize(Utils.sp2px(mContext, textSize));
            textWidth = paint.measureText(money);
        }
        // TextView.setTextSize with a plain number uses sp, the same unit the loop measured in.
        tvTotalMoney.setTextSize(textSize);
        tvTotalMoney.setText(money);
    }

    /**
     * Builds the header's category views from scratch on each bind, with a new layout manager and
     * a new nested adapter every time. Every category goes to the horizontal list. Only those with
     * a positive percent that rounds to at least 0.05 and an id found in either map become ring
     * segments; positive ones below that threshold just set isShowSmall.
     */
    private void setCategoryView(EasyRingView ervCategory,
                                 RecyclerView rvCategory,
                                 int position) {
        rvCategory.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        ExpenseCategoryHorizontalAdapter adapter = new ExpenseCategoryHorizontalAdapter(getType(),
                mContext, mExpenseCategoryHorizontalListener, mCategorySystemMap, mCategoryCustomMap);
        List<QueryCategoryStatsResponse.CategoriesBean> list = new ArrayList<>();
        boolean isShowSmall = false;
        List<String[]> colorList = new ArrayList<>();
        rvCategory.setAdapter(adapter);
        if (mList.get(position) instanceof HeadData) {

            for (QueryCategoryStatsResponse.CategoriesBean bean : ((HeadData) mList.get(position)).getCategoriesBeans()) {
                list.add(bean);
                if (bean.getPercent() > 0) {
                    //百分比保留两位小数
                    if (Math.round(bean.getPercent() * 100.0) / 100.0F >= 0.05) {
                        if (mCategorySystemMap.get(bean.getCategoryId()) != null) {
                            colorList.add(new String[]{String.valueOf(Math.round(bean.getPercent() * 100.0) / 100.0F), "#" + mCategorySystemMap.get(bean.getCategoryId()).getColor()});
                        } else if (mCategoryCustomMap.get(bean.getCategoryId()) != null) {
                            colorList.add(new String[]{String.valueOf(Math.round(bean.getPercent() * 100.0) / 100.0F), "#" + mCategoryCustomMap.get(bean.getCategoryId()).getColor()});
                        }
                    } else {
                        isShowSmall = true;
                    }
                }
            }
        }

        //排序
        Collections.sort(colorList, (o1, o2) -> {
            try {
                if (Double.parseDouble(o1[0]) - Double.parseDouble(o2[0]) > 0) {
                    return -1;
                } else if (Double.parseDouble(o1[0]) - Double.parseDouble(o2[0]) < 0) {
                    return 1;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            return 0;
        });
        // The ring gets the sorted segments and the small-share flag, while the horizontal list
        // keeps the order the categories arrived in.
        ervCategory.setAngleAndColorList(isShowSmall, colorList);
        adapter.refresh(list);
        rvCategory.setItemAnimator(null);
        rvCategory.setNestedScrollingEnabled(false);
    }

    /**
     * Fills the empty layout. The connect-bank and add-manual rows are wired in every mode, and
     * the mode picks which block shows and which add button gets the listener.
     */
    private void setEmptyView(View itemView, View.OnClickListener addManualListener) {
        //支出或收入空数据View
        View clEmptyExpenseOrIncome = itemView.findViewById(R.id.cl_empty_expense_or_income);
        TextView tvExpenseTip = itemView.findViewById(R.id.tv_expense_tip);
        TextView tvAddExpense = itemView.findViewById(R.id.tv_add_expense);

        //其他空数据View
        View clEmptyOther = itemView.findViewById(R.id.cl_empty_other);
        TextView tvAddOther = itemView.findViewById(R.id.tv_add_other);

        //共用View
        TextView tvIntro = itemView.findViewById(R.id.tv_intro);
        LinearLayout llConnectBank = itemView.findViewById(R.id.ll_connect_bank);
        LinearLayout llAddManual = itemView.findViewById(R.id.ll_add_manual);
        TextView tvAddManual = itemView.findViewById(R.id.tv_add_manual);


        llConnectBank.setOnClickListener(v -> {
            if (mExpenseAnalysisListener != null) {
                mExpenseAnalysisListener.onConnectBank();
            }
        });
        llAddManual.setOnClickListener(addManualListener);

        //区分空白数据及文案
        if (mType == TYPE_EXPENSE) {
            clEmptyExpenseOrIncome.setVisibility(View.VISIBLE);
            clEmptyOther.setVisibility(View.GONE);
            tvExpenseTip.setText(mContext.getString(R.string.Total_expense));
            tvAddExpense.setText(mContext.getString(R.string.add_expense));
            tvIntro.setText(mContext.getString(R.string.no_expense_intro));
            tvAddManual.setText(mContext.getString(R.string.add_manual_expense));
            tvAddExpense.setOnClickListener(addManualListener);
        } else if (mType == TYPE_INCOME) {
            clEmptyExpenseOrIncome.setVisibility(View.VISIBLE);
            clEmptyOther.setVisibility(View.GONE);
            tvExpenseTip.setText(mContext.getString(R.string.Total_income));
            tvAddExpense.setText(mContext.getString(R.string.add_income));
            tvIntro.setText(mContext.getString(R.string.no_income_intro));
            tvAddManual.setText(mContext.getString(R.string.add_manual_income));
            tvAddExpense.setOnClickListener(addManualListener);
        } else {
            clEmptyExpenseOrIncome.setVisibility(View.GONE);
            clEmptyOther.setVisibility(View.VISIBLE);
            tvIntro.setText(mContext.getString(R.string.no_other_intro));
            tvAddManual.setText(mContext.getString(R.string.add_manual_other));
            tvAddOther.setOnClickListener(addManualListener);
        }
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layoutId;
        if (viewType == ITEM_EMPTY) {
            layoutId = R.layout.view_expense_analysis_empty;
        } else if (viewType == ITEM_HEADER) {
            layoutId = R.layout.item_expense_analysis_header;
        } else {
            layoutId = R.layout.item_expense_analysis_transaction;
        }
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the inflated
        // view; binding looks views up by id on each bind.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false)) {
        };
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Anything that is neither EmptyData nor HeadData is treated as a transaction row.
     */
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
     * Callbacks out of the adapter; every call site checks for a null listener first, so with no
     * listener, clicks are dropped.
     */
    public interface ExpenseAnalysisListener {
        void onAddManual(int transactionType);

        void onTransactionClick(int transactionType, QueryCategoryStatsResponse.DetailsBean bean);

        void onConnectBank();

        void onListAllCategory(String type);
    }

    /**
     * Marker object for the empty-state row; it carries no data.
     */
    private static class EmptyData {

    }

    /**
     * Header row payload: the category stats for the ring and the horizontal list, and the centre
     * total in cents.
     */
    private static class HeadData {
        private List<QueryCategoryStatsResponse.CategoriesBean> categoriesBeans;
        private double total;

        public HeadData(List<QueryCategoryStatsResponse.CategoriesBean> categoriesBeans, double total) {
            this.categoriesBeans = categoriesBeans;
            this.total = total;
        }

        public List<QueryCategoryStatsResponse.CategoriesBean> getCategoriesBeans() {
            return categoriesBeans;
        }

        public void setCategoriesBeans(List<QueryCategoryStatsResponse.CategoriesBean> categoriesBeans) {
            this.categoriesBeans = categoriesBeans;
        }

        public double getTotal() {
            return total;
        }

        public void setTotal(double total) {
            this.total = total;
        }
    }


}
