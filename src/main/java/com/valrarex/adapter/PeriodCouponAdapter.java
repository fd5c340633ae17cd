/*
 * Shows coupon items in a RecyclerView framed by a header row and a footer row. Position 0 is the
 * header, the last position is the footer, and each position in between maps to data[position -
 * 1]. The type value chosen at construction styles every normal row: 1 uses coupon_bg with the
 * default text colours, and any other value uses coupon_bg_grey and turns the row's text grey.
 */
package com.valrarex.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrarex.R;
import com.valrarex.bean.PeriodCouponListBean;
import com.valrarex.utils.ResUtils;
import com.valrarex.utils.Utils;

import java.util.List;

public class PeriodCouponAdapter extends RecyclerView.Adapter<PeriodCouponAdapter.ViewHolder> {
	private static final int ITEM_TYPE_FOOTER = 3;
	private static final int ITEM_TYPE_HEADER = 2;
	private List<PeriodCouponListBean.DataBean.CouponItemBean> data;
	private static final int ITEM_TYPE_NORMAL = 1;
	private View headerView;
	private View footerView;
	private int type;

	public PeriodCouponAdapter(List<PeriodCouponListBean.DataBean.CouponItemBean> data,int type) {
		this.data = data;
		this.type=type;
	}

	@Override
	public int getItemCount() {
		// Two extra rows hold the header and footer. For example, 3 coupons give 5 rows: the
		// header at 0, coupons at 1 to 3 and the footer at 4. An empty list still gives the header
		// and footer.
		int size = data.size();
		size += 2;
		return size;
	}

	@Override
	public int getItemViewType(int position) {
		return position == 0 ? ITEM_TYPE_HEADER : position == data.size() + 1 ? ITEM_TYPE_FOOTER : ITEM_TYPE_NORMAL;
	}

	/**
	 * Returns the my_header view from the header row created most recently, or null until
	 * onCreateViewHolder has made one.
	 */
	public View getHeaderView() {
		return headerView;
	}

	public View getFooterView() {
		return footerView;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		 ViewHolder holder=null;
		if (viewType==ITEM_TYPE_HEADER) {
			View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_coupon_header, viewGroup, false);
			headerView = view.findViewById(R.id.my_header);

			holder = new ViewHolder(view,ITEM_TYPE_HEADER);
		}else if (viewType==ITEM_TYPE_FOOTER) {
			View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_coupon_footer, viewGroup, false);
			footerView = view.findViewById(R.id.my_footer);
			holder = new ViewHolder(view,ITEM_TYPE_FOOTER);
		}else if (viewType==ITEM_TYPE_NORMAL) {
			View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_period_coupon, viewGroup, false);
			holder = new ViewHolder(view,ITEM_TYPE_NORMAL);
			// The background is set once when the row is created, since type never changes after
			// construction.
			int normal = type==1?R.drawable.coupon_bg:R.drawable.coupon_bg_grey;
			view.findViewById(R.id.layout_item).setBackgroundResource(normal);
		}
		return holder;
	}

	@Override
	public void onBindViewHolder(ViewHolder viewHolder, int position) {
		//判断是否为头部或尾部视图
		if (position == 0||position == data.size() + 1) {
			
		}else {
			if (viewHolder.viewType==ITEM_TYPE_NORMAL) {
				// Shifts by one to skip the header, so position 1 reads data[0].
				PeriodCouponListBean.DataBean.CouponItemBean dataBean = data.get(position-1);
				viewHolder.nameTV.setText(dataBean.getName());
				viewHolder.amountTV.setText(dataBean.getLessonNum());
				viewHolder.descTV.setText(dataBean.getDesc());
				viewHolder.expireTV.setText(dataBean.getExpire());
			}
		}
		
		if (position == 0) {
			if (viewHolder.viewType==ITEM_TYPE_HEADER) {
				
			}
		}
		if (position == data.size() + 1) {
			if (viewHolder.viewType==ITEM_TYPE_FOOTER) {
				
			}
		}
	}

	/**
	 * Non-static so the constructor can read the adapter's type field. Only the views belonging to
	 * the given view type are looked up, so for header rows all the text fields stay null.
	 */
	public class ViewHolder extends RecyclerView.ViewHolder {
		public int viewType;
		public TextView nameTV;
		public TextView amountTV;
		public TextView descTV;
		public TextView expireTV;
		public TextView emptyView;
		public TextView seeTV;
		private TextView tv_1;

		public ViewHolder(View itemView,int viewType) {
			super(itemView);
			this.viewType=viewType;
			if (viewType==ITEM_TYPE_NORMAL) {
				nameTV = (TextView) itemView.findViewById(R.id.name);
				amountTV = (TextView) itemView.findViewById(R.id.amount);
				descTV = (TextView) itemView.findViewById(R.id.desc);
				expireTV = (TextView) itemView.findViewById(R.id.expire);
				tv_1 = (TextView) itemView.findViewById(R.id.tv_1);
				// The name is made bold for every normal row, whatever the type.
				Utils.setHZBold(nameTV);
				if (type!=1) {
					nameTV.setTextColor(ResUtils.getColor(R.color.hint_gray));
					amountTV.setTextColor(ResUtils.getColor(R.color.hint_gray));
					descTV.setTextColor(ResUtils.getColor(R.color.hint_gray));
					expireTV.setTextColor(ResUtils.getColor(R.color.hint_gray));
					tv_1.setTextColor(ResUtils.getColor(R.color.hint_gray));
				}
			}
			if (viewType==ITEM_TYPE_FOOTER) {
				seeTV = (TextView) itemView.findViewById(R.id.see_x_coupon);
				
			}
		}
	}
}
