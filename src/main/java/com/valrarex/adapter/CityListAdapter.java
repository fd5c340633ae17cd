/*
 * Lists City records as one-line rows from item_city, each showing only the city name.
 * BaseListAdapter owns the list, and CityHolder writes a city's name into the bound text view.
 */
package com.valrarex.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.valrarex.R;
import com.valrarex.model.City;
import com.dradetro.reusable.widget.BaseListAdapter;

import java.util.List;

public class CityListAdapter extends BaseListAdapter<City> {

    public CityListAdapter(List<City> items) {
        super(items);
    }

    @Override
    public ViewHolder getViewHolder(View itemView) {
        return new CityHolder(itemView);
    }

    @Override
    public int getLayout() {
        return R.layout.item_city;
    }

    class CityHolder extends ViewHolder {

        @Bind(R.id.text)
        TextView textView;

        public CityHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void render(City city) {
            // Only the name is shown; no other City field reaches the row.
            textView.setText(city.getName());
        }
    }
}
