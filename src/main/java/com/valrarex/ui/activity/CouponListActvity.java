/*
 * Shows the current user's coupons: loadDatas fetches them with CouponListTask using the user id
 * and returns them to the base list activity, which displays them through CouponListAdapter.
 * Tapping an item does nothing.
 */
package com.valrarex.ui.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.valrarex.R;
import com.valrarex.base.BaseListAdapter;
import com.valrarex.base.BaseListFragmentActivity;
import com.valrarex.entity.CouponEntity;
import com.valrarex.protocol.CouponListTask;
import com.valrarex.ui.adapter.CouponListAdapter;
import com.valrarex.utils.UserManager;
import com.framework.base.AppException;

import java.util.ArrayList;

/**
 * 优惠券
 *
 */
public class CouponListActvity extends BaseListFragmentActivity<CouponEntity> {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBackBackground(R.drawable.img_sample_back);
		showLoadingView();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
	}

	@Override
	protected int findLayoutId() {
		return R.layout.activity_list_coupon;
	}

	@Override
	protected String initTitle() {
		return "优惠券";
	}

	@Override
	protected BaseListAdapter<CouponEntity> createAdapter() {
		return new CouponListAdapter(this);
	}

	@Override
	protected ArrayList<CouponEntity> loadDatas() {
		try {
			CouponListTask.CommonResponse tab;
			tab = new CouponListTask().request(UserManager.getInstance().getUID());
			// Logs the user id at error level.
			Log.e("TAG", UserManager.getInstance().getUID());
			if (tab != null && tab.isOk()) {
				// Returns the coupon list when the status is good, an empty list when the reply
				// parsed but the status failed, and null when parsing failed or an AppException
				// was thrown.
				return tab.isStatusOk() ? tab.list : new ArrayList<CouponEntity>();
			}
		} catch (AppException e) {
			e.printStackTrace();
		}
		return null;
	}
}
