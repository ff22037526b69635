/*
 * Builds each row in code rather than inflating a layout: a vertical LinearLayout holding a bold
 * 15sp heading and a 13sp body, both in the same colour. The list passed to the constructor is
 * held, not copied, and refresh rewrites its contents in place, so the caller's list changes as
 * well.
 */
package com.jaldevex.android.client.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.zenvifen.httpclient.network.model.GetAppCategoryCfgResponse;

import com.jaldevex.android.client.R;

import java.util.List;

/**
 * Terms of the boleto payment service, one row per config entry: its name as a heading and its
 * first value as the paragraph.
 */
public class BoletoProtocolAdapter extends RecyclerView.Adapter<BoletoProtocolAdapter.ViewHolder> {

    private final Context mContext;
    private final List<GetAppCategoryCfgResponse.DataBean> mList;

    public BoletoProtocolAdapter(Context context, List<GetAppCategoryCfgResponse.DataBean> list) {
        this.mContext = context;
        // Held by reference; it must be mutable for refresh and non-null for getItemCount.
        this.mList = list;
    }

    /**
     * Replaces the rows in place and redraws all of them; the list passed in must not be null.
     */
    public void refresh(List<GetAppCategoryCfgResponse.DataBean> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        // The layout params are set by hand because the row is not inflated against a parent; each
        // row fills the width and wraps its height.
        root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Converts 16dp by the screen density. For example, density 2.0 gives 32px horizontal and
        // 16px vertical padding.
        int pad = (int) (16 * mContext.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad / 2, pad, pad / 2);
        TextView title = new TextView(mContext);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setTextSize(15);
        title.setTextColor(ContextCompat.getColor(mContext, R.color.tv_color_12));
        TextView content = new TextView(mContext);
        content.setTextSize(13);
        content.setTextColor(ContextCompat.getColor(mContext, R.color.tv_color_12));
        root.addView(title);
        root.addView(content);
        return new ViewHolder(root, title, content);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        GetAppCategoryCfgResponse.DataBean bean = mList.get(position);
        // An empty name hides the heading, so the row shows only the paragraph. Visibility is set
        // on every bind because holders are reused.
        holder.title.setVisibility(TextUtils.isEmpty(bean.getCfgName()) ? View.GONE : View.VISIBLE);
        holder.title.setText(bean.getCfgName());
        // Always set, even when empty, so a recycled row never keeps the previous entry's text.
        holder.content.setText(bean.getCfgValue0());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Holds direct references to the two TextViews built in onCreateViewHolder, so binding needs
     * no findViewById.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView content;

        ViewHolder(View itemView, TextView title, TextView content) {
            super(itemView);
            this.title = title;
            this.content = content;
        }
    }
}
