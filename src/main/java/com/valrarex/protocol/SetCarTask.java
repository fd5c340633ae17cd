/*
 * Updates a coach's car details. request chooses which parameters to send from self_car and from
 * whether an id is given, then posts them to Coach/set_car. The response package keeps only
 * status, message and ok from the reply.
 */
package com.valrarex.protocol;

import android.text.TextUtils;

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
 * 教练更新车辆信息
 */
public class SetCarTask extends BaseTask{
	public CommonResponse request(String id,String uid,int city,boolean self_car, String brand, String model, String color, String car_number,String license_type) throws AppException {
		Hashtable<String,Object> params = getCommonParams();
		// TextUtils.isEmpty treats both null and "" as empty, so in those cases id is left out
		// entirely rather than sent blank.
		if (!TextUtils.isEmpty(id)) {
			params.put("id", id);
		}
		// Hashtable refuses null values, so uid and license_type must be non-null in either
		// branch.
		params.put("uid", uid);
		params.put("license_type", license_type);
		params.put("city", city);
		// With self_car true the flags self_car and unit are both 1 and the four car fields are
		// sent; with false both flags are 0 and brand, model, color and car_number are not sent
		// even if given.
		if (self_car) {
			params.put("self_car", 1);
			params.put("unit", 1);
			// Each of these four strings must be non-null here, or put throws
			// NullPointerException.
			params.put("brand", brand);
			params.put("model", model);
			params.put("color", color);
			params.put("car_number", car_number);
		}else {
			params.put("self_car", 0);
			params.put("unit", 0);
		}
		BaseRequestPackage requestPackage = getPackage();
		ResponsePackage responsePackage = new MCResponsePackage();
		CommonResponse responseObj = new CommonResponse();
		requestPackage.setParams(params);
		McHttpClient.request(requestPackage,responsePackage);
		responsePackage.getResponseData(responseObj);
		return responseObj;
	}

	public static class CommonResponse extends HttpResponse {

		private static final long serialVersionUID = 3946402448890080750L;
	}

	private class MCResponsePackage extends
	BaseResponsePackage<CommonResponse> {

		@Override
		protected void handleResponse(CommonResponse responseObj,
				String jsonStr) {
			try {
				JSONObject jsonObj = new JSONObject(jsonStr);
				responseObj.setStatusCode(jsonObj.getInt("status"));
				responseObj.setMsg(jsonObj.getString("msg"));
				// Set once status and msg are read, regardless of the status value.
				responseObj.setOk(true);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
	}

	@Override
	protected String getURL() {
		return "http://api.example/index.php?s=/Home/Coach/set_car";
	}
}
