package com.valrarex.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import java.util.Collections;
import java.util.List;

/**
 * @param <T> a list of type of the adapter
 * @name BaseRecyclerAdapter for RecyclerView.Adapter, It can do the list and listener.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseRecyclerAdapter<T>.ViewHolder> {

    /**
     * Replaced by the constructor, so an adapter never keeps this empty list.
     */
    private List<T> items = Collections.emptyList();
    private OnItemClickListener<T> onItemClickListener;

    /**
     * This Constructor  to set data to items
     *
     * @param items you need add data of items
     */
    public BaseRecyclerAdapter(List<T> items) {
        // The list is stored as given, not copied. Changes made to it elsewhere need a notify call
        // to reach the view, and deleteItem needs it to support remove.
        this.items = items;
    }


    @Override
    public BaseRecyclerAdapter<T>.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets the RecyclerView attach the row itself while
        // still using the parent's layout params.
        View v = LayoutInflater.from(parent.getContext()).inflate(getLayoutResource(), parent, false);
        return getViewHolder(v);
    }

    /**
     * Create ViewHolder to get the instructures, abstract method
     *
     * @param v the parameter as param  to create ViewHolder
     * @return ViewHolder Object
     */
    public abstract ViewHolder getViewHolder(View v);

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Set before populate so populate can read getCurrentPosition. This is the bind-time
        // position and is not updated when earlier rows are removed without a rebind.
        holder.setCurrentPosition(position);
        holder.populate(items.get(position));
    }

    /**
     * Delete the item and pass the item Object to delete from the array list items
     *
     * @param item Object to delete
     */
    public void deleteItem(T item) {
        // The item must be in the list. Otherwise indexOf gives -1 and remove throws. Only the
        // first equal element is removed.
        int idx = items.indexOf(item);
        items.remove(idx);
        notifyItemRemoved(idx);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * get the layout resource from the display
     *
     * @return the layout resource
     */
    public abstract int getLayoutResource();

    /**
     * Set the new List to the old List
     *
     * @param items the new List to the List
     */
    public void updateList(List<T> items) {
        // The new list is stored as given, and every row is rebound.
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Set the item components to the listener
     *
     * @param onItemClickListener Click listener and long click listener
     */
    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * ViewHolder that binds its views and forwards clicks and long clicks to the listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        private int currentPosition;

        /**
         * Subclasses whose views are not annotated can use the two-argument form with false to
         * skip ButterKnife.
         */
        public ViewHolder(View itemView) {
            this(itemView, true);
        }

        public ViewHolder(View itemView, boolean enableButterKnife) {
            super(itemView);
            if (enableButterKnife) {
                ButterKnife.bind(this, itemView);
            }
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @SuppressWarnings("unused")
        public void populate(T t) {

        }

        public void setCurrentPosition(int currentPosition) {
            this.currentPosition = currentPosition;
        }

        public int getCurrentPosition() {
            return currentPosition;
        }

        @Override
        public void onClick(View v) {
            handleClick(v, false);
        }

        @Override
        public boolean onLongClick(View v) {
            // Returns false when no listener is set, so the long press is then left to the view's
            // default handling.
            return handleClick(v, true);
        }

        /**
         * Passes a click or long click on the item view to the listener.
         *
         * @param u the clicked view
         * @return true if a listener handled the click
         */
        private boolean handleClick(View u, boolean isLongClick) {
            boolean consumed = false;
            int position = getAdapterPosition();
            if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                if (isLongClick) {
                    // Uses getAdapterPosition rather than the stored position, so a click after a
                    // removal still maps to the current item.
                    onItemClickListener.onItemLongClick(u, items.get(position));
                } else {
                    onItemClickListener.onItemClick(u, items.get(position));
                }
                consumed = true;
            }
            return consumed;
        }
    }

    /**
     * RecyclerView item click listener.
     *
     * @param <T> type of the item list
     */
    public abstract class OnItemClickListener<T> {

        /**
         * This method is package-private, so implementations must live in com.valrarex.adapter. As an
         * inner class, each instance is created from an adapter instance.
         */
        abstract void onItemClick(View v, T t);

        /**
         * Implement this method to monitor the click long list item
         *
         * @param v    The click the View.
         * @param item The data at the item.
         */
        void onItemLongClick(View v, T item) {
        }
    }
}
