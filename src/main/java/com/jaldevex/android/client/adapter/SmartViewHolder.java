/*
 * A ViewHolder with chainable setters. Each one finds a child by id and changes it only when it is
 * the expected view type; otherwise it does nothing. Row clicks are passed to an
 * AdapterView.OnItemClickListener with a null parent.
 */
package com.jaldevex.android.client.adapter;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Row holder of BaseRecyclerAdapter: forwards a click on the row to the item listener and sets
 * texts, colours and images of child views by id.
 */
public class SmartViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private final AdapterView.OnItemClickListener mListener;

    public SmartViewHolder(View itemView, AdapterView.OnItemClickListener listener) {
        super(itemView);
        this.mListener = listener;
        // The click handler is attached only when a listener exists, so rows without one do not
        // respond to clicks through this holder.
        if (listener != null) {
            itemView.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // The position is read at click time; NO_POSITION, for a row being removed or not yet laid
        // out, is ignored.
        int position = getAdapterPosition();
        if (mListener != null && position != RecyclerView.NO_POSITION) {
            // The parent argument is null because there is no AdapterView behind the list;
            // listeners must not use it.
            mListener.onItemClick(null, v, position, getItemId());
        }
    }

    public SmartViewHolder text(int id, CharSequence text) {
        View view = itemView.findViewById(id);
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
        return this;
    }

    /**
     * colorId is a colour resource id, resolved through the row's own context.
     */
    public SmartViewHolder textColorId(int id, int colorId) {
        View view = itemView.findViewById(id);
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(ContextCompat.getColor(itemView.getContext(), colorId));
        }
        return this;
    }

    public SmartViewHolder image(int id, int imageId) {
        View view = itemView.findViewById(id);
        if (view instanceof ImageView) {
            ((ImageView) view).setImageResource(imageId);
        }
        return this;
    }
}
