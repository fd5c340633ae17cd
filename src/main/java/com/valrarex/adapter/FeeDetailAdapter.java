/*
 * Uses ArrayAdapter's recycling with the two-line layout: the fee name on top, the amount below.
 */
package com.valrarex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valrarex.bean.PackageDetailBean;

import java.util.List;

/**
 * A package's fees: the item and its amount per row.
 */
public class FeeDetailAdapter extends ArrayAdapter<PackageDetailBean.FeeDetailItem> {

    public FeeDetailAdapter(Context context, List<PackageDetailBean.FeeDetailItem> items) {
        // text1 is the field ArrayAdapter fills by default, before getView overwrites it.
        super(context, android.R.layout.simple_list_item_2, android.R.id.text1, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        PackageDetailBean.FeeDetailItem item = getItem(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(item.getName());
        ((TextView) view.findViewById(android.R.id.text2)).setText("￥" + item.getMoney());
        return view;
    }
}
