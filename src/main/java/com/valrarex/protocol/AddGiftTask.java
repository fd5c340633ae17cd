/*
 * Fetches the two time counts for one uid. request adds uid to the common parameters and sends
 * them through McHttpClient to the fixed endpoint from getURL. The private response package then
 * parses the JSON reply into a CommonResponse carrying an AddGiftEntity.
 */
package com.valrarex.protocol;

import android.util.Log;

import com.valrarex.base.BaseRequestPackage;
import com.valrarex.base.BaseResponsePackage;
import com.valrarex.entity.AddGiftEntity;
import com.valrarex.http.HttpResponse;
import com.valrarex.http.McHttpClient;
import com.valrarex.http.ResponsePackage;
import com.framework.base.AppException;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class AddGiftTask extends BaseTask {

	private class MCResponsePackage extends
			BaseResponsePackage<AddGiftTask.CommonResponse> {
		public MCResponsePackage() {
		}

		protected void handleResponse(AddGiftTask.CommonResponse responseObj,
				String jsonStr) {
			// status and msg are read before data. If a later key is missing, the JSONException is
			// only printed, and the caller still gets the status and message but keeps the
			// constructor's zeroed entity.
			try {
				JSONObject jsonObj = new JSONObject(jsonStr);
				responseObj.setStatusCode(jsonObj.getInt("status"));
				responseObj.setMsg(jsonObj.getString("msg"));
				Log.e("price", jsonStr);
				// A fresh entity replaces the default one even when there is no data, and in that
				// case both counts are 0.
				AddGiftEntity entity = new AddGiftEntity();
				if (haveData(jsonObj)) {
					JSONObject jsonObject = jsonObj.getJSONObject("data");
					entity.setHight_price_time(jsonObject
							.getInt("hight_price_time"));
					entity.setLow_price_time(jsonObject
							.getInt("low_price_time"));
				}
				responseObj.entity = entity;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	protected String getURL() {
		return "http://cms.app.example/index.php?s=/Home/Student/package_times";
	}

	public CommonResponse request(int uid) throws AppException {
		Hashtable<String, Object> paramsTable = getCommonParams();
		paramsTable.put("uid", uid);
		BaseRequestPackage requestPackage = getPackage();
		ResponsePackage responsePackage = new MCResponsePackage();
		CommonResponse responseObj = new CommonResponse();
		requestPackage.setParams(paramsTable);
		McHttpClient.request(requestPackage, responsePackage);
		responsePackage.getResponseData(responseObj);
		return responseObj;
	}

	public static class CommonResponse extends HttpResponse {

		private static final long serialVersionUID = 6627508395084770548L;
		/**
		 * Not null after construction; handleResponse only replaces it with another non-null
		 * entity.
		 */
		public AddGiftEntity entity;

		public CommonResponse() {
			entity = new AddGiftEntity();
		}
	}

}
