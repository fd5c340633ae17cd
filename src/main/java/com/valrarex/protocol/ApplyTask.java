/*
 * Requests guide data for a location. request sends longitude, latitude and, when present, uid
 * with the common parameters. handleResponse turns the JSON reply into a CommonResponse whose
 * entity holds the city, images, price, status and buy values from data.
 */
package com.valrarex.protocol;

import com.valrarex.base.BaseRequestPackage;
import com.valrarex.base.BaseResponsePackage;
import com.valrarex.entity.ApplyEntity;
import com.valrarex.http.HttpResponse;
import com.valrarex.http.McHttpClient;
import com.valrarex.http.ResponsePackage;
import com.framework.base.AppException;
import com.umeng.socialize.utils.Log;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplyTask extends BaseTask {

	private class MCResponsePackage extends
			BaseResponsePackage<ApplyTask.CommonResponse> {
		public MCResponsePackage() {
		}

		protected void handleResponse(ApplyTask.CommonResponse responseObj,
				String jsonStr) {
			try {
				JSONObject jsonObj = new JSONObject(jsonStr);
				JSONObject jsonObject = null;
				// Starts as null, so a reply without data leaves responseObj.entity null instead
				// of the empty ApplyEntity the constructor made; callers must check for null.
				ApplyEntity entity = null;
				responseObj.setStatusCode(jsonObj.getInt("status"));
				responseObj.setMsg(jsonObj.getString("msg"));
				Log.e("JsonStr", jsonStr);
				if (haveData(jsonObj)) {
					jsonObject = jsonObj.getJSONObject("data");
					// Every data key is required. One missing or mistyped key throws before the
					// assignment below, which leaves the constructor's empty ApplyEntity in place
					// while status and msg are already set.
					int city = jsonObject.getInt("city");
					String city_name = jsonObject.getString("city_name");
					String ad_img = jsonObject.getString("ad_img");
					String background_img = jsonObject
							.getString("background_img");
					int price = jsonObject.getInt("price");
					int status = jsonObject.getInt("status");
					int buy = jsonObject.getInt("buy");
					entity = new ApplyEntity(city, city_name, ad_img,
							background_img, price, status, buy);
				}
				responseObj.entity = entity;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	protected String getURL() {
		return "http://cms.app.example/index.php?s=/Home/Student/guide";
	}

	public CommonResponse request(String uid, double longitude, double latitude)
			throws AppException {
		Hashtable<String, Object> paramsTable = getCommonParams();
		
		// A null uid is skipped because Hashtable rejects null values with NullPointerException;
		// the request then goes out with only the common parameters and the coordinates.
		if(uid != null){
			paramsTable.put("uid", uid);
		}
		paramsTable.put("longitude", longitude);
		paramsTable.put("latitude", latitude);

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

		private static final long serialVersionUID = 2584851885032558242L;
		public ApplyEntity entity;

		public CommonResponse() {
			entity = new ApplyEntity();
		}
	}

}
