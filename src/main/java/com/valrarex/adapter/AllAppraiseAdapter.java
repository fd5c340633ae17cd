/*
 * Binds each review into the platform's two-line row: the text on the first line, stars and date
 * on the second.
 */
package com.valrarex.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrarex.bean.AppraiseCoachBean;

import java.util.List;

/**
 * A coach's reviews: the text, then the stars and the date.
 */
public class AllAppraiseAdapter extends RecyclerView.Adapter<AllAppraiseAdapter.Holder> {

    /**
     * The list is held as given, not copied, so a change to it shows only after the owner
     * notifies.
     */
    private final List<AppraiseCoachBean.AppraiseItemBean> items;

    public AllAppraiseAdapter(List<AppraiseCoachBean.AppraiseItemBean> items) {
        this.items = items;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        AppraiseCoachBean.AppraiseItemBean item = items.get(position);
        holder.text1.setText(item.getContent());
        // A review with star 4 reads "4★  " then its created time on the second line.
        holder.text2.setText(item.getStar() + "★  " + item.getCreatedTime());
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of failing.
        return items == null ? 0 : items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView text1;
        final TextView text2;

        Holder(View itemView) {
            super(itemView);
            text1 = (TextView) itemView.findViewById(android.R.id.text1);
            text2 = (TextView) itemView.findViewById(android.R.id.text2);
        }
    }
}
