/*
 * Creates an order for an amount. request sends uid and amount with the common parameters.
 * handleResponse copies status, msg and, when data is present, data.order_id into the
 * CommonResponse.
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

public class GiftTask extends BaseTask {

	private class MCResponsePackage extends
			BaseResponsePackage<GiftTask.CommonResponse> {
		public MCResponsePackage() {
		}

		protected void handleResponse(GiftTask.CommonResponse responseObj,
				String jsonStr) {
			try {
				// Logs the raw reply before parsing, so it is recorded even when the text is not
				// valid JSON.
				Log.e("sa", jsonStr);
				JSONObject jsonObj = new JSONObject(jsonStr);
				responseObj.setStatusCode(jsonObj.getInt("status"));
				responseObj.setMsg(jsonObj.getString("msg"));
				if (haveData(jsonObj)) {
					JSONObject jsonObject = jsonObj.getJSONObject("data");
					// If data is missing or lacks order_id, order_id stays at its initial 0, so 0
					// means no order id came back. A missing key is caught and printed below.
					responseObj.order_id = jsonObject.getInt("order_id");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	protected String getURL() {
		return "http://cms.app.example/index.php?s=/Home/Student/package_order";
	}

	/**
	 * uid is an int and amount is a double, both autoboxed into the table, so neither can be null
	 * here.
	 */
	public CommonResponse request(int uid, double amount)
			throws AppException {
		Hashtable<String, Object> paramsTable = getCommonParams();
		paramsTable.put("uid", uid);
		paramsTable.put("amount", amount);
		BaseRequestPackage requestPackage = getPackage();
		ResponsePackage responsePackage = new MCResponsePackage();
		CommonResponse responseObj = new CommonResponse();
		requestPackage.setParams(paramsTable);
		McHttpClient.request(requestPackage, responsePackage);
		responsePackage.getResponseData(responseObj);
		return responseObj;
	}

	public static class CommonResponse extends HttpResponse {

		private static final long serialVersionUID = 274653974223741071L;
		public int order_id = 0;

		public CommonResponse() {
		}
	}

}
