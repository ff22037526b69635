/*
 * Adapts a list of GroupStateMent to a grouped RecyclerView by overriding the GroupRecyclerAdapter
 * hooks. Group rows come from item_team_title and show each group's title. Child rows come from
 * item_rv_go. Each group's number of children is its statement list size. The inflater comes
 * either from the constructor's context or lazily from the parent view.
 */
package com.jaldevex.android.client.adapter.groundrecycleradapter.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.jaldevex.android.client.R;
import com.jaldevex.android.client.adapter.groundrecycleradapter.GroupRecyclerAdapter;

import java.util.List;

public class StateMentAdapter extends GroupRecyclerAdapter<GroupStateMent, GroupStateMentViewHolder,
        StateMentViewHolder> {
    private LayoutInflater layoutInflater;
    private Context mContex;

    /**
     * Leaves layoutInflater null, so the create hooks build it from the parent's context on first
     * use.
     */
    public StateMentAdapter(List<GroupStateMent> groupMatches) {
        super(groupMatches);
    }

    public StateMentAdapter(List<GroupStateMent> groupMatches, Context context) {
        super(groupMatches);
        this.mContex = context;
        this.layoutInflater = LayoutInflater.from(mContex);
    }

    @Override
    protected GroupStateMentViewHolder onCreateGroupViewHolder(ViewGroup parent) {
        // Needed when the context-free constructor was used; after the first call the same
        // inflater is reused.
        if (layoutInflater == null) layoutInflater = LayoutInflater.from(parent.getContext());
        return new GroupStateMentViewHolder(layoutInflater.inflate(R.layout.item_team_title, parent, false));
    }

    @Override
    protected StateMentViewHolder onCreateChildViewHolder(ViewGroup parent) {
        if (layoutInflater == null) layoutInflater = LayoutInflater.from(parent.getContext());
        return new StateMentViewHolder(layoutInflater.inflate(R.layout.item_rv_go, parent, false));
    }

    @Override
    protected void onBindChildViewHolder(StateMentViewHolder holder, int orderPosition, int position) {

    }

    @Override
    protected void onBindGroupViewHolder(GroupStateMentViewHolder holder, int orderPosition) {
        // orderPosition picks the group whose title the holder shows.
        holder.update(getGroup(orderPosition));
    }


    @Override
    protected int getChildCount(GroupStateMent groupStateMent) {
        // An empty list gives zero children. A null list throws NullPointerException here.
        return groupStateMent.stateMentList.size();
    }
}
