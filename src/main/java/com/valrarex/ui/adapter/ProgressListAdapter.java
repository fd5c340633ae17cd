/*
 * Lists progress entries, each row showing a title and a block of child views. The block is built
 * by a single EvalueViewManager5 shared across all rows, from the entry's list.
 */
package com.valrarex.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrarex.R;
import com.valrarex.base.BaseListAdapter;
import com.valrarex.entity.ProgressEntity;
import com.valrarex.utils.AppUtils;
import com.valrarex.utils.EvalueViewManager5;

public class ProgressListAdapter extends BaseListAdapter<ProgressEntity> {

	/**
	 * One manager built from the adapter's context serves every row.
	 */
	private EvalueViewManager5 manager;
	
	public ProgressListAdapter(Context context) {
		super(context);
		manager = new EvalueViewManager5(context);
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		if (null == view) {
			view = mInflater.inflate(R.layout.item_progress, null);
		}
		TextView title = (TextView) AppUtils.getViewHolder(view, R.id.title);
		LinearLayout ll = (LinearLayout) AppUtils.getViewHolder(view, R.id.ll);
		LinearLayout left_ll = (LinearLayout) AppUtils.getViewHolder(view, R.id.left_ll);
		ProgressEntity entity = mDatas.get(position);
		title.setText(entity.getTitle());
		// Rows whose list is null or empty skip both the clear and the rebuild. The container is
		// emptied first so a recycled row does not stack new children onto old ones.
		if (null != entity.getList() && !entity.getList().isEmpty()) {
			ll.removeAllViews();
			manager.dynamicAddView(left_ll, ll, entity.getList());
		}
		return view;
	}
}
