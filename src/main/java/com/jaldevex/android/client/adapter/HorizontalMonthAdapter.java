/*
 * Lays out a horizontally scrolling strip of labels whose cells are a quarter of the screen wide,
 * with the two outermost positions at each end left blank as spacers. The first and last cells are
 * half width and the next ones in are full-width blanks, so real labels only appear from position
 * 2 up to the third-to-last position. The cell at mSelectPosition is drawn bold. Every click, on
 * spacers too, is forwarded by position to the listener.
 */
package com.jaldevex.android.client.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.zenvifen.ui.util.ScreenUtils;

import com.jaldevex.android.client.R;

public class HorizontalMonthAdapter<T> extends BaseRecyclerAdapter<HorizontalMonthAdapter.Entry<T>> {

    /**
     * -1 means no cell is bold.
     */
    private int mSelectPosition = -1;
    private int mItemWidth;
    private ItemClickListener mItemClickListener;

    public HorizontalMonthAdapter(Context context) {
        super(R.layout.item_horizontal_month);
        // The width is fixed at construction: a screen width of 1080 gives cells of 270 and end
        // cells of 135.
        mItemWidth = ScreenUtils.getScreenWidth(context) / 4;
    }

    public int getSelectPosition() {
        return mSelectPosition;
    }

    public void setSelectPosition(int selectPosition) {
        // Redraws only when the selection actually changes.
        if (mSelectPosition != selectPosition) {
            mSelectPosition = selectPosition;
            notifyDataSetChanged();
        }
    }

    public void setItemClickListener(ItemClickListener listener) {
        mItemClickListener = listener;
    }

    @Override
    protected void onBindViewHolder(SmartViewHolder holder, final Entry model, int position) {
        TextView tvMonth = holder.itemView.findViewById(R.id.tv_month);
        TextView tvYear = holder.itemView.findViewById(R.id.tv_year);

        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        // With five entries, positions 0 and 4 are half-width spacers, 1 and 3 are full-width
        // blanks, and only position 2 shows its label.
        if (position == 0 || position == getItemCount() - 1) {
            layoutParams.width = mItemWidth / 2;
            tvYear.setVisibility(View.GONE);
            tvMonth.setVisibility(View.GONE);
        } else if (position == 1 || position == getItemCount() - 2) {
            layoutParams.width = mItemWidth;
            tvYear.setVisibility(View.GONE);
            tvMonth.setVisibility(View.GONE);
        } else {
            tvMonth.setVisibility(View.VISIBLE);
            layoutParams.width = mItemWidth;

            // tvYear is shown only when the entry has non-empty extra text.
            holder.text(R.id.tv_month, model.getXLabel());
            if (!TextUtils.isEmpty(model.getXLabelExtra())) {
                tvYear.setVisibility(View.VISIBLE);
                holder.text(R.id.tv_year, model.getXLabelExtra());
            } else {
                tvYear.setVisibility(View.GONE);
            }

            if (position == mSelectPosition) {
                tvMonth.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tvYear.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                tvMonth.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tvYear.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
        }

        // The layout params are reassigned so the width change also takes effect on recycled
        // views.
        holder.itemView.setLayoutParams(layoutParams);

        holder.itemView.setOnClickListener(v -> {
            if (mItemClickListener != null) {
                mItemClickListener.onClick(position);
            }
        });
    }

    public interface ItemClickListener {
        void onClick(int position);
    }

    /**
     * Data for one cell: xLabel fills tv_month, xLabelExtra fills tv_year when non-empty, and
     * xDate is carried for callers without being read here.
     */
    public static class Entry<T> {
        private String xLabel;
        private T xDate;
        private String xLabelExtra;

        public Entry(String xLabel, T xDate, String xLabelExtra) {
            this.xLabel = xLabel;
            this.xDate = xDate;
            this.xLabelExtra = xLabelExtra;
        }

        public String getXLabelExtra() {
            return xLabelExtra;
        }

        public void setXLabelExtra(String xLabelExtra) {
            this.xLabelExtra = xLabelExtra;
        }

        public String getXLabel() {
            return xLabel;
        }

        public void setXLabel(String xLabel) {
            this.xLabel = xLabel;
        }

        public T getXDate() {
            return xDate;
        }

        public void setXDate(T xDate) {
            this.xDate = xDate;
        }
    }
}
