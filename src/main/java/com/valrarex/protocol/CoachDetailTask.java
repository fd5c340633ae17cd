/*
 * Fetches one coach's profile synchronously. request puts the coach id, and the uid when one is
 * given, into the parameter table. It sends them through McHttpClient to getURL() and has the
 * private response package fill a fresh CommonResponse. handleResponse copies status and msg, then
 * parses the data object into a User when haveData accepts it. Any JSONException skips
 * setOk(true), so ok marks a body that parsed fully.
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

import java.util.Hashtable;

/**
 * A coach's profile (the path is not in the code that calls it; it follows the other Student paths).
 */
public class CoachDetailTask extends BaseTask {

	public CommonResponse request(String coachId, String uid) throws AppException {
		Hashtable<String, Object> params = getCommonParams();
		params.put("cid", coachId);
		// The uid is guarded because a Hashtable rejects null values with a NullPointerException;
		// cid has no guard, so coachId must not be null.
		if (uid != null) {
			params.put("uid", uid);
		}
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
		return "http://cms.app.example/api/index.php?s=/Home/Student/coach_detail";
	}

	private class MCResponsePackage extends BaseResponsePackage<CommonResponse> {
		@Override
		protected void handleResponse(CommonResponse responseObj, String jsonStr) {
			try {
				JSONObject jsonObj = new JSONObject(jsonStr);
				responseObj.setStatusCode(jsonObj.getInt("status"));
				responseObj.setMsg(jsonObj.getString("msg"));
				if (haveData(jsonObj)) {
					// user stays null when haveData finds no data, even though ok is still set.
					responseObj.user = User.pareseUser(jsonObj.getJSONObject("data").toString());
				}
				responseObj.setOk(true);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public static class CommonResponse extends HttpResponse {
		private static final long serialVersionUID = 1L;
		public User user;
	}
}
