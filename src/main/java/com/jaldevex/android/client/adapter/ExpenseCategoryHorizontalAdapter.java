/*
 * Binds one category stats item per cell of a horizontal list: its name, its absolute total in
 * cents shown with the "R$ " prefix, its percent text, and an icon looked up by category id. The
 * icon is tinted with the category's own colour when its rounded share is at least 5%, and grey
 * below that, using the same threshold the analysis header uses for its ring. Tapping a cell
 * records an analytics event and then reports the mode key and category id to the listener.
 */
package com.jaldevex.android.client.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import cn.com.zenvifen.comm.util.FrescoHelper;
import cn.com.zenvifen.comm.util.TelNumMatch;
import cn.com.zenvifen.httpclient.network.model.ListSystemSubcategorysResponse;
import cn.com.zenvifen.httpclient.network.model.ListUserDefineSubcategorysResponse;
import cn.com.zenvifen.httpclient.network.model.QueryCategoryStatsResponse;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jaldevex.android.client.R;
import com.jaldevex.android.client.service.BuriedPointManager;

import java.util.HashMap;

public class ExpenseCategoryHorizontalAdapter extends BaseRecyclerAdapter<QueryCategoryStatsResponse.CategoriesBean> {
    private Context mContext;
    /**
     * Mode key such as "expense", "income" or "other", passed back unchanged in onCategoryClick.
     */
    private String mType;
    private ExpenseCategoryHorizontalListener mExpenseCategoryHorizontalListener;
    private HashMap<Integer, ListSystemSubcategorysResponse.DataBean> mCategorySystemMap;
    private HashMap<Integer, ListUserDefineSubcategorysResponse.DataBean> mCategoryCustomMap;

    public ExpenseCategoryHorizontalAdapter(String type,
                                            Context context,
                                            ExpenseCategoryHorizontalListener expenseCategoryHorizontalListener,
                                            HashMap<Integer, ListSystemSubcategorysResponse.DataBean> categorySystemMap,
                                            HashMap<Integer, ListUserDefineSubcategorysResponse.DataBean> categoryCustomMap) {
        super(R.layout.item_expense_category_horizontal);
        mContext = context;
        mType = type;
        mExpenseCategoryHorizontalListener = expenseCategoryHorizontalListener;
        mCategorySystemMap = categorySystemMap;
        mCategoryCustomMap = categoryCustomMap;
    }

    @Override
    protected void onBindViewHolder(SmartViewHolder holder, QueryCategoryStatsResponse.CategoriesBean model, int position) {
        SimpleDraweeView category = holder.itemView.findViewById(R.id.iv_category);
        holder.text(R.id.tv_category_name, model.getName());
        // The total is divided by 100 before abs, so -2550 shows as "R$ " followed by the
        // formatted 25.5.
        holder.text(R.id.tv_category_money, "R$ " + TelNumMatch.formatDoublePrice(Math.abs(model.getTotal() / 100.0)));
        holder.text(R.id.tv_category_percent, TelNumMatch.getCategoryPercent(model.getPercent()));

        String icon = null;
        String color = null;
        // The system map is checked first. If neither map has the id, the icon is cleared and no
        // colour is applied.
        if (mCategorySystemMap.get(model.getCategoryId()) != null) {
            icon = mCategorySystemMap.get(model.getCategoryId()).getIcon();
            color = mCategorySystemMap.get(model.getCategoryId()).getColor();
        } else if (mCategoryCustomMap.get(model.getCategoryId()) != null) {
            icon = mCategoryCustomMap.get(model.getCategoryId()).getIcon();
            color = mCategoryCustomMap.get(model.getCategoryId()).getColor();
        }
        if (!TextUtils.isEmpty(icon)) {
            FrescoHelper.loadUrl(category, icon);
        } else {
            // Clearing the URI stops a recycled cell from showing the previous category's icon.
            category.setImageURI((String) null);
        }

        //超过5%则显示颜色 否则灰色
        category.clearColorFilter();
        // Same two-decimal rounding as the ring: 0.0449 rounds to 0.04 and turns grey, while 0.046
        // rounds to 0.05 and is coloured.
        if (Math.round(model.getPercent() * 100.0) / 100.0F < 0.05) {
            category.setColorFilter(ContextCompat.getColor(mContext, R.color.gray));
        } else {
            if (!TextUtils.isEmpty(color)) {
                try {
                    // The colour is stored without '#'. If parsing fails, the exception is caught
                    // and the icon is left untinted.
                    category.setColorFilter(Color.parseColor("#" + color));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        holder.itemView.setOnClickListener(v -> {
            if (mExpenseCategoryHorizontalListener != null) {
                // The event is logged only when a listener is set, and before the callback runs.
                BuriedPointManager.getInstance(mContext).buriedPoint("category_category", String.valueOf(model.getCategoryId()));
                mExpenseCategoryHorizontalListener.onCategoryClick(mType, model.getCategoryId());
            }
        });
    }

    /**
     * Callback for a tapped category; type is the mode key given to this adapter.
     */
    public interface ExpenseCategoryHorizontalListener {
        void onCategoryClick(String type, int categoryId);
    }

}
