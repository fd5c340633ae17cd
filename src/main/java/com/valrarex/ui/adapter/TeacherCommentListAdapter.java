/*
 * Lists User records as comment rows. Each row shows a formatted creation date, name, mobile
 * number, a text field and a star count, all read from the record at that position.
 */
package com.valrarex.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrarex.R;
import com.valrarex.base.BaseListAdapter;
import com.valrarex.entity.User;
import com.valrarex.ui.widgets.StarView2;
import com.valrarex.utils.AppUtils;

import java.sql.Date;
import java.text.SimpleDateFormat;

public class TeacherCommentListAdapter extends BaseListAdapter<User> {

	/**
	 * Pattern gives year.month.day with zero-padded month and day. One instance is reused for
	 * every row.
	 */
	private SimpleDateFormat sd = new SimpleDateFormat("yyyy.MM.dd");

	public TeacherCommentListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		if (null == view) {
			view = mInflater.inflate(R.layout.item_teacher_comment, null);
		}
		TextView date = (TextView) AppUtils.getViewHolder(view, R.id.date);
		TextView name = (TextView) AppUtils.getViewHolder(view, R.id.name);
		TextView phone = (TextView) AppUtils.getViewHolder(view, R.id.phone);
		StarView2 star = (StarView2) AppUtils.getViewHolder(view, R.id.star);
		TextView msg = (TextView) AppUtils.getViewHolder(view, R.id.msg);
		User student = mDatas.get(position);
		// getCreateTime is taken as epoch milliseconds and wrapped in a java.sql.Date, which
		// SimpleDateFormat formats like any Date.
		date.setText(sd.format(new Date(student.getCreateTime())));
		name.setText(student.getName());
		phone.setText(student.getMobile());
		msg.setText(student.getAddress());
		star.setStartNum(student.getId());
		return view;
	}
}
