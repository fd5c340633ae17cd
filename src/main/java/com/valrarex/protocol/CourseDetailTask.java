/*
 * Fetches the pick-up address and training-ground address of one booked lesson, synchronously.
 * request puts the lesson id under key id, sends it through McHttpClient to getURL(), and lets the
 * private response package fill a new CommonResponse. handleResponse copies status and msg, then
 * reads both addresses from the data object when haveData accepts it. A JSONException skips
 * setOk(true).
 */
package com.valrarex.protocol;

import com.framework.base.AppException;
import com.valrarex.base.BaseRequestPackage;
import com.valrarex.base.BaseResponsePackage;

import com.valrarex.http.HttpResponse;
import com.valrarex.http.McHttpClient;
import com.valrarex.http.ResponsePackage;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Hashtable;

/**
 * A booked lesson's pick-up address and training ground (the path is not in the code that calls it; it follows the other Student paths).
 */
public class CourseDetailTask extends BaseTask {

	public CommonResponse request(String courseId) throws AppException {
		Hashtable<String, Object> params = getCommonParams();
		// courseId must not be null, since a Hashtable rejects null values.
		params.put("id", courseId);
		BaseRequestPackage requestPackage = getPackage();
		ResponsePackage<CommonResponse> responsePackage = new MCResponsePackage();
		CommonResponse responseObj = new CommonResponse();

		requestPackage.setParams(params);
		McHttpClient.request(requestPackage, responsePackage);
		responsePackage.getResponseData(responseObj);
		return responseObj;
	}

	@Override
	protected String getURL() {
		return "http://cms.app.example/api/index.php?s=/Home/Student/course_detail";
	}

	private class MCResponsePackage extends BaseResponsePackage<CommonResponse> {
		@Override
		protected void handleResponse(CommonResponse responseObj, String jsonStr) {
			try {
				JSONObject jsonObj = new JSONObject(jsonStr);
				responseObj.setStatusCode(jsonObj.getInt("status"));
				responseObj.setMsg(jsonObj.getString("msg"));
				if (haveData(jsonObj)) {
					JSONObject data = jsonObj.getJSONObject("data");
					// The fallback is passed as null, so a missing key leaves the field null
					// rather than "".
					responseObj.getAddr = data.optString("address", null);
					responseObj.courseAddr = data.optString("course_address", null);
				}
				responseObj.setOk(true);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public static class CommonResponse extends HttpResponse {
		private static final long serialVersionUID = 1L;
		/**
		 * Holds the pick-up address, taken from the key address; courseAddr holds course_address.
		 */
		public String getAddr;
		public String courseAddr;
	}
}
