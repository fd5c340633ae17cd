/*
 * Submits a payment for an order. request sends uid, order_id, amount, pay_type, account and
 * address_id with the common parameters, plus the coupon fields only when positive. It goes
 * through McHttpClient with a new MCResponsePackage, then hands a fresh CommonResponse to
 * getResponseData. handleResponse reads only status and msg; it does not call haveData or read any
 * data object.
 */
package com.valrarex.protocol;

import com.valrarex.base.BaseRequestPackage;
import com.valrarex.base.BaseResponsePackage;
import com.valrarex.http.HttpResponse;
import com.valrarex.http.McHttpClient;
import com.valrarex.http.ResponsePackage;
import com.framework.base.AppException;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付
 * */
public class PayTask extends BaseTask {

	public PayTask() {
	}

	/**
	 * 执行请求
	 * 
	 * @throws AppException
	 */
	public CommonResponse request(String uid, int order_id, int amount,
			int pay_type, String account, int address_id, int coupon_id,
			int coupon_amount) throws AppException {
		// 普通参数
		Hashtable<String, Object> params = getCommonParams();
		params.put("uid", uid);
		params.put("order_id", order_id);
		params.put("amount", amount);
		params.put("pay_type", pay_type);
		// uid and account must not be null; Hashtable.put throws NullPointerException on a null
		// value.
		params.put("account", account);
		params.put("address_id", address_id);
		// Coupon fields are omitted when zero or negative, e.g. coupon_id 0 with coupon_amount 5
		// sends only coupon_amount.
		if(coupon_id>0) {
		params.put("coupon_id", coupon_id);
		}
		if(coupon_amount>0) {
		params.put("coupon_amount", coupon_amount);
		}
		BaseRequestPackage httpPackage = getPackage();
		ResponsePackage httpRespPackage = new MCResponsePackage();
		CommonResponse resp = new CommonResponse();
		// 打包请求参数
		httpPackage.setParams(params);

		// 发送请求并获取返回结果
		McHttpClient.request(httpPackage, httpRespPackage);

		// 处理返回请求，将结构放入resp
		httpRespPackage.getResponseData(resp);
		return resp;
	}

	@Override
	protected String getURL() {
		return "http://cms.service.example/ecar/index.php?s=/Home/Student/pay";
	}

	/**
	 * Carries nothing beyond the status, message and ok flag inherited from HttpResponse.
	 */
	public static class CommonResponse extends HttpResponse {
		private static final long serialVersionUID = 3946402448890080750L;
	}

	private class MCResponsePackage extends
			BaseResponsePackage<PayTask.CommonResponse> {

		@Override
		protected void handleResponse(CommonResponse httpResponse,
				String responseBody) {
			try {
				JSONObject jsonObj = new JSONObject(responseBody);
				httpResponse.setStatusCode(jsonObj.getInt("status"));
				httpResponse.setMsg(jsonObj.getString("msg"));
				// Set whenever status and msg parse, whatever the status value, so payment success
				// must be judged from the status code.
				httpResponse.setOk(true);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
