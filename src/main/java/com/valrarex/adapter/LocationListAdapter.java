/*
 * Lists Address entries as rows that show each address's name. getLayout names the item_location
 * layout, and getViewHolder wraps each row view in a LocationHolder, whose render writes the name
 * into the bound text view.
 */
package com.valrarex.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.valrarex.R;
import com.valrarex.model.Address;
import com.dradetro.reusable.widget.BaseListAdapter;

import java.util.List;

public class LocationListAdapter extends BaseListAdapter<Address> {

    public LocationListAdapter(List<Address> data) {
        super(data);
    }

    class LocationHolder extends BaseListAdapter<Address>.ViewHolder {
        @Bind(R.id.text)
        TextView textView;

        public LocationHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void render(Address address) {
            textView.setText(address.getName());
        }
    }

    @Override
    public BaseListAdapter<Address>.ViewHolder getViewHolder(View convertView) {
        return new LocationHolder(convertView);
    }

    @Override
    public int getLayout() {
        return R.layout.item_location;
    }
}
