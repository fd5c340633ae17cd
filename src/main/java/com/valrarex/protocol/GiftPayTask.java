/*
 * Submits a payment for an order. request puts uid, order_id, amount, pay_type, accout and the
 * coordinates into the common parameters and sends them to the fixed endpoint. handleResponse
 * records only status and msg and then marks the response ok.
 */
package com.valrarex.protocol;

import android.util.Log;

import com.valrarex.base.BaseRequestPackage;
import com.valrarex.base.BaseResponsePackage;
import com.valrarex.http.HttpResponse;
import com.valrarex.http.McHttpClient;
import com.valrarex.http.ResponsePackage;
import com.framework.base.AppException;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class GiftPayTask extends BaseTask {

	private class MCResponsePackage extends
			BaseResponsePackage<GiftPayTask.CommonResponse> {
		public MCResponsePackage() {
		}

		protected void handleResponse(GiftPayTask.CommonResponse responseObj,
				String jsonStr) {
			try {
				JSONObject jsonObj = new JSONObject(jsonStr);
				responseObj.setStatusCode(jsonObj.getInt("status"));
				responseObj.setMsg(jsonObj.getString("msg"));
				Log.e("Pp", jsonStr);
				// ok is set only after both status and msg parse, so a malformed reply, or one
				// missing either key, leaves ok untouched. ok does not reflect the status value,
				// so read the status code for the server's result.
				responseObj.setOk(true);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	protected String getURL() {
		return "http://cms.app.example/index.php?s=/Home/Student/package_pay";
	}

	public CommonResponse request(int uid, int order_id, double amount,
			int pay_type, float accout, double longitude, double latitude)
			throws AppException {
		Hashtable<String, Object> paramsTable = getCommonParams();

		// The int, double and float arguments are autoboxed into the Hashtable and none can be
		// null, so every key is sent on each call.
		paramsTable.put("uid", uid);
		paramsTable.put("longitude", longitude);
		paramsTable.put("latitude", latitude);
		paramsTable.put("order_id", order_id);
		paramsTable.put("amount", amount);
		paramsTable.put("pay_type", pay_type);
		paramsTable.put("accout", accout);

		BaseRequestPackage requestPackage = getPackage();
		ResponsePackage responsePackage = new MCResponsePackage();
		CommonResponse responseObj = new CommonResponse();
		requestPackage.setParams(paramsTable);
		McHttpClient.request(requestPackage, responsePackage);
		responsePackage.getResponseData(responseObj);
		return responseObj;
	}

	public static class CommonResponse extends HttpResponse {

		private static final long serialVersionUID = -4625304304498622305L;

		public CommonResponse() {
		}
	}

}
