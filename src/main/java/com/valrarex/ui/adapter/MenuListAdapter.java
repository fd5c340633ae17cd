/*
 * Fills each menu row with the icon and name from one MenuEntity.
 */
package com.valrarex.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrarex.R;
import com.valrarex.base.BaseListAdapter;
import com.valrarex.entity.MenuEntity;
import com.valrarex.utils.AppUtils;

public class MenuListAdapter extends BaseListAdapter<MenuEntity> {

	public MenuListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_menu, null);
		}
		ImageView iv = (ImageView) AppUtils.getViewHolder(convertView, R.id.iv);
		TextView tv = (TextView) AppUtils.getViewHolder(convertView, R.id.tv);
		MenuEntity entity = mDatas.get(position);
		// getIcon is used as a drawable resource id, so it must name a resource in this app, not
		// an image URL or path.
		iv.setImageResource(entity.getIcon());
		tv.setText(entity.getName());
		return convertView;
	}
}
