/*
 * Builds a bottom-anchored, full-width list picker entirely in its constructor: a title, one row
 * per string, and a list height chosen from the item count. Tapping a row highlights it through
 * setSelectIndex and then reports its index to WheelSelectListener, while the dialog stays open.
 * Callers can preselect a row with setSelectIndex.
 */
package com.jaldevex.android.client.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.zenvifen.ui.util.ScreenUtils;

import com.jaldevex.android.client.R;
import com.jaldevex.android.client.adapter.BaseRecyclerAdapter;
import com.jaldevex.android.client.adapter.SmartViewHolder;

import java.util.List;
import java.util.Objects;

public class WheelSelectDialog extends Dialog {

    private RecyclerView rvItem;
    private List<String> items;
    private final WheelSelectAdapter wheelSelectAdapter;
    /**
     * -1 matches no position, so every row starts in the normal colour.
     */
    private int selectIndex = -1;
    private WheelSelectListener selectListener;

    public WheelSelectDialog(@NonNull Context context, int themeResId, String title, List<String> items, WheelSelectListener selectListener) {
        super(context, themeResId);
        this.items = items;
        this.selectListener = selectListener;
        setContentView(R.layout.dialog_wheel_select);
        rvItem = findViewById(R.id.rv_item);
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(title);
        wheelSelectAdapter = new WheelSelectAdapter(items);
        rvItem.setLayoutManager(new LinearLayoutManager(context));
        rvItem.setAdapter(wheelSelectAdapter);
        // More than 8 items gives a 450dp scrolling list, and 5 to 8 items give 225dp. With 4 or
        // fewer, or a null list, the layout's own height is kept; for example, 6 items get 225dp.
        if (null != items && items.size() > 8) {
            ViewGroup.LayoutParams layoutParams = rvItem.getLayoutParams();
            layoutParams.height = ScreenUtils.dp2px(context, 450.0F);
            rvItem.setLayoutParams(layoutParams);
        } else if (null != items && items.size() > 4) {
            ViewGroup.LayoutParams layoutParams = rvItem.getLayoutParams();
            layoutParams.height = ScreenUtils.dp2px(context, 225.0F);
            rvItem.setLayoutParams(layoutParams);
        }
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.BOTTOM);
        }
        // Full width with content height makes the window span the bottom edge.
        WindowManager.LayoutParams params = Objects.requireNonNull(getWindow()).getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
    }

    public void setSelectIndex(int selectIndex) {
        // Out-of-range indexes are ignored; with 3 items, index 3 keeps the current selection.
        // notifyDataSetChanged rebinds every row so the old highlight is cleared.
        if (null != items && selectIndex >= 0 && selectIndex < items.size() && null != rvItem && null != wheelSelectAdapter) {
            this.selectIndex = selectIndex;
            wheelSelectAdapter.notifyDataSetChanged();
        }
    }

    public interface WheelSelectListener {
        void onSelect(int index);
    }

    class WheelSelectAdapter extends BaseRecyclerAdapter<String> {

        public WheelSelectAdapter(@Nullable List<String> data) {
            super(data, R.layout.item_wheel_select);
        }

        @Override
        protected void onBindViewHolder(@NonNull SmartViewHolder holder, String model, int position) {
            // The last row has no divider beneath it.
            holder.itemView.findViewById(R.id.view_item_divider).setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);
            holder.textColorId(R.id.tv_item, position == selectIndex ? R.color.theme3 : R.color.tv_color_12);
            holder.text(R.id.tv_item, model);
            // The highlight is updated before onSelect runs, so the listener sees the new
            // selection already drawn.
            holder.itemView.setOnClickListener(v -> {
                setSelectIndex(position);
                if (null != selectListener) {
                    selectListener.onSelect(position);
                }
            });
        }
    }
}
