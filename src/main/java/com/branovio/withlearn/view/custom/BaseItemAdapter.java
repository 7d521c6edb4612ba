/*
 * Base RecyclerView adapter over a list of items. Each row holder wraps one view that the subclass
 * builds in createItemView, and the item count is the size of the list.
 */
package com.branovio.withlearn.view.custom;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseItemAdapter<T, V extends View, VH extends ItemViewHolder<V>> extends RecyclerView.Adapter<VH> {

    protected List<T> items;

    public BaseItemAdapter() {
        items = new ArrayList<>();
    }

    @Override
    public VH onCreateViewHolder(ViewGroup viewGroup, int i) {
        // This unchecked cast only holds when VH is ItemViewHolder itself, because
        // createItemViewHolder always builds a plain ItemViewHolder.
        return (VH) createItemViewHolder(viewGroup, i);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    protected abstract V createItemView(ViewGroup viewGroup, int i);

    public final ItemViewHolder<V> createItemViewHolder(ViewGroup viewGroup, int i) {
        return new ItemViewHolder<>(createItemView(viewGroup, i));
    }

    public void setItems(List<T> items) {
        // The list is stored by reference and no notify method is called, so the caller has to
        // signal changes to the adapter.
        this.items = items;
    }
}
