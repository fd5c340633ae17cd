/*
 * Lists users as rows with avatar, name, class hours, star rating, a status badge and distance
 * from the device. When a user has reviews, an EvalueViewManager4 builds them as child views, and
 * the row's height is then set to fit them. Distance is computed once per user against a location
 * captured when the adapter is created, then cached on the user.
 */
package com.valrarex.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.valrarex.R;
import com.valrarex.app.MCApplication;
import com.valrarex.base.BaseListAdapter;
import com.valrarex.entity.User;
import com.valrarex.ui.widgets.StarView2;
import com.valrarex.utils.AppUtils;
import com.valrarex.utils.EvalueViewManager4;

public class TeacherListAdapter extends BaseListAdapter<User> {

	private EvalueViewManager4 manager;
	/**
	 * Read from MCApplication.bdLocation once at construction, so later location changes are not
	 * reflected in distances.
	 */
	private LatLng curLatlng = new LatLng(MCApplication.bdLocation.getLatitude(), MCApplication.bdLocation.getLongitude());

	public TeacherListAdapter(Context context, int type) {
		super(context);
		manager = new EvalueViewManager4(context);
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		if (null == view) {
			view = mInflater.inflate(R.layout.item_teacher, null);
		}
		ImageView iv = (ImageView) AppUtils.getViewHolder(view, R.id.iv);
		ImageView rz = (ImageView) AppUtils.getViewHolder(view, R.id.rz);
		TextView name = (TextView) AppUtils.getViewHolder(view, R.id.name);
		TextView classNum = (TextView) AppUtils.getViewHolder(view, R.id.class_num);
		TextView distance = (TextView) AppUtils.getViewHolder(view, R.id.dis);
		LinearLayout ll = (LinearLayout) AppUtils.getViewHolder(view, R.id.ll);
		LinearLayout rl = (LinearLayout) AppUtils.getViewHolder(view, R.id.rl);
		StarView2 star = (StarView2) AppUtils.getViewHolder(view, R.id.star);

		// Layout params are reset each time, because an earlier row may have fixed a taller height
		// below.
		view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		User user = mDatas.get(position);
		
		star.setStartNum((int) user.getRate());
		
		// Hidden first so a recycled row does not keep a badge. Only status 1 shows it.
		rz.setVisibility(View.GONE);
		if (user.getStatus() == 1) {
			rz.setVisibility(View.VISIBLE);
		}
		name.setText(user.getName());
		loadImage(user.getHeadicon(), iv, R.drawable.img_default_headicon, true);
		classNum.setText(user.getClassHour() + "");
		// A zero latitude or longitude counts as no location and shows the unknown label.
		if(user.getLongitude() != 0 && user.getLatitude() != 0){
			// DistanceUtil gives metres between the two points. The formatted text is stored on
			// the user, so scrolling back reuses it without recomputing.
			if (TextUtils.isEmpty(user.getDistance())) {
				user.setDistance(AppUtils.formatDistance(DistanceUtil.getDistance(curLatlng, new LatLng(user.getLatitude(), user.getLongitude()))));
			}
			if (!TextUtils.isEmpty(user.getDistance())) {
				distance.setText(user.getDistance());
			}
		}else{
			distance.setText("未知");
		}
		
		ll.removeAllViews();
		if (null != user.getReviews() && !user.getReviews().isEmpty()) {
			manager.dynamicAddView(iv, ll, user.getReviews());
			// The height is taken from the measured rl container after the reviews were added.
			view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.getMeasureHeight(rl)));
		}
		return view;
	}

}
