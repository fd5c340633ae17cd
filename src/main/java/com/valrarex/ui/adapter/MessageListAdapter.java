/*
 * Renders message rows with a title, an expandable body and an icon chosen by type: type 0 gets
 * one image, and every other type gets the other.
 */
package com.valrarex.ui.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrarex.R;
import com.valrarex.base.BaseListAdapter;
import com.valrarex.entity.MessageEntity;
import com.valrarex.ui.widgets.ExpandableTextView;
import com.valrarex.utils.AppUtils;

/**
 * 消息
 */
public class MessageListAdapter extends BaseListAdapter<MessageEntity> {

	/**
	 * The adapter holds this array, not any row view, and hands it to ExpandableTextView together
	 * with the row position. Expanded or collapsed state is therefore keyed by message position
	 * while row views are reused for other positions.
	 */
	private final SparseBooleanArray mCollapsedStatus = new SparseBooleanArray();

	public MessageListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_message, null);
		}

		TextView title = (TextView) AppUtils.getViewHolder(convertView, R.id.title);
		ExpandableTextView content = (ExpandableTextView) AppUtils.getViewHolder(convertView, R.id.content);
		ImageView iv = (ImageView) AppUtils.getViewHolder(convertView, R.id.iv);
		MessageEntity msg = mDatas.get(position);
		title.setText(msg.getTitle());
		content.setText(msg.getContent(), mCollapsedStatus, position);
		if (msg.getType() == 0) {
			iv.setImageResource(R.drawable.img_hl);
		} else {
			iv.setImageResource(R.drawable.img_hm);
		}
		return convertView;
	}

}
