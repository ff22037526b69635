/*
 * Binds category spending rows, each showing a category name, amount, percentage and a tinted
 * icon. The icon URL and color come from the system map first and the custom map second. A gray
 * flag for the category overrides that color. All three maps are keyed by category id and supplied
 * by the caller. A click reports the row's category id to the listener set through
 * setListAllCategoryListener.
 */
package com.jaldevex.android.client.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import cn.com.zenvifen.comm.util.FrescoHelper;
import cn.com.zenvifen.comm.util.TelNumMatch;
import cn.com.zenvifen.httpclient.network.model.ListSystemSubcategorysResponse;
import cn.com.zenvifen.httpclient.network.model.ListUserDefineSubcategorysResponse;
import cn.com.zenvifen.httpclient.network.model.QueryCategoryStatsResponse;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jaldevex.android.client.R;

import java.util.HashMap;

public class ListAllCategoryAdapter extends BaseRecyclerAdapter<QueryCategoryStatsResponse.CategoriesBean> {

    /**
     * Per-category icon and color entries, looked up by category id on every bind; the constructor
     * does not null-check them, and bind calls get on each one, so all three maps must be
     * non-null.
     */
    private HashMap<Integer, ListSystemSubcategorysResponse.DataBean> mCategorySystemMap;
    /**
     * A TRUE entry tints the category's icon gray; a missing or FALSE entry falls through to the
     * category's own color.
     */
    private HashMap<Integer, Boolean> mCategoryGrayMap;
    private HashMap<Integer, ListUserDefineSubcategorysResponse.DataBean> mCategoryCustomMap;
    private Context mContext;

    private ListAllCategoryListener mListAllCategoryListener;

    public ListAllCategoryAdapter(Context context, HashMap<Integer, Boolean> categoryGrayMap, HashMap<Integer, ListSystemSubcategorysResponse.DataBean> categorySystemMap, HashMap<Integer, ListUserDefineSubcategorysResponse.DataBean> categoryCustomMap) {
        super(R.layout.item_list_all_category);
        mContext = context;
        mCategoryGrayMap = categoryGrayMap;
        mCategorySystemMap = categorySystemMap;
        mCategoryCustomMap = categoryCustomMap;
    }

    @Override
    protected void onBindViewHolder(SmartViewHolder holder, QueryCategoryStatsResponse.CategoriesBean model, int position) {
        SimpleDraweeView ivCategory = holder.itemView.findViewById(R.id.iv_category);
        holder.text(R.id.tv_category_name, model.getName());
        // The total is in cents and its sign is dropped, so -12345 is shown as "R$ " followed by
        // the formatted 123.45.
        holder.text(R.id.tv_category_money, "R$ " + TelNumMatch.formatDoublePrice(Math.abs(model.getTotal() / 100.0)));
        holder.text(R.id.tv_category_percent, TelNumMatch.getCategoryPercent(model.getPercent()));
        String iconUrl = null;
        String color = null;

        // The system map wins over the custom map, which is only checked when the id is missing
        // from the system map. If neither map has the id, icon and color stay null, so the icon is
        // cleared and left untinted.
        if (mCategorySystemMap.get(model.getCategoryId()) != null) {
            iconUrl = mCategorySystemMap.get(model.getCategoryId()).getIcon();
            color = mCategorySystemMap.get(model.getCategoryId()).getColor();
        } else if (mCategoryCustomMap.get(model.getCategoryId()) != null) {
            iconUrl = mCategoryCustomMap.get(model.getCategoryId()).getIcon();
            color = mCategoryCustomMap.get(model.getCategoryId()).getColor();
        }
        if (!TextUtils.isEmpty(iconUrl)) {
            FrescoHelper.loadUrl(ivCategory, iconUrl);
        } else {
            ivCategory.setImageURI((String) null);
        }
        // Rows are recycled, so any tint from an earlier bind is removed before the gray or
        // category color is applied; without this a row with no color would keep the old tint.
        ivCategory.clearColorFilter();
        // The null check comes first because unboxing a missing Boolean would throw; the gray
        // filter wins over any category color.
        if (mCategoryGrayMap.get(model.getCategoryId()) != null && mCategoryGrayMap.get(model.getCategoryId())) {
            ivCategory.setColorFilter(ContextCompat.getColor(mContext, R.color.gray));
        } else if (!TextUtils.isEmpty(color)) {
            try {
                // Colors are stored without '#', so "FF8800" is parsed as "#FF8800". A value that
                // cannot be parsed leaves the icon untinted.
                ivCategory.setColorFilter(Color.parseColor("#" + color));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The listener is read when the click happens, so one set after binding still receives
        // clicks.
        holder.itemView.setOnClickListener(v -> {
            if (mListAllCategoryListener != null) {
                mListAllCategoryListener.onClick(model.getCategoryId());
            }
        });
    }

    public void setListAllCategoryListener(ListAllCategoryListener listAllCategoryListener) {
        mListAllCategoryListener = listAllCategoryListener;
    }

    public interface ListAllCategoryListener {
        void onClick(int categoryId);
    }
}
