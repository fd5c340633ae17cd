package com.valrarex.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.valrarex.app.Constants;
import com.valrarex.event.OnWeChatPayEvent;
import com.valrarex.extras.wxpay.WXPayUtils;

/**
 * WeChat's answer to a payment (all generations): WeChat starts this screen, handleIntent hands
 * over the response, which goes out as OnWeChatPayEvent on both EventBuses (gen A's
 * org.greenrobot, gen B's de.greenrobot) and, for gen C, to the handler of the running
 * WXPayUtils payment (PAY_OK when paid, the error code otherwise).
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, Constants.WX_APP_ID);
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			org.greenrobot.eventbus.EventBus.getDefault().post(new OnWeChatPayEvent(resp.errCode, resp.errStr));
			de.greenrobot.event.EventBus.getDefault().post(new OnWeChatPayEvent(resp.errCode, resp.errStr));
			if (WXPayUtils.current != null) {
				WXPayUtils.current.sendEmptyMessage(resp.errCode == BaseResp.ErrCode.ERR_OK ? WXPayUtils.PAY_OK : resp.errCode);
			}
		}
		finish();
	}
}
