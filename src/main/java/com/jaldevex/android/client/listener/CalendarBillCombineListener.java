/*
 * Callbacks for a combined calendar bill load, each carrying the keyCombine string; success also
 * carries the combined object lists and several state strings.
 */
package com.jaldevex.android.client.listener;

import cn.com.zenvifen.ui.listener.BasePresentListener;

import java.util.List;

public interface CalendarBillCombineListener extends BasePresentListener {
    void combineCalendarBillSuccess(String keyCombine, boolean bNewUser, List<Object> bizMatchData, List<Object> sessionTransList, List<Object> noCreditAccountGigList, String evtOffer, String joinDeserveState, String payState);
    void combineTokenUnUsed(String keyCombine);
    void combineBasicFailure(String keyCombine);
}
