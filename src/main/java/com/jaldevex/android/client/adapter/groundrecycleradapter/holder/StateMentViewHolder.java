/*
 * Holder for a statement child row inflated by StateMentAdapter; it keeps no references to views
 * inside the row.
 */
package com.jaldevex.android.client.adapter.groundrecycleradapter.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.zenvifen.httpclient.network.model.GetCurrentStatementResponse;

public class StateMentViewHolder extends RecyclerView.ViewHolder {

    public StateMentViewHolder(View itemView) {
        super(itemView);
    }

    public void update(GetCurrentStatementResponse.DataBean.StateMent stateMent) {

    }

}
