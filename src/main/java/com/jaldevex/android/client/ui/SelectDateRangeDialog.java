/*
 * Shows a full-width bottom sheet that lists date-range labels in a RecyclerView and highlights
 * the selected one. Labels arrive through updateList, which copies them into the list the adapter
 * was built on and caps the list height. A tap on a row updates selectIndex, rebinds the rows and
 * reports the position. The optional edit row reports its own event. Neither action dismisses the
 * dialog.
 */
package com.jaldevex.android.client.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.zenvifen.ui.util.ScreenUtils;

import com.jaldevex.android.client.R;
import com.jaldevex.android.client.adapter.BaseRecyclerAdapter;
import com.jaldevex.android.client.adapter.SmartViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SelectDateRangeDialog extends Dialog {

    private RecyclerView rvItem;
    private Context mContext;
    private WheelSelectAdapter wheelSelectAdapter;
    private List<String> items;
    /**
     * Read by the adapter at bind time, so changing it only shows after the rows are rebound.
     */
    private int selectIndex = 0;
    private SelectDateRangeListener mSelectDateRangeListener;
    private View llEdit;

    public SelectDateRangeDialog(Context context, int theme, boolean showEdit, SelectDateRangeListener selectDateRangeListener) {
        super(context, theme);
        this.mContext = context;
        mSelectDateRangeListener = selectDateRangeListener;
        setContentView(R.layout.dialog_select_date_range);
        rvItem = findViewById(R.id.rv_item);
        items = new ArrayList<>();
        wheelSelectAdapter = new WheelSelectAdapter(items);
        rvItem.setLayoutManager(new LinearLayoutManager(context));
        rvItem.setAdapter(wheelSelectAdapter);
        llEdit = findViewById(R.id.ll_edit);
        // The edit row is shown only when showEdit is true, and its click is forwarded to the
        // listener's onEditDateRange.
        llEdit.setVisibility(showEdit ? View.VISIBLE : View.GONE);
        llEdit.setOnClickListener(view -> {
            if(mSelectDateRangeListener!=null) mSelectDateRangeListener.onEditDateRange();
        });
        if(items!=null && items.size()>7) {
            ViewGroup.LayoutParams params = rvItem.getLayoutParams();
            params.height = ScreenUtils.dp2px(context, 382);
            rvItem.setLayoutParams(params);
        }


        // Both the back key and an outside touch close the sheet.
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        if (getWindow() != null) {
            getWindow().setGravity(Gravity.BOTTOM);
        }

        // MATCH_PARENT width together with BOTTOM gravity makes the dialog span the screen's
        // bottom edge.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);
    }

    /**
     * Out-of-range indexes are ignored; for example, 5 with 3 items leaves the current selection.
     * A valid index triggers a rebind of every row so the old and new rows both recolor.
     */
    public void setSelectIndex(int selectIndex) {
        if (items == null || selectIndex < 0 || selectIndex >= items.size() || rvItem == null || wheelSelectAdapter == null) {
            return;
        }
        this.selectIndex = selectIndex;
        wheelSelectAdapter.notifyDataSetChanged();
    }

    /**
     * A null list is ignored. Otherwise the contents are copied into this.items, so later changes
     * to the caller's list do not reach the adapter.
     */
    public void updateList(List<String> items) {
        if (items == null) {
            return;
        }
        this.items.clear();
        this.items.addAll(items);
        wheelSelectAdapter.refresh(this.items);
        // More than 7 items pins the height to 382 dp; for example, 8 items gives 382 dp and 7
        // items uses WRAP_CONTENT, so a long list scrolls inside a fixed box.
        ViewGroup.LayoutParams params = rvItem.getLayoutParams();
        if(this.items!=null && this.items.size()>7) {
            params.height = ScreenUtils.dp2px(mContext, 382);
        } else {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        rvItem.setLayoutParams(params);
    }

    class WheelSelectAdapter extends BaseRecyclerAdapter<String> {
        public WheelSelectAdapter(List<String> list) {
            super(list, R.layout.item_wheel_select);
        }

        @Override
        protected void onBindViewHolder(SmartViewHolder holder, String model, int position) {
            // Every row except the last shows a divider; with 4 items, rows 0 to 2 get one.
            holder.itemView.findViewById(R.id.view_item_divider).setVisibility(position != getItemCount()-1? View.VISIBLE : View.GONE);
            holder.textColorId(R.id.tv_item, position == selectIndex ? R.color.theme3 : R.color.tv_color_12);
            holder.text(R.id.tv_item, model);
            // Uses the position captured at bind time; notifyDataSetChanged rebinds all rows, so
            // positions stay current after updateList.
            holder.itemView.setOnClickListener(v -> {
                setSelectIndex(position);
                if (mSelectDateRangeListener != null) {
                    mSelectDateRangeListener.onSelectDateRange(position);
                }
            });
        }
    }

    public interface SelectDateRangeListener {
        void onSelectDateRange(int position);
        void onEditDateRange();
    }
}
