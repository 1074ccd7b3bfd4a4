/*
 * Shared base for list adapters that holds the context, an inflater built from it and the backing
 * list. Subclasses implement getCount, getItem, getItemId and getView over mDatas. clearData and
 * addData change that list and then notify the list view to redraw.
 */
package com.lormedex.feizao.adapters;

import android.content.Context;
import android.view.LayoutInflater;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用的列表 Adapter：持有 Context、LayoutInflater 与数据，子类负责 getView
 */
public abstract class BaseAdapter<T> extends android.widget.BaseAdapter {

    protected Context mContext;
    protected LayoutInflater mInflater;
    protected List<T> mDatas = new ArrayList<>();

    public BaseAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public void clearData() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends in order and keeps duplicates; a null list throws from addAll.
     */
    public void addData(List<T> newDatas) {
        mDatas.addAll(newDatas);
        notifyDataSetChanged();
    }
}
