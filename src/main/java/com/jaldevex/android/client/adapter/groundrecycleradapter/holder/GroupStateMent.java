/*
 * Holds one section of the grouped list: a title for the group row and the statement entries under
 * it, whose count sets how many child rows the group gets.
 */
package com.jaldevex.android.client.adapter.groundrecycleradapter.holder;

import cn.com.zenvifen.httpclient.network.model.GetCurrentStatementResponse;

import java.util.List;

public class GroupStateMent {
    public String title;
    public List<GetCurrentStatementResponse.DataBean.StateMent> stateMentList;

    public GroupStateMent(String title, List<GetCurrentStatementResponse.DataBean.StateMent> stateMentList) {
        this.title = title;
        this.stateMentList = stateMentList;
    }

}
