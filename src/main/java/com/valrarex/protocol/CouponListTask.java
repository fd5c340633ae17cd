/*
 * Fetches the student's coupons synchronously. request puts the uid into the parameter table,
 * sends it through McHttpClient to getURL(), and lets the private response package fill a new
 * CommonResponse. handleResponse copies status and msg, then maps each element of the data array
 * to a CouponEntity with Gson when haveData accepts the object. A JSONException ends parsing and
 * skips setOk(true); elements read before it stay in the list.
 */
package com.valrarex.protocol;

import com.framework.base.AppException;
import com.valrarex.base.BaseRequestPackage;
import com.valrarex.base.BaseResponsePackage;
import com.google.gson.Gson;
import com.valrarex.entity.CouponEntity;
import com.valrarex.http.HttpResponse;
import com.valrarex.http.McHttpClient;
import com.valrarex.http.ResponsePackage;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONArray;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * The student's coupons (the path is not in the code that calls it; it follows the other Student paths).
 */
public class CouponListTask extends BaseTask {

	public CommonResponse request(String uid) throws AppException {
		Hashtable<String, Object> params = getCommonParams();
		// uid is required: a Hashtable throws NullPointerException on a null value, unlike the
		// optional uid of the coach tasks.
		params.put("uid", uid);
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
		return "http://cms.app.example/api/index.php?s=/Home/Student/coupon_list";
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
					for (int i = 0; i < array.length(); i++) {
						// Each element is turned back into a string and bound by Gson, so only
						// keys that match CouponEntity's field names get filled.
						responseObj.list.add(new Gson().fromJson(array.getJSONObject(i).toString(), CouponEntity.class));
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
		 * Starts empty, so callers get an empty list rather than null when there is no data.
		 */
		public ArrayList<CouponEntity> list = new ArrayList<CouponEntity>();
	}
}
