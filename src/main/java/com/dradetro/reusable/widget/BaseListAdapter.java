/*
 * getView inflates and binds a holder only for new rows. For recycled rows it reuses the tag,
 * updates the position and calls render. A subclass supplies the layout and a holder subclass that
 * overrides render.
 */
package com.dradetro.reusable.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import butterknife.ButterKnife;

/**
 * A ListView adapter over a list: each row inflates getLayout() once and keeps a ViewHolder
 * (ButterKnife-bound) in its tag, which renders the row's item.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    /**
     * Held by reference, so list changes show after notifyDataSetChanged.
     */
    private List<T> data;

    public BaseListAdapter(List<T> data) {
        this.data = data;
    }

    public abstract int getLayout();

    public abstract ViewHolder getViewHolder(View convertView);

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids are not stable across data changes.
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(getLayout(), parent, false);
            // One holder per inflated view; recycled views skip both inflation and binding.
            convertView.setTag(getViewHolder(convertView));
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        // Set on every bind, so click handlers read getCurrentPosition rather than the position
        // the row had when it was created.
        holder.position = position;
        holder.render(getItem(position));
        return convertView;
    }

    /**
     * An inner class, so each holder is created through an adapter instance and render takes that
     * adapter's T.
     */
    public class ViewHolder {
        private int position;

        public ViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }

        public void render(T item) {
        }

        public int getCurrentPosition() {
            return position;
        }
    }
}
