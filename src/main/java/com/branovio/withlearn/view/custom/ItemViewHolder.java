/*
 * A RecyclerView holder that keeps its item view under its concrete type, so getView needs no
 * cast.
 */
package com.branovio.withlearn.view.custom;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ItemViewHolder<V extends View> extends RecyclerView.ViewHolder  {

    private V view;

    public ItemViewHolder(V itemView) {
        super(itemView);
        view = itemView;
    }

    public V getView() {
        return view;
    }
}
