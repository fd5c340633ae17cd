/*
 * Shows each city's name in item_city; the optional listener receives the row's position, which
 * the caller uses to index its own list.
 */
package com.valrarex.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrarex.R;
import com.valrarex.bean.CityDataBean;

import java.util.List;

/**
 * The served cities as a grid of names; a tap reports the position.
 */
public class CityAdapter extends RecyclerView.Adapter<CityAdapter.CityHolder> {

    private final List<CityDataBean> cities;
    /**
     * May be unset; taps are then ignored.
     */
    private MyItemClickListener listener;

    public CityAdapter(List<CityDataBean> cities) {
        this.cities = cities;
    }

    public interface MyItemClickListener {
        void onItemClick(View view, int postion);
    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public CityHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CityHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_city, parent, false));
    }

    @Override
    public void onBindViewHolder(final CityHolder holder, int position) {
        holder.name.setText(cities.get(position).getName());
        // A fresh listener is set on each bind, so recycled rows never keep a stale one.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // getAdapterPosition() gives the row's position at tap time, not at bind time,
                    // so it stays right after inserts or moves; it can be -1 (NO_POSITION) while
                    // the layout is being updated.
                    listener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero cells.
        return cities == null ? 0 : cities.size();
    }

    static class CityHolder extends RecyclerView.ViewHolder {
        final TextView name;

        CityHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.text);
        }
    }
}
