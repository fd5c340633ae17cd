/*
 * Shows each area search result as one line of address text, prefixed with a home-address label
 * for type 1, a company-address label for type 2, and nothing otherwise.
 */
package com.valrarex.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrarex.R;
import com.valrarex.base.BaseListAdapter;
import com.valrarex.entity.AreaEntity;
import com.valrarex.utils.AppUtils;

public class MapSearchAdapter extends BaseListAdapter<AreaEntity> {

	public MapSearchAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_list_search, null);
		}
		TextView tv = (TextView) AppUtils.getViewHolder(convertView, R.id.tv);
		AreaEntity ms = mDatas.get(position);
		if (ms.getType() == 1) {
			tv.setText("家住地址：" + ms.getAddr());
		} else if (ms.getType() == 2) {
			tv.setText("公司地址：" + ms.getAddr());
		} else {
			// Any other type, 0 or negative included, shows the address alone.
			tv.setText(ms.getAddr());
		}
		return convertView;
	}
}
