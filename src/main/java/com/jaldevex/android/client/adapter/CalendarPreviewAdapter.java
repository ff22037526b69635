/*
 * Shows one month as a grid of day cells, each a CalendarEntry whose text is the day number; an
 * empty day gives a blank cell. Binding colors each cell from its payFlag and bill list, marks
 * today's cell by joining the month from setCurrentMonth with the day text, and highlights the
 * cell at mSelectIndex. Taps only report the position to Callback. The highlight moves only when
 * the owner calls setSelectIndex or clearSelect, which redraw the old and new cells.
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

import com.jaldevex.android.client.R;
import com.jaldevex.android.client.service.BuriedPointManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class CalendarPreviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private Callback mListener;
    private List<CalendarEntry> mList;
    /**
     * -1 means nothing is selected.
     */
    private int mSelectIndex = -1;
    /**
     * Reused by resetCalendarTime on every today check, so its fields are overwritten each call.
     */
    private Calendar mCalendar;
    private SimpleDateFormat mSdfyyyyMMdd;
    /**
     * Month prefix in yyyyMM digits, put in front of a day's text to parse a full yyyyMMdd date;
     * checkIsTodayDay needs it set first.
     */
    private String mCurrentMonth;

    public CalendarPreviewAdapter(Context context, Callback listener) {
        mContext = context;
        mListener = listener;
        mList = new ArrayList<>();
        // Uses the default zone, like mCalendar, so both sides of the today comparison are local
        // midnights.
        mSdfyyyyMMdd = new SimpleDateFormat("yyyyMMdd",new Locale("pt", "BR"));
        mSdfyyyyMMdd.setTimeZone(TimeZone.getDefault());
        mCalendar = Calendar.getInstance();
        mCalendar.setTimeZone(TimeZone.getDefault());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_calendar_bill_preview, parent, false);

        return new RecyclerView.ViewHolder(contentView) {};
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final CalendarPreviewAdapter.CalendarEntry entry = mList.get(position);
        TextView dayTextView = holder.itemView.findViewById(R.id.tv_day);
        View statusView = holder.itemView.findViewById(R.id.view_status);
        TextView todayView = holder.itemView.findViewById(R.id.tv_today);
        // 时间
        dayTextView.setText(entry.getDay());
        // Holders are recycled, so each branch sets the background, the text color and the
        // visibility of both the today label and the dot; nothing from a previously bound cell
        // carries over.
        if (mSelectIndex == position) {
            dayTextView.setTextColor(ContextCompat.getColor(mContext, R.color.white));

            // payFlag picks one of three colors: -1, 0, or any other value, which includes the
            // default 1.
            if (entry.getPayFlag() == -1) {
                holder.itemView.findViewById(R.id.cl_bg).setBackgroundResource(R.drawable.shape_solid_background_tip_radius_16);
            } else if (entry.getPayFlag() == 0) {
                holder.itemView.findViewById(R.id.cl_bg).setBackgroundResource(R.drawable.shape_solid_pager_4_radius_16);
            } else {
                holder.itemView.findViewById(R.id.cl_bg).setBackgroundResource(R.drawable.shape_solid_tv_26_radius_16);
            }
            // A selected cell shows only its filled background; the today label and dot stay
            // hidden even on today.
            todayView.setVisibility(View.GONE);
            statusView.setVisibility(View.GONE);
        } else {
            holder.itemView.findViewById(R.id.cl_bg).setBackgroundResource(android.R.color.transparent);
            dayTextView.setTextColor(ContextCompat.getColor(mContext, R.color.tv_color_26));
            todayView.setVisibility(checkIsTodayDay(entry.getDay()) ? View.VISIBLE : View.GONE);
            if (entry.getBillList() != null && entry.getBillList().size() > 0) {
                // 红点显示判断
                if (checkIsTodayDay(entry.getDay())) {
                    statusView.setVisibility(View.GONE);
                    if (entry.getPayFlag() == -1) {
                        todayView.setTextColor(ContextCompat.getColor(mContext, R.color.background_tip));
                    } else if (entry.getPayFlag() == 0) {
                        todayView.setTextColor(ContextCompat.getColor(mContext, R.color.pager4));
                    } else {
                        todayView.setTextColor(ContextCompat.getColor(mContext, R.color.tv_color_26));
                    }
                } else {
                    if (entry.getPayFlag() == -1) {
                        statusView.setBackgroundResource(R.drawable.shape_solid_background_tip_radius_4);
                    } else if (entry.getPayFlag() == 0) {
                        statusView.setBackgroundResource(R.drawable.shape_solid_pager_4_radius_4);
                    } else {
                        statusView.setBackgroundResource(R.drawable.shape_solid_tv_26_radius_4);
                    }
                    statusView.setVisibility(View.VISIBLE);
                }
            } else {
                // With no bills the today label uses the neutral color and no dot is shown.
                todayView.setTextColor(ContextCompat.getColor(mContext, R.color.tv_color_26));
                statusView.setVisibility(View.GONE);
            }
        }

        // Blank day cells have any earlier click listener cleared.
        if (!TextUtils.isEmpty(entry.getDay())) {
            // 点击事件
            holder.itemView.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onDaySelect(position);
                }
            });
        } else {
            holder.itemView.setOnClickListener(null);
        }
    }

    /**
     * Returns true only when the day text, read as a day of mCurrentMonth, is the current local
     * date. Both sides are cut to midnight in the default zone and compared in milliseconds. Empty
     * day text, or text that fails to parse, gives false.
     */
    public boolean checkIsTodayDay(String monthDay) {
        if (!TextUtils.isEmpty(monthDay)) {
            long currentTime = resetCalendarTime(System.currentTimeMillis());

            // Six month digits plus a day of one or two digits fit the yyyyMMdd pattern, since the
            // day field takes the digits left over.
            String yyyyMMdd = mCurrentMonth + monthDay;

            try {
                long dayTime = mSdfyyyyMMdd.parse(yyyyMMdd).getTime();
                return currentTime == dayTime;
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }

        return false;
    }

    /**
     * Cuts a millisecond time to midnight of the same day in the default zone, using the shared
     * mCalendar.
     */
    private long resetCalendarTime(long current) {
        mCalendar.setTimeInMillis(current);

        mCalendar.set(Calendar.HOUR_OF_DAY,0);
        mCalendar.set(Calendar.MINUTE,0);
        mCalendar.set(Calendar.SECOND,0);
        mCalendar.set(Calendar.MILLISECOND,0);
        return mCalendar.getTimeInMillis();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void setCurrentMonth(String mCurrentMonth) {
        this.mCurrentMonth = mCurrentMonth;
    }

    /**
     * Returns the adapter's own list, so edits made through it are not announced to the
     * RecyclerView.
     */
    public List<CalendarPreviewAdapter.CalendarEntry> getData() {
        return mList;
    }

    /**
     * Copies the entries in and redraws all cells; mSelectIndex is kept, so a selection stays at
     * the same position.
     */
    public void setData(List<CalendarPreviewAdapter.CalendarEntry> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public int getSelectIndex() {
        return mSelectIndex;
    }

    /**
     * Only a previous index inside the list is redrawn; with no selection no cell changes.
     */
    public void clearSelect() {
        final int lastSelect = mSelectIndex;
        mSelectIndex = -1;
        if (lastSelect >= 0 && lastSelect < mList.size()) {
            notifyItemChanged(lastSelect);
        }
    }

    /**
     * Toggles selection: a new index is highlighted and the old cell redrawn, while passing the
     * current index again logs a deselect event through BuriedPointManager and clears it. With 3
     * selected, passing 5 redraws 5 and 3; passing 5 again sets -1 and redraws 5.
     */
    public void setSelectIndex(int selectIndex) {
        final int lastSelect = mSelectIndex;
        if (mSelectIndex != selectIndex) {
            mSelectIndex = selectIndex;
            notifyItemChanged(selectIndex);
        } else {
            BuriedPointManager.getInstance(mContext).buriedPoint("dalendar_day_deselect");
            mSelectIndex = -1;
        }
        if (lastSelect >= 0 && lastSelect < mList.size()) {
            notifyItemChanged(lastSelect);
        }
    }

    /**
     * One day cell; payFlag starts at 1 and picks the color when bills exist, and billList is only
     * checked for null or empty here.
     */
    public static class CalendarEntry {
        private double totalAmount; // 账单总额
        private int payFlag = 1;
        private String day;
        private List<Object> billList;

        public CalendarEntry(String day) {
            this.day = day;
        }

        public double getTotalAmount() {
            return totalAmount;
        }

        public void setTotalAmount(double totalAmount) {
            this.totalAmount = totalAmount;
        }

        public String getDay() {
            return day;
        }

        public void setDay(String day) {
            this.day = day;
        }

        public List<Object> getBillList() {
            return billList;
        }

        public void setBillList(List<Object> list) {
            billList = list;
        }

        public int getPayFlag() {
            return payFlag;
        }

        public void setPayFlag(int payFlag) {
            this.payFlag = payFlag;
        }
    }

    public interface Callback {
        void onDaySelect(int position);
    }
}
