/*
 * Holder for a group header row: it finds the title TextView once when built, and each update
 * writes the given group's title into it.
 */
package com.jaldevex.android.client.adapter.groundrecycleradapter.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldevex.android.client.R;

public class GroupStateMentViewHolder extends RecyclerView.ViewHolder {
    private TextView mTitleView;

    public GroupStateMentViewHolder(View itemView) {
        super(itemView);
        mTitleView = itemView.findViewById(R.id.go_title);
    }

    /**
     * Called when a group row is bound; team must not be null.
     */
    public void update(GroupStateMent team) {
        mTitleView.setText(team.title);
    }
}
