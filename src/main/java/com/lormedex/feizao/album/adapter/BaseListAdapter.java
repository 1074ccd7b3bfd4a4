/*
 * Generic RecyclerView adapter base that holds a context, an inflater, the item list and one click
 * listener for subclasses to use when binding. The list is kept by reference. A caller that passes
 * its own list can change it and then call notifyDataSetChanged.
 */
package com.lormedex.feizao.album.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.lormedex.feizao.album.listener.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class BaseListAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected Context context;
    protected LayoutInflater inflater;
    protected List<T> items;
    protected ItemClickListener listener;

    protected BaseListAdapter(Context cxt, List<T> items) {
        this.context = cxt;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    // addItem --------------------------------------------------------------------------
    public void addItems(List<T> items) {
        // A subclass may start with a null list; it is created on the first append. The argument
        // itself must not be null, or addAll throws.
        if (this.items == null) {
            this.items = new ArrayList<T>();
        }
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    // RecyclerView.Adapter implements -------------------------------------------------------
    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    // setter -----------------------------------------------------------------
    public void setItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }
}
