/*
 * Lists the current user's time coupons by supplying the list base class with a layout, a title,
 * an adapter and the loaded data. The adapter's style depends on extras passed in the intent.
 */
package com.valrarex.ui.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.valrarex.R;
import com.valrarex.base.BaseListAdapter;
import com.valrarex.base.BaseListFragmentActivity;
import com.valrarex.entity.TimeCouponEntity;
import com.valrarex.protocol.TimeGiftTask;
import com.valrarex.ui.adapter.TimeGiftAdapter;
import com.valrarex.utils.UserManager;
import com.framework.base.AppException;

import java.util.ArrayList;

/**
 * 学时券列表
 */
public class TimeCouponActivity extends BaseListFragmentActivity<TimeCouponEntity> {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBackBackground(R.drawable.img_sample_back);
        showLoadingView();
    }

    @Override
    protected int findLayoutId() {
        return R.layout.activity_list_coupon;
    }

    @Override
    protected String initTitle() {
        return "学时券";
    }

    @Override
    protected BaseListAdapter<TimeCouponEntity> createAdapter() {
		String background = getIntent().getStringExtra("background");
		int price = getIntent().getIntExtra("price", 0);
		Log.e("bca2", String.valueOf(background));
		// The styled adapter is used only when the intent carries both a "background" string and a
		// nonzero "price"; otherwise the plain adapter is used.
		if (background != null && price != 0) {
			Log.e("bca2", background);
			return new TimeGiftAdapter(this, background, price);
		} else {
			return new TimeGiftAdapter(this);
		}
    }

    @Override
    protected ArrayList<TimeCouponEntity> loadDatas() {
        try {
           // Fetches coupons for the current user id. A null response gives an empty list, while
           // an AppException prints its trace and returns null.
           TimeGiftTask.CommonResponse res = new TimeGiftTask().request(UserManager.getInstance().getUID());
            Log.e("TAG",UserManager.getInstance().getUID());
            if (res != null) {
            	Log.e("res",res.list.toString());
                return res.list;
            }
            return new ArrayList<TimeCouponEntity>();
        } catch (AppException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
