/*
 * Callbacks for per-day calendar entries: both a normal load and a sync refresh deliver
 * CalendarPreviewAdapter entries, and failure reports only its keyMapDay.
 */
package com.jaldevex.android.client.listener;

import cn.com.zenvifen.ui.listener.BasePresentListener;

import com.jaldevex.android.client.adapter.CalendarPreviewAdapter;

import java.util.List;

public interface CalendarBillMapDayListener extends BasePresentListener {
    void calendarBillMapDaySuccess(String keyMapDay, List<CalendarPreviewAdapter.CalendarEntry> mapData);
    void syncRefreshCalendarSuccess(String keyMapDay, List<CalendarPreviewAdapter.CalendarEntry> mapData);
    void mapDayBasicFailure(String keyMapDay);
}
