/*
 * Shows a row of text labels in which the entry at mHighLightPosition is drawn bold, and reports
 * taps by position to an optional listener. A separate target position is only stored, read and
 * reset here and takes no part in drawing.
 */
package com.jaldevex.android.client.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import com.jaldevex.android.client.R;

public class HorizontalSelectAdapter<T> extends BaseRecyclerAdapter<HorizontalSelectAdapter.Entry<T>> {

    /**
     * Both positions use -1 to mean none.
     */
    private int mTargetPosition = -1;
    private int mHighLightPosition = -1;
    private ItemClickListener mItemClickListener;

    public HorizontalSelectAdapter(Context context) {
        super(R.layout.item_horizontal_select);
    }

    public int getHighLightPosition() {
        return mHighLightPosition;
    }

    public void setHighLightPosition(int highLightPosition) {
        // Redraws only on change, so repeated calls with the same position do nothing.
        if (mHighLightPosition != highLightPosition) {
            mHighLightPosition = highLightPosition;
            notifyDataSetChanged();
        }
    }

    public int getTargetPosition() {
        return mTargetPosition;
    }

    public void setTargetPosition(int targetPosition) {
        mTargetPosition = targetPosition;
    }

    public void resetTargetPosition() {
        this.mTargetPosition = -1;
    }

    public void setItemClickListener(ItemClickListener listener) {
        mItemClickListener = listener;
    }

    @Override
    protected void onBindViewHolder(SmartViewHolder holder, final Entry model, int position) {
        // The item layout's root view must be a TextView, or this cast fails.
        TextView tvItem = (TextView) holder.itemView;
        tvItem.setText(model.getLabel());
        if (position == mHighLightPosition) {
            tvItem.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            tvItem.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }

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
     * Pairs a display label with an arbitrary payload that callers read back from the entry.
     */
    public static class Entry<T> {
        private String label;
        private T data;

        public Entry(String label, T data) {
            this.label = label;
            this.data = data;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public T getData() {
            return data;
        }

        public void setData(T data) {
            this.data = data;
        }
    }
}
