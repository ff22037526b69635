/*
 * Flattens a list of groups into adapter positions. getItemCount adds one header row plus
 * getChildCount for each group. locate walks the groups to turn a position back into a group index
 * and a child index. getItemViewType and onBindViewHolder both call locate, so each lookup takes
 * time proportional to the number of groups.
 */
package com.jaldevex.android.client.adapter.groundrecycleradapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Flat RecyclerView over groups: each group gives one header row followed by its child rows.
 * Group rows are bound with the group position, child rows with (group position, child position).
 */
public abstract class GroupRecyclerAdapter<G, GVH extends RecyclerView.ViewHolder, CVH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_GROUP = 0;
    private static final int TYPE_CHILD = 1;

    /**
     * Held by reference, not copied. getItemCount treats null as empty, but locate and getGroup
     * need a non-null list.
     */
    private final List<G> mGroups;

    public GroupRecyclerAdapter(List<G> groups) {
        this.mGroups = groups;
    }

    protected abstract GVH onCreateGroupViewHolder(ViewGroup parent);

    protected abstract CVH onCreateChildViewHolder(ViewGroup parent);

    protected abstract void onBindGroupViewHolder(GVH holder, int groupPosition);

    protected abstract void onBindChildViewHolder(CVH holder, int groupPosition, int childPosition);

    /**
     * Must return the same count for a group on every call between data changes, or the positions
     * from locate will not match getItemCount.
     */
    protected abstract int getChildCount(G group);

    public G getGroup(int groupPosition) {
        return mGroups.get(groupPosition);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        if (mGroups != null) {
            for (G group : mGroups) {
                count += 1 + getChildCount(group);
            }
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // A negative child index marks a header row.
        return locate(position)[1] < 0 ? TYPE_GROUP : TYPE_CHILD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == TYPE_GROUP ? onCreateGroupViewHolder(parent) : onCreateChildViewHolder(parent);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] at = locate(position);
        if (at[1] < 0) {
            // The casts hold because the holder was created by the factory for the same view type
            // that locate reports here.
            onBindGroupViewHolder((GVH) holder, at[0]);
        } else {
            onBindChildViewHolder((CVH) holder, at[0], at[1]);
        }
    }

    /**
     * Maps an adapter position to {group, child}; child is -1 for the group's header row.
     */
    private int[] locate(int position) {
        int start = 0;
        // Example: groups with 2 and 1 children have sizes 3 and 2. For position 3, group 0 covers
        // 0 to 2, so start becomes 3. Since 3 < 5, the position is in group 1 with child 3-3-1 =
        // -1, its header. Position 4 gives child 0 of group 1.
        for (int i = 0; i < mGroups.size(); i++) {
            int size = 1 + getChildCount(mGroups.get(i));
            if (position < start + size) {
                return new int[]{i, position - start - 1};
            }
            start += size;
        }
        // Reached only for a position at or beyond getItemCount.
        throw new IndexOutOfBoundsException("position " + position);
    }
}
