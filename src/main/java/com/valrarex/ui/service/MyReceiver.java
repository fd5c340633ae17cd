/*
 * Receives JPush broadcasts and logs every extra of each one, but acts on only two kinds. A
 * registration-ID broadcast stores the ID in preferences under "registrationid". A custom message
 * is sent on again as an in-app broadcast carrying "message" and "extras" strings. Notification,
 * rich-push, connection and any other actions are only logged.
 */
package com.valrarex.ui.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.valrarex.utils.LogUtils;
import com.valrarex.utils.PreferenceUtils;

public class MyReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		LogUtils.e("------------->onReceive");
		Bundle bundle = intent.getExtras();
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			showData(bundle);
			String registrationId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			LogUtils.e("极光推送设备号：" + registrationId);
			PreferenceUtils.setString(context, "registrationid", registrationId);
		} else  if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            showData(bundle);
            // 将自定义消息转发给应用内的接收者
            Intent msgIntent = new Intent();
            msgIntent.setAction("com.exc.xue.MESSAGE_RECEIVED_ACTION");
            // Limiting the broadcast to this app's package keeps the forwarded message from
            // reaching receivers in other apps.
            msgIntent.setPackage(context.getPackageName());
            msgIntent.putExtra("message", bundle.getString("cn.jpush.android.MESSAGE"));
            msgIntent.putExtra("extras", bundle.getString("cn.jpush.android.EXTRA"));
            context.sendBroadcast(msgIntent);
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			showData(bundle);
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			showData(bundle);
		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
			showData(bundle);
		} else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
			showData(bundle);
		} else {
			showData(bundle);
		}
	}

	/**
	 * Logs each key and value of the extras; String.valueOf turns a null value into the text
	 * "null".
	 */
	private void showData(Bundle bundle) {
		LogUtils.e("------------->showData");
		for (String key : bundle.keySet()) {
			LogUtils.e(key + " = " + String.valueOf(bundle.get(key)));
		}
	}
}
