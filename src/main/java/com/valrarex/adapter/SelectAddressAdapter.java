/*
 * Holds either PoiItems or input Tips in one untyped list and binds each by its runtime type; the
 * data type tells the caller which kind a tapped position indexes. Rows use item_select_address_a,
 * inflated with the given context.
 */
package com.valrarex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.help.Tip;
import com.valrarex.R;

import java.util.List;

/**
 * The places to pick a pickup address from: the POIs around the user (data type 1) or the input
 * tips of the typed text (any other type); a tap reports the position.
 */
public class SelectAddressAdapter extends RecyclerView.Adapter<SelectAddressAdapter.Holder> {

    private final Context context;
    /**
     * Untyped, so one adapter serves both kinds; the caller casts by getDataType().
     */
    private final List<?> items;
    private final int dataType;
    private MyItemClickListener listener;

    public SelectAddressAdapter(Context context, List<PoiItem> pois) {
        this.context = context;
        this.items = pois;
        // The POI constructor fixes the type at 1.
        this.dataType = 1;
    }

    public SelectAddressAdapter(Context context, List<Tip> tips, int dataType) {
        this.context = context;
        this.items = tips;
        // The tips constructor keeps any type given; binding checks the item's class, not this
        // value.
        this.dataType = dataType;
    }

    public interface MyItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Tells the tap handler whether to read the item at the reported position as a PoiItem (1) or
     * a Tip.
     */
    public int getDataType() {
        return dataType;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_select_address_a, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        Object item = items.get(position);
        // Any item that is not a PoiItem is cast to Tip.
        holder.name.setText(item instanceof PoiItem ? ((PoiItem) item).getTitle() : ((Tip) item).getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read when tapped, so it matches the current list.
                    listener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;

        Holder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.text);
        }
    }
}
