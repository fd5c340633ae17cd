/*
 * Shows map search suggestions in a list, one row per SuggestionInfo. Each row shows the
 * suggestion's key, with the district appended in parentheses when one is present.
 */
package com.valrarex.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.search.sug.SuggestionResult;
import com.valrarex.R;
import com.valrarex.base.BaseListAdapter;
import com.valrarex.utils.AppUtils;

public class PoiInfoAdapter extends BaseListAdapter<SuggestionResult.SuggestionInfo> {

	public PoiInfoAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		if (null == view) {
			view = mInflater.inflate(R.layout.item_list_poi, null);
		}
		TextView name = (TextView) AppUtils.getViewHolder(view, R.id.name);
		TextView addr = (TextView) AppUtils.getViewHolder(view, R.id.addr);
		SuggestionResult.SuggestionInfo poiInfo = mDatas.get(position);
		// An empty or null district leaves just the key, avoiding an empty "()" suffix.
		if (TextUtils.isEmpty(poiInfo.district)) {
			addr.setText(poiInfo.key);
		} else {
			addr.setText(poiInfo.key + "(" + poiInfo.district + ")");
		}
		return view;
	}

}
