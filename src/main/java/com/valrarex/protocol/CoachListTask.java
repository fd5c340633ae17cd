/*
 * Fetches a filtered list of coaches synchronously, by sort type, city, position and course, with
 * an optional uid. request fills the parameter table, sends it through McHttpClient to getURL(),
 * and lets the private response package fill a new CommonResponse. handleResponse copies status
 * and msg, then turns each element of the data array into a User when haveData accepts the object.
 * A JSONException stops parsing and skips setOk(true).
 */
package com.valrarex.protocol;

import com.framework.base.AppException;
import com.valrarex.base.BaseRequestPackage;
import com.valrarex.base.BaseResponsePackage;
import com.valrarex.entity.User;
import com.valrarex.http.HttpResponse;
import com.valrarex.http.McHttpClient;
import com.valrarex.http.ResponsePackage;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;
import java.util.Hashtable;

/**
 * Coaches of the city, 1 overall, 2 latest, 3 popular (the path is not in the code that calls it; it follows the other Student paths).
 */
public class CoachListTask extends BaseTask {

	public CommonResponse request(String uid, int type, int city, double longitude, double latitude, int course) throws AppException {
		Hashtable<String, Object> params = getCommonParams();
		// The only optional key: a Hashtable throws on a null value, so uid is added only when
		// present. The numeric arguments are boxed and cannot be null.
		if (uid != null) {
			params.put("uid", uid);
		}
		params.put("type", type);
		params.put("city", city);
		// The coordinates go in as boxed doubles, in the order longitude then latitude.
		params.put("longitude", longitude);
		params.put("latitude", latitude);
		params.put("course", course);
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
		return "http://cms.app.example/api/index.php?s=/Home/Student/coach_list";
	}

	private class MCResponsePackage extends BaseResponsePackage<CommonResponse> {
		@Override
		protected void handleResponse(CommonResponse responseObj, String jsonStr) {
			try {
				JSONObject jsonObj = new JSONObject(jsonStr);
				responseObj.setStatusCode(jsonObj.getInt("status"));
				responseObj.setMsg(jsonObj.getString("msg"));
				if (haveData(jsonObj)) {
					JSONArray array = jsonObj.getJSONArray("data");
					// Parsed in order. If element 3 of 5 fails, list keeps elements 0 to 2, and ok
					// is not set.
					for (int i = 0; i < array.length(); i++) {
						responseObj.list.add(User.pareseUser(array.getJSONObject(i).toString()));
					}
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
		 * Starts empty, so a response without data gives an empty list instead of null.
		 */
		public List<User> list = new ArrayList<User>();
	}
}
