package com.alredor.library.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Base list adapter holding its rows in mList; subclasses only write getView.
 */
public abstract class SuperAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected LayoutInflater mLayoutInflater;
    protected List<T> mList = new ArrayList<>();

    public SuperAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * Shows a copy of the given rows, so the caller may keep changing its own list.
     */
    public void setList(List<T> list) {
        mList = new ArrayList<>(list);
        notifyDataSetChanged();
    }

    public void removeItem(T item) {
        mList.remove(item);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
