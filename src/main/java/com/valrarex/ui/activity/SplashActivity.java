/*
 * Shows the splash layout and, after a delay, opens HomeActivity.
 */
package com.valrarex.ui.activity;

import android.os.Bundle;
import android.os.Message;

import com.valrarex.R;
import com.valrarex.base.BaseNavigationFragmentActivity;

public class SplashActivity extends BaseNavigationFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		// After 1200 ms the UI handler starts HomeActivity and finishes, so Back does not return
		// to the splash.
		sendEmptyUiMessageDelayed(1048832, 1200);
	}

	@Override
	public void handleUiMessage(Message message) {
		super.handleUiMessage(message);
		switch (message.what) {
		case 1048832:
			startActivity(HomeActivity.class);
			finish();
			break;
		default:
			break;
		}
	}

}
