/*
 * Callback contract with two listCurrentStatementsSuccess overloads, one pairing the response with
 * a list of card ids and one with a hasNext flag, plus a parameterless reply hook.
 */
package com.jaldevex.android.client.listener;

import cn.com.zenvifen.httpclient.network.model.ListCurrentStatementsResponse;
import cn.com.zenvifen.ui.listener.BasePresentListener;

import java.util.List;

public interface ListCurrentStatementsListener extends BasePresentListener { 


     void listCurrentStatementsSuccess(ListCurrentStatementsResponse response, List<String> cardIds);

    void listCurrentStatementsSuccess(boolean hasNext, ListCurrentStatementsResponse response);

    void listCurrentStatementsReply();
 }
