/*
 * Generic single-layout adapter that keeps its own ArrayList of rows. The constructors copy the
 * given collection. onCreateViewHolder inflates mLayoutId into a SmartViewHolder that carries the
 * current click listener. The platform onBindViewHolder looks up the row model and passes it to
 * the abstract hook. refresh swaps the contents and redraws every row.
 */
package com.jaldevex.android.client.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * RecyclerView adapter over a list of T with one row layout; subclasses bind a row in
 * onBindViewHolder(holder, model, position).
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<SmartViewHolder> {

    private final int mLayoutId;
    private final List<T> mList;
    /**
     * Read only when a holder is created, so a listener set after rows exist reaches only holders
     * created afterwards.
     */
    private AdapterView.OnItemClickListener mListener;

    public BaseRecyclerAdapter(int layoutId) {
        this(null, layoutId, null);
    }

    public BaseRecyclerAdapter(Collection<T> collection, int layoutId) {
        this(collection, layoutId, null);
    }

    public BaseRecyclerAdapter(Collection<T> collection, int layoutId, AdapterView.OnItemClickListener listener) {
        this.mLayoutId = layoutId;
        // Always a fresh ArrayList, so mList is never null and later changes to the caller's
        // collection do not reach the adapter.
        this.mList = new ArrayList<>();
        if (collection != null) {
            mList.addAll(collection);
        }
        this.mListener = listener;
    }

    @Override
    public SmartViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SmartViewHolder(LayoutInflater.from(parent.getContext()).inflate(mLayoutId, parent, false), mListener);
    }

    @Override
    public void onBindViewHolder(@NonNull SmartViewHolder holder, int position) {
        // A position past the end binds a null model instead of throwing, so subclasses must
        // accept a null model.
        onBindViewHolder(holder, position < mList.size() ? mList.get(position) : null, position);
    }

    protected abstract void onBindViewHolder(SmartViewHolder holder, T model, int position);

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public int getCount() {
        return mList.size();
    }

    public T getItem(int position) {
        // Unlike binding, this throws IndexOutOfBoundsException for a position outside the list.
        return mList.get(position);
    }

    /**
     * Returns the adapter's own list, so changes made through it appear only after the caller
     * notifies the adapter.
     */
    public List<T> getData() {
        return mList;
    }

    public BaseRecyclerAdapter<T> setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.mListener = listener;
        return this;
    }

    /**
     * Replaces the rows with the collection's items; null leaves the list empty.
     */
    public BaseRecyclerAdapter<T> refresh(Collection<T> collection) {
        // The copy is taken before clearing, so passing getData() itself refreshes with its own
        // items instead of leaving the list empty.
        List<T> items = collection != null ? new ArrayList<>(collection) : null;
        mList.clear();
        if (items != null) {
            mList.addAll(items);
        }
        // A full notifyDataSetChanged, so the rows are redrawn without per-item animations.
        notifyDataSetChanged();
        return this;
    }
}
