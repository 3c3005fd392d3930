/*
 * Stand-in for the BaseViewHolder of the BaseRecyclerViewAdapterHelper library (2.x API), which
 * is not served here: a small working replacement over RecyclerView.ViewHolder with the members
 * the app calls.
 */
package com.chad.library.adapter.base;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View view) {
        super(view);
    }

    public BaseViewHolder setText(int viewId, CharSequence value) {
        TextView view = itemView.findViewById(viewId);
        view.setText(value);
        return this;
    }
}
