/*
 * Base RecyclerView adapter for the album lists. It holds the item list, an inflater and the click
 * listener. FolderAdapter and PhotoGridAdapter override view creation and binding. The base
 * supplies appending and counting, and treats a null list as empty.
 */
package com.gj.rong.album.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.gj.rong.album.listener.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class BaseItemAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context context;
    protected List<T> items;
    protected ItemClickListener itemListener;
    protected LayoutInflater inflater;

    protected BaseItemAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(this.context);
    }

    /**
     * Creates a list on first use when the adapter was built with null, as PhotoGridAdapter is. It
     * then appends and refreshes every row. The argument itself must not be null, because addAll
     * would throw.
     */
    public void addItems(List<T> items) {
        if (this.items == null) {
            this.items = new ArrayList<T>();
        }
        this.items.addAll(items);
        this.notifyDataSetChanged();
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so an adapter built with null can be attached before
        // any data arrives.
        return this.items == null ? 0 : this.items.size();
    }

    public void setItemListener(ItemClickListener itemListener) {
        this.itemListener = itemListener;
    }
}
