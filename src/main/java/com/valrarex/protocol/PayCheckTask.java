/*
 * Checks the payment state of an order. request sends uid and order_id with the common parameters
 * to the fixed endpoint. handleResponse fills only status and msg, so the caller learns the result
 * from those two values alone.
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

public class PayCheckTask extends BaseTask {

	private class MCResponsePackage extends
			BaseResponsePackage<PayCheckTask.CommonResponse> {
		public MCResponsePackage() {
		}

		protected void handleResponse(PayCheckTask.CommonResponse responseObj,
				String jsonStr) {
			try {
				// Unlike GiftPayTask, ok is never set here, and a reply that fails to parse leaves
				// status and msg unset by this code.
				JSONObject jsonObj = new JSONObject(jsonStr);
				responseObj.setStatusCode(jsonObj.getInt("status"));
				responseObj.setMsg(jsonObj.getString("msg"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	protected String getURL() {
		return "http://cms.app.example/index.php?s=/Home/Student/check_pay";
	}

	/**
	 * uid must not be null, since Hashtable.put throws NullPointerException for a null value
	 * before any request is sent.
	 */
	public CommonResponse request(String uid, int order_id) throws AppException {
		Hashtable<String, Object> paramsTable = getCommonParams();
		paramsTable.put("uid", uid);
		paramsTable.put("order_id", order_id);
		Log.e("params", paramsTable.toString());
		BaseRequestPackage requestPackage = getPackage();
		ResponsePackage responsePackage = new MCResponsePackage();
		CommonResponse responseObj = new CommonResponse();
		requestPackage.setParams(paramsTable);
		McHttpClient.request(requestPackage, responsePackage);
		responsePackage.getResponseData(responseObj);
		return responseObj;
	}

	public static class CommonResponse extends HttpResponse {

		private static final long serialVersionUID = 4349680416288385980L;

		public CommonResponse() {
		}
	}

}
