/*
 * Lists the chosen lessons on an order confirmation screen in a ListView, one row per course item
 * with its date, time range and an amount. The two-argument constructor sets payType 1 and reads
 * period items, whose amount is "￥" plus the money. The three-argument constructor sets payType 2
 * and reads package items, which always show "1学时". getCount shows at most three rows until
 * setDisplayAll is called.
 */
package com.valrarex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrarex.R;
import com.valrarex.bean.ConfirmOrderPackageBean;
import com.valrarex.bean.ConfirmOrderPeriodBean;

import java.util.List;

public class OrderCommitAdapter extends BaseAdapter {
	private Context context;
	List<ConfirmOrderPeriodBean.DataBean.CourseItemBean> courseListPeriod;
	List<ConfirmOrderPackageBean.DataBean.CourseItemBean> courseListPackage;
	private boolean isDisplayAll=false;
	private int payType;

	public OrderCommitAdapter(Context context,
			List<ConfirmOrderPeriodBean.DataBean.CourseItemBean> courseListPeriod) {
		this.context = context;
		this.courseListPeriod = courseListPeriod;
		payType=1;

	}
	public OrderCommitAdapter(Context context,
			List<ConfirmOrderPackageBean.DataBean.CourseItemBean> courseListPackage,int flag) {
		this.context = context;
		this.courseListPackage = courseListPackage;
		payType=2;

	}
	/**
	 * Only changes what getCount returns from then on, so the list shows all rows once the
	 * adapter's count is read again.
	 */
	public void setDisplayAll(){
		isDisplayAll=true;
	}
	@Override
	public int getCount() {
		
		int count=0;
		if (payType==1) {
			if (courseListPeriod!=null) {
				count=courseListPeriod.size();
			}
		}else {
			if (courseListPackage!=null) {
				count=courseListPackage.size();
			}
		}
		// Caps the row count at three unless display-all is on: five items give 3 rows, and a null
		// list gives 0.
		return isDisplayAll?count:Math.min(count, 3);
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Rows are recycled through the tag. A new row stores its ViewHolder and a reused one
		// reads it back, so findViewById runs once per row view.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_order_commit, null);
			viewHolder.text = (TextView) convertView.findViewById(R.id.text);
			viewHolder.money = (TextView) convertView.findViewById(R.id.money);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		if (payType==1) {
			ConfirmOrderPeriodBean.DataBean.CourseItemBean item = courseListPeriod.get(position);
			viewHolder.text.setText(item.getDate()+" "+item.getStartTime()+"-"+item.getEndTime());
			viewHolder.money.setText("￥"+item.getMoney());
		}else {
			ConfirmOrderPackageBean.DataBean.CourseItemBean item = courseListPackage.get(position);
			viewHolder.text.setText(item.getDate()+" "+item.getStartTime()+"-"+item.getEndTime());
			viewHolder.money.setText("1学时");
		}
		
		
		return convertView;
	}
	static class ViewHolder {
		TextView text;
		TextView money;
	}
}
