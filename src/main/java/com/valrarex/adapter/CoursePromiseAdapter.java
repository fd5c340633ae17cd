/*
 * Uses ArrayAdapter's row recycling with the platform's two-line layout and fills both lines from
 * each promise item.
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
 * What a package promises: a title and its text per row.
 */
public class CoursePromiseAdapter extends ArrayAdapter<PackageDetailBean.CoursePromiseItem> {

    public CoursePromiseAdapter(Context context, List<PackageDetailBean.CoursePromiseItem> items) {
        // Passing text1 as the field id lets ArrayAdapter bind toString() there, which getView
        // then overwrites with the title.
        super(context, android.R.layout.simple_list_item_2, android.R.id.text1, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // super inflates or reuses the row.
        View view = super.getView(position, convertView, parent);
        PackageDetailBean.CoursePromiseItem item = getItem(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(item.getTitle());
        ((TextView) view.findViewById(android.R.id.text2)).setText(item.getContent());
        return view;
    }
}
