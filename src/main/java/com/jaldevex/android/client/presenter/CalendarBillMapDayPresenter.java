/*
 * Builds a month grid of calendar cells and then attaches a list of bills to the cells whose day
 * they fall on. syncRefreshCalendar parses a "yyyyMM" month, adds a blank cell for each weekday
 * before the 1st and one labelled cell per day, and reports the list. calendarBillMapDay then
 * walks those same cells on an io thread. For each day cell it gathers the items dated that day,
 * sums their amounts and keeps the lowest pay flag among them. Both methods lock on the class
 * object, which is shared by all instances, and the mapping only sees cells from the last grid
 * build.
 */
package com.jaldevex.android.client.presenter;

import android.content.Context;
import android.text.TextUtils;

import cn.com.zenvifen.comm.model.MagicBoxResponseException;
import cn.com.zenvifen.httpclient.network.model.ListBoletosByMonthResponse;
import cn.com.zenvifen.httpclient.network.model.ListCalendarCreditInfosResponse;
import cn.com.zenvifen.httpclient.network.model.ListCheckingFuturesResponse;
import cn.com.zenvifen.httpclient.network.model.ListManualStatementsByMonthResponse;
import cn.com.zenvifen.ui.presenter.BasePresenter;

import com.jaldevex.android.client.adapter.CalendarPreviewAdapter;
import com.jaldevex.android.client.listener.CalendarBillMapDayListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.schedulers.Schedulers;

public class CalendarBillMapDayPresenter extends BasePresenter {
    private Context context;

    private CalendarBillMapDayListener listener;

    /**
     * The format objects and mCalendar are shared mutable state. They are used only inside blocks
     * locked on the class.
     */
    private SimpleDateFormat mSdfyyyyMM;
    private SimpleDateFormat mSdfyyyyMMdd;
    private Calendar mCalendar;
    private List<CalendarPreviewAdapter.CalendarEntry> mCalendarPreviewList;

    public CalendarBillMapDayPresenter(CalendarBillMapDayListener listener, Context context) {
        this.listener = listener;
        this.context = context;

        // 日期格式转化对象
        mSdfyyyyMM = new SimpleDateFormat("yyyyMM", new Locale("pt", "BR"));
        mSdfyyyyMM.setTimeZone(TimeZone.getDefault());
        mSdfyyyyMMdd = new SimpleDateFormat("yyyyMMdd", new Locale("pt", "BR"));
        mSdfyyyyMMdd.setTimeZone(TimeZone.getDefault());
        mCalendar = Calendar.getInstance();
        mCalendar.setTimeZone(TimeZone.getDefault());

        mCalendarPreviewList = new CopyOnWriteArrayList<>();
    }

    public void syncRefreshCalendar(String month) {
        try {
            synchronized (CalendarBillMapDayPresenter.class) {
                mCalendarPreviewList.clear();
                Date date = mSdfyyyyMM.parse(month);
                mCalendar.setTimeInMillis(date.getTime());
                mCalendar.set(Calendar.DAY_OF_MONTH, 1);
                // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so the grid starts on Sunday.
                // A month whose 1st is a Wednesday (4) gets 3 blank cells.
                int emptyDays = mCalendar.get(Calendar.DAY_OF_WEEK) - 1;
                for (int i = 0; i < emptyDays; i++) {
                    CalendarPreviewAdapter.CalendarEntry calendarEntry = new CalendarPreviewAdapter.CalendarEntry("");
                    mCalendarPreviewList.add(calendarEntry);
                }
                int totalDays = mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                for (int i = 1; i <= totalDays; i++) {
                    // The two-digit label lets month + day, for example the month text followed by
                    // "05", form the yyyyMMdd string that checkIsOneDay parses.
                    CalendarPreviewAdapter.CalendarEntry calendarEntry = new CalendarPreviewAdapter.CalendarEntry(String.format("%02d", i));
                    mCalendarPreviewList.add(calendarEntry);
                }
            }
        } catch (ParseException exception) {
            exception.printStackTrace();
        } finally {
            // Runs on success and on a parse failure alike, and runs outside the lock.
            listener.syncRefreshCalendarSuccess(month, mCalendarPreviewList);
        }
    }

    /**
     * list is the mixed bill list whose element types are checked below. Only cells built by the
     * last syncRefreshCalendar are visited.
     */
    public void calendarBillMapDay(String month, List<Object> list) {
        Subscription mSubscription = Observable.from(mCalendarPreviewList)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Subscriber<CalendarPreviewAdapter.CalendarEntry>() {
                    @Override
                    public void onCompleted() {
                        listener.calendarBillMapDaySuccess(month, mCalendarPreviewList);
                    }

                    @Override
                    public void onError(Throwable e) {
                        MagicBoxResponseException mMagicBoxResponseException = MagicBoxResponseException.convertApiThrowable(e, context);
                        if (listener != null) {
                            listener.mapDayBasicFailure(mMagicBoxResponseException.getResultMessage().prompt);
                        }
                    }

                    @Override
                    public void onNext(CalendarPreviewAdapter.CalendarEntry calendarEntry) {
                        synchronized (CalendarBillMapDayPresenter.class) {
                            // Blank padding cells are skipped and keep no amount or bill list.
                            if (!TextUtils.isEmpty(calendarEntry.getDay())) {
                                // The cell's state is reset on each mapping, so mapping twice does
                                // not double the amounts or the bills.
                                calendarEntry.setPayFlag(1);
                                calendarEntry.setTotalAmount(0);

                                if (calendarEntry.getBillList() == null) {
                                    calendarEntry.setBillList(new CopyOnWriteArrayList<>());
                                } else {
                                    calendarEntry.getBillList().clear();
                                }

                                // 遍历 总列表
                                for (Object item : list) {
                                    long dueDate = 0;
                                    double totalAmount = 0;
                                    // Items of an unrecognised type keep date 0, flag 1 and amount
                                    // 0.
                                    int payFlag = 1;
                                    if (item instanceof ListCalendarCreditInfosResponse.DataBean.CreditInfosBean) {
                                        dueDate = ((ListCalendarCreditInfosResponse.DataBean.CreditInfosBean) item).getDueDate();
                                        payFlag = ((ListCalendarCreditInfosResponse.DataBean.CreditInfosBean) item).getPayFlag();
                                        totalAmount = ((ListCalendarCreditInfosResponse.DataBean.CreditInfosBean) item).getTotalPayment();
                                    } else if (item instanceof ListManualStatementsByMonthResponse.DataBean) {
                                        dueDate = ((ListManualStatementsByMonthResponse.DataBean) item).getExpiryDate();
                                        payFlag = ((ListManualStatementsByMonthResponse.DataBean) item).getStatus();
                                        // Status 2 is mapped to -1 so that it ranks below an open
                                        // 0 when the lowest flag is chosen.
                                        if (payFlag == 2) {
                                            payFlag = -1;
                                        }
                                        if (((ListManualStatementsByMonthResponse.DataBean) item).getStatementFlag() == 1) {
                                            totalAmount = ((ListManualStatementsByMonthResponse.DataBean) item).getAmount();
                                        }
                                    } else if (item instanceof ListBoletosByMonthResponse.DataBean) {
                                        dueDate = ((ListBoletosByMonthResponse.DataBean) item).getExpirationDate();
                                        payFlag = ((ListBoletosByMonthResponse.DataBean) item).getIsPaid();
                                        if (payFlag == 2) {
                                            payFlag = -1;
                                        }
                                        totalAmount = ((ListBoletosByMonthResponse.DataBean) item).getCurrencyAmount();
                                    } else if (item instanceof ListCheckingFuturesResponse.DataBean) {
                                        dueDate = ((ListCheckingFuturesResponse.DataBean) item).getTransDate();
                                        // A future entry dated now or later is open (0). An
                                        // earlier one keeps 1. Its amount is added with its sign,
                                        // so outflows lower the day total.
                                        if (dueDate >= System.currentTimeMillis()) {
                                            payFlag = 0;
                                        }
                                        totalAmount = ((ListCheckingFuturesResponse.DataBean) item).getTransAmount();
                                    }

                                    // The lowest flag wins. A day with one bill at 1 and one at 0
                                    // ends at 0, and any -1 bill makes the day -1.
                                    if (checkIsOneDay(dueDate, month + calendarEntry.getDay())) {
                                        if (payFlag < calendarEntry.getPayFlag()) {
                                            calendarEntry.setPayFlag(payFlag);
                                        }
                                        calendarEntry.setTotalAmount(calendarEntry.getTotalAmount() + totalAmount);
                                        calendarEntry.getBillList().add(item);
                                    }
                                }
                            }
                        }
                    }
                });
        mSubscriptions.add(mSubscription);
    }

    /**
     * Matches when the time, cut to local midnight, equals the parsed yyyyMMdd string. A string
     * that cannot be parsed counts as no match.
     */
    private boolean checkIsOneDay(long time, String compareTime) {
        time = resetCalendarTime(time);
        try {
            return time == mSdfyyyyMMdd.parse(compareTime).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Cuts a millisecond time down to the start of its day in the default time zone, using the
     * shared mCalendar.
     */
    private long resetCalendarTime(long compareTimeInMillis) {
        mCalendar.setTimeInMillis(compareTimeInMillis);
        mCalendar.set(Calendar.HOUR_OF_DAY, 0);
        mCalendar.set(Calendar.MINUTE, 0);
        mCalendar.set(Calendar.SECOND, 0);
        mCalendar.set(Calendar.MILLISECOND, 0);
        return mCalendar.getTimeInMillis();
    }

}
