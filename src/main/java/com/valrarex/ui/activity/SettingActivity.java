/*
 * Settings screen with a message toggle, rows that open guide, about and feedback, a manual update
 * check, and logout. The toggle's state is stored in preferences under "message", with a default
 * of true, and forwarded to MCApplication.togglePushEnable. Logout clears both the user and every
 * stored preference.
 */
package com.valrarex.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.valrarex.R;
import com.valrarex.app.MCApplication;
import com.valrarex.base.BaseNavigationFragmentActivity;
import com.valrarex.constants.CommonConstants;
import com.valrarex.utils.PreferenceUtils;
import com.valrarex.utils.ToastUtils;
import com.valrarex.utils.UmengUtils;
import com.valrarex.utils.UserManager;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

public class SettingActivity extends BaseNavigationFragmentActivity implements
		View.OnClickListener {
	private ImageView bt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		setTitle("设置");
		setBackBackground(R.drawable.img_sample_back);

		findViewById(R.id.ll1).setOnClickListener(this);
		findViewById(R.id.ll3).setOnClickListener(this);
		findViewById(R.id.ll4).setOnClickListener(this);
		findViewById(R.id.check_update).setOnClickListener(this);

		bt = (ImageView) findViewById(R.id.bt);
		// Selected means enabled; checkBt shows img_hj when selected and img_hk otherwise.
		bt.setSelected(PreferenceUtils.getBoolean(SettingActivity.this,
				"message", true));
		checkBt();

		bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Flip the state, redraw the icon, persist it, then pass the new value to the
				// application's push setting.
				bt.setSelected(!bt.isSelected());
				checkBt();
				PreferenceUtils.setBoolean(SettingActivity.this,
						"message", bt.isSelected());
				MCApplication app = (MCApplication) SettingActivity.this
						.getApplication();
				app.togglePushEnable(bt.isSelected());
			}
		});

		// The logout view is hidden when no user is logged in.
		if (!isLogin()) {
			findViewById(R.id.logout).setVisibility(View.GONE);
		}
	}

	private void checkBt() {
		bt.setImageResource(bt.isSelected() ? R.drawable.img_hj
				: R.drawable.img_hk);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll3:
			startActivity(AboutActivity.class);
			break;
		case R.id.ll1:
			startActivity(GuideActivity.class);
			break;
		case R.id.check_update:
			// Status 0 opens the update dialog, status 1 shows the no-update toast, and any other
			// status is ignored.
			UmengUtils.forceUpdate(SettingActivity.this, false,
					new UmengUpdateListener() {

						@Override
						public void onUpdateReturned(int updateStatus,
								final UpdateResponse updateInfo) {
							switch (updateStatus) {
							case 0:
								UmengUpdateAgent.showUpdateDialog(
										SettingActivity.this, updateInfo);
								break;
							case 1:
								ToastUtils.show(CommonConstants.NO_UPDATE);
								break;
							default:
								break;
							}
						}
					});
			break;
		case R.id.ll4:
			startActivity(FeedbackActivity.class);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Clears the user, then all preferences, including the "message" toggle and "uid", and sets
	 * showTypeDialog before closing this screen.
	 */
	public void logout(View v) {
		UserManager.getInstance().logout();
		PreferenceUtils.clear(SettingActivity.this);
		MCApplication.showTypeDialog=true;
		finish();
	}

}
