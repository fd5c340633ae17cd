/*
 * A generic RecyclerView adapter over a list. Subclasses supply the layout resource and a
 * ViewHolder. onCreateViewHolder inflates the layout and hands the view to getViewHolder, and
 * onBindViewHolder records the position and calls populate with that item. Each holder listens for
 * clicks and long clicks on its root view and forwards them, with the item at its current adapter
 * position, to the adapter's OnItemClickListener. The list is held by reference: updateList swaps
 * it, and deleteItem removes from it.
 */
package com.dradetro.reusable.widget;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import java.util.Collections;
import java.util.List;

/**
 * 基础 recycler view 封装，使代码更加简洁
 *
 * @param <T>
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseRecyclerAdapter<T>.ViewHolder> {
    /**
     * The empty default is replaced by the constructor's argument.
     */
    private List<T> items = Collections.emptyList();
    private OnItemClickListener<T> onItemClickListener;

    public BaseRecyclerAdapter(List<T> items) {
        // The caller's list is kept as is. deleteItem needs a list that supports remove.
        this.items = items;
    }

    @Override
    public BaseRecyclerAdapter<T>.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view itself. The parent is used only
        // for layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutResource(), parent, false);
        return getViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerAdapter<T>.ViewHolder holder, int position) {
        // This is the position at bind time. Clicks use getAdapterPosition instead, which follows
        // later moves and removals.
        holder.setCurrentPosition(position);
        holder.populate(items.get(position));
    }

    public void deleteItem(T item) {
        // The item must be present. Matching uses equals and hits the first match; a missing item
        // gives -1, and remove(-1) throws.
        int position = items.indexOf(item);
        items.remove(position);
        // Only that row is animated out, and the rows after it shift up by one.
        notifyItemRemoved(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    public abstract int getLayoutResource();

    // 需要子类实现
    public abstract ViewHolder getViewHolder(View view);

    /**
     * 提供 notifyDataSetChanged 功能
     *
     * @param list list
     */
    public void updateList(List<T> list) {
        // Replaces the reference and rebinds every row.
        items = list;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        this.onItemClickListener = listener;
    }

    /**
     * 默认使用 ButterKnife 绑定控件，并监听单击和长按事件。
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        private int currentPosition;

        public ViewHolder(View view) {
            this(view, true);
        }

        /**
         * @param view           item 视图
         * @param useButterKnife 是否使用 ButterKnife 绑定控件
         */
        public ViewHolder(View view, boolean useButterKnife) {
            super(view);
            if (useButterKnife) {
                // Binds the subclass holder's annotated fields. Pass false when a holder has no
                // bindings.
                ButterKnife.bind(this, view);
            }
            // Listeners are set on the item's root view only, not on its child views.
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        }

        public void populate(T data) {

        }

        public void setCurrentPosition(int position) {
            currentPosition = position;
        }

        public int getCurrentPosition() {
            return currentPosition;
        }

        /**
         * onClick 单击事件的回调.
         *
         * @param view 触发控件
         */
        @Override
        public void onClick(View view) {
            handleClick(view, false);
        }

        /**
         * onLongClick 长按事件的回调.
         *
         * @param view 触发控件
         */
        @Override
        public boolean onLongClick(View view) {
            // The return value tells the framework whether the long press was consumed.
            return handleClick(view, true);
        }

        private boolean handleClick(View v, boolean isLongClick) {
            boolean isHandled = false;
            // NO_POSITION is returned while the holder has no valid adapter position, for example
            // during a removal.
            int position = getAdapterPosition();
            // Without a listener, or with no adapter position, clicks are not consumed.
            if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                if (isLongClick) {
                    onItemClickListener.onItemLongClick(v, items.get(position));
                } else {
                    onItemClickListener.onItemClick(v, items.get(position));
                }
                isHandled = true;
            }
            return isHandled;

        }
    }

    /**
     * 一个简单的 itemClick 监听器
     *
     * @param <T> data type
     */
    public abstract class OnItemClickListener<T> {

        abstract void onItemClick(View view, T item);

        /**
         * Empty by default. A long click is still reported as handled when a listener is set.
         */
        void onItemLongClick(View view, T item) {

        }
    }

}
